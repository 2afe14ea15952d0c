/*
 * Builds the queue job that sends an exercise's favorite flag to the browse API. It posts
 * AddFavoriteEvent when the flag sent is set, or RemoveFavoriteEvent when it is cleared, each with
 * the exercise id and whether the call succeeded. A server failure only makes mIsSuccessful false,
 * and the job runs once. DeleteExerciseEvent and RefreshExerciseEvent are outcome holders that
 * this class never posts.
 */
package com.nornetia.jobs.exercise;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.exercise.ExercisePreview;

public class ExerciseJob extends BaseJob {

    private ExerciseJob(Work work) {
        super(work);
    }

    /**
     * Sends the exercise's isFavorite, already flipped by the caller.
     */
    public static ExerciseJob setFavoriteExercise(ExercisePreview exercise) {
        // No user target is sent (-1). The id and flag are read when the job is built, so later
        // edits to the exercise are not sent.
        return new ExerciseJob(setFavorite(ExercisePreview.TYPE, exercise.id, exercise.isFavorite, -1, AddFavoriteEvent::new, RemoveFavoriteEvent::new));
    }

    public static class AddFavoriteEvent {
        public long mExerciseId;
        public boolean mIsSuccessful;

        public AddFavoriteEvent(long exerciseId, boolean isSuccessful) {
            mExerciseId = exerciseId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class RemoveFavoriteEvent {
        public long mExerciseId;
        public boolean mIsSuccessful;

        public RemoveFavoriteEvent(long exerciseId, boolean isSuccessful) {
            mExerciseId = exerciseId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class DeleteExerciseEvent {
        public boolean mIsSuccessful;
        public long mExerciseId;

        public DeleteExerciseEvent(boolean isSuccessful, long exerciseId) {
            mIsSuccessful = isSuccessful;
            mExerciseId = exerciseId;
        }
    }

    public static class RefreshExerciseEvent {
        public boolean mIsSuccessful;
        public ExercisePreview mExercise;

        public RefreshExerciseEvent(boolean isSuccessful, ExercisePreview exercise) {
            mIsSuccessful = isSuccessful;
            mExercise = exercise;
        }
    }
}
