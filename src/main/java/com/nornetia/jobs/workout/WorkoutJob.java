/*
 * Builds the queue job that sends a workout's favorite flag, with the user target, to the browse
 * API. It posts AddFavoriteEvent when the flag sent is set or RemoveFavoriteEvent when it is
 * cleared, with the workout id and whether the call succeeded.
 */
package com.nornetia.jobs.workout;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.workout.WorkoutPreview;

public class WorkoutJob extends BaseJob {

    private WorkoutJob(Work work) {
        super(work);
    }

    /**
     * Sends the workout's isFavorite, already flipped by the caller.
     */
    public static WorkoutJob setFavoriteWorkout(WorkoutPreview workout, long userTargetId) {
        // The id and flag are read when the job is built, not when it runs.
        return new WorkoutJob(setFavorite(WorkoutPreview.TYPE, workout.id, workout.isFavorite, userTargetId, AddFavoriteEvent::new, RemoveFavoriteEvent::new));
    }

    public static class AddFavoriteEvent {
        public long mWorkoutId;
        public boolean mIsSuccessful;

        public AddFavoriteEvent(long workoutId, boolean isSuccessful) {
            mWorkoutId = workoutId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class RemoveFavoriteEvent {
        public long mWorkoutId;
        public boolean mIsSuccessful;

        public RemoveFavoriteEvent(long workoutId, boolean isSuccessful) {
            mWorkoutId = workoutId;
            mIsSuccessful = isSuccessful;
        }
    }
}
