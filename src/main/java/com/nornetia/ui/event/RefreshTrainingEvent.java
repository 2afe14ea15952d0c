/*
 * Holds one training id as a String, set in a public field.
 */
package com.nornetia.ui.event;

public class RefreshTrainingEvent {
    public String mTrainingId;

    public RefreshTrainingEvent(String trainingId) {
        mTrainingId = trainingId;
    }
}
