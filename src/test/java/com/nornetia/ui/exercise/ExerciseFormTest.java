package com.nornetia.ui.exercise;

import android.view.View;

import com.nornetia.R;
import com.nornetia.model.exercise.ExercisePreview;
import com.nornetia.ui.generic.GenericActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFormTest {

    @Test
    public void playsTheVideoInItsOverlayAndBackClosesTheOverlayFirst() {
        ExercisePreview exercise = new ExercisePreview();
        exercise.name = "Squat";
        exercise.video = "https://youtu.be/abcdefghijk";
        GenericActivity activity = Robolectric.buildActivity(GenericActivity.class,
                GenericActivity.newInstance(GenericActivity.GenericType.EXERCISE, ExerciseForm.createBundle(exercise))).setup().get();
        ShadowLooper.idleMainLooper();
        View overlay = activity.findViewById(R.id.root);

        activity.findViewById(R.id.play).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
