/*
 * Holds one int value, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class OpenDiaryFloatingButtonsEvent {
    public int mValue;

    public OpenDiaryFloatingButtonsEvent(int value) {
        mValue = value;
    }
}
