/*
 * Holds one form id as a String, unlike the long ids elsewhere.
 */
package com.nornetia.ui.event;

public class FormNotFoundEvent {
    public String mIdStr;

    public FormNotFoundEvent(String idStr) {
        mIdStr = idStr;
    }
}
