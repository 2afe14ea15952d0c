package com.nornetia.ui.exercise;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.nornetia.R;
import com.nornetia.model.exercise.ExercisePreview;
import com.nornetia.ui.generic.GenericActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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

        // Full screen turns to landscape; back first returns to portrait and keeps playing.
        activity.findViewById(R.id.fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
