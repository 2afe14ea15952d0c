package com.nornetia.ui.widget.youtube;

import com.nornetia.model.exercise.ExercisePreview;

/**
 * Asks the YoutubeDialogFragment whose unique id is mUniqueId to play mExercise's video.
 */
public class PlayYoutubeVideoEvent {

    public long mUniqueId;

    public ExercisePreview mExercise;

    public PlayYoutubeVideoEvent(long uniqueId, ExercisePreview exercise) {
        mUniqueId = uniqueId;
        mExercise = exercise;
    }
}
