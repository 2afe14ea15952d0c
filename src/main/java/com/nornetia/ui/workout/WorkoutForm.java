/*
 * Builds the argument bundle for a fragment that shows a workout's name; each overload hands the
 * workout's name to the inherited createNameBundle.
 */
package com.nornetia.ui.workout;

import android.os.Bundle;

import com.nornetia.model.workout.WorkoutPreview;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A workout: shows its name.
 */
public class WorkoutForm extends ItemNameFragment {

    public static Bundle createBundle(WorkoutPreview workout, String originalPlanDate, long userTargetId) {
        return createNameBundle(workout.getName());
    }

    public static Bundle createBundle(WorkoutPreview workout, long userTargetId) {
        return createNameBundle(workout.getName());
    }
}
