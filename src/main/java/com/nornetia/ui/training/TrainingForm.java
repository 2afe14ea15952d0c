/*
 * Both overloads name the screen after training.name, so training must not be null; an empty or
 * null name falls back to the activity's title.
 */
package com.nornetia.ui.training;

import android.os.Bundle;

import com.nornetia.model.training.TrainingPreview;
import com.nornetia.model.user.User;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A training of the diary: shows its name.
 */
public class TrainingForm extends ItemNameFragment {

    public static Bundle createBundle(User user, TrainingPreview training, String originalPlanDate, long userTargetId) {
        return createNameBundle(training.name);
    }

    public static Bundle createBundle(User user, TrainingPreview training) {
        return createNameBundle(training.name);
    }
}
