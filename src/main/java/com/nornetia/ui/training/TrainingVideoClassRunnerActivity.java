/*
 * Launched through newIntent with workout.getName() as its name, so workout must not be null; an
 * empty name shows the activity title instead.
 */
package com.nornetia.ui.training;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.model.workout.WorkoutPreview;
import com.nornetia.ui.generic.ItemNameActivity;

/**
 * Plays a video class: shows the workout's name.
 */
public class TrainingVideoClassRunnerActivity extends ItemNameActivity {

    public static Bundle createBundle(WorkoutPreview workout, long userTargetId) {
        return createNameBundle(workout.getName());
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(TrainingVideoClassRunnerActivity.class, extras);
    }
}
