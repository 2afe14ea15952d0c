/*
 * Holds one training id as a String, set in a public field.
 */
package com.nornetia.ui.event;

public class TrainingNotFoundEvent {
    public String mTrainingId;

    public TrainingNotFoundEvent(String trainingId) {
        mTrainingId = trainingId;
    }
}
