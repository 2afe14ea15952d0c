/*
 * Builds the queue job that sends a training's favorite flag to the browse API. Unlike the other
 * favorite jobs, it posts no event; a failure only reaches the log through call. The event classes
 * here are outcome holders that no job in this class posts, and they key trainings by a String id.
 */
package com.nornetia.jobs.training;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.training.Training;
import com.nornetia.model.training.TrainingPreview;

public class TrainingJob extends BaseJob {

    private TrainingJob(Work work) {
        super(work);
    }

    /**
     * Sends the training's isFavorite, already flipped by the caller. No screen waits for the
     * answer, so only a failure is logged.
     */
    public static TrainingJob setFavoriteTraining(TrainingPreview training, long userId, long userTargetId) {
        // The id and flag are copied now, so changes to the training after the job is built are
        // not sent. The String id goes to the server as it is, where the other favorite jobs
        // convert a long.
        String id = training.getId();
        boolean favorite = training.isFavorite;
        return new TrainingJob(() -> call(() -> webServices().provideRestApiBrowse().setFavorite(TrainingPreview.TYPE, id, favorite, userTargetId)));
    }

    public static class AddTrainingEvent {
        public boolean mIsSuccessful;

        public AddTrainingEvent(boolean isSuccessful) {
            mIsSuccessful = isSuccessful;
        }
    }

    public static class DeleteTrainingEvent {
        public String mTrainingId;
        public boolean mIsSuccessful;

        public DeleteTrainingEvent(String trainingId, boolean isSuccessful) {
            mTrainingId = trainingId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class UpdateTrainingEvent {
        public boolean mIsSuccessful;
        public boolean mIsNotes;
        public String mTrainingId;
        public Training mTraining;

        public UpdateTrainingEvent(boolean isSuccessful, boolean isNotes, String trainingId, Training training) {
            mIsSuccessful = isSuccessful;
            mIsNotes = isNotes;
            mTrainingId = trainingId;
            mTraining = training;
        }
    }
}
