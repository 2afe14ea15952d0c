/*
 * Robolectric tests that open an exercise in GenericActivity, press its play button and check the
 * video overlay, the requested orientation and back handling. System.out is replaced by an
 * in-memory stream before each test and restored after it. The assertions search that stream for
 * the lines the player prints on loading and pausing. Main-looper time is advanced after playing
 * and after closing, so the overlay's animations finish before its visibility is checked.
 */
package com.nornetia.ui.exercise;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.nornetia.R;
import com.nornetia.model.exercise.ExercisePreview;
import com.nornetia.ui.generic.GenericActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The exercise's video in the YouTube overlay, played by the player stand-in, which prints what
 * the player is asked to do.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseFormTest {
    /**
     * The real stream, kept so that stopListening can restore it; otherwise later output in the
     * same JVM would go into this buffer.
     */
    private final PrintStream mOut = System.out;
    private final ByteArrayOutputStream mPlayerOutput = new ByteArrayOutputStream();

    @Before
    public void listenToThePlayer() {
        // Autoflush is on, so each printed line reaches the buffer at once.
        System.setOut(new PrintStream(mPlayerOutput, true));
    }

    @After
    public void stopListening() {
        System.setOut(mOut);
    }

    /**
     * Opens the exercise and taps its play button; the player shows once its animation has run.
     */
    private static GenericActivity play(String video) {
        ExercisePreview exercise = new ExercisePreview();
        exercise.name = "Squat";
        exercise.video = video;
        // The bundle from ExerciseForm.createBundle carries the exercise, and the activity goes
        // through its full start-up.
        GenericActivity activity = Robolectric.buildActivity(GenericActivity.class,
                GenericActivity.newInstance(GenericActivity.GenericType.EXERCISE, ExerciseForm.createBundle(exercise))).setup().get();
        // Queued main-looper work runs before the play button is looked up and clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.play).performClick();
        // One second of looper time lets the overlay's opening animation finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void playsTheVideoAtItsSecondAndBackClosesTheOverlayFirst() {
        // The path segment of the URL is the video id and t=5 the start second, so the player
        // should load that id from second 5.
        GenericActivity activity = play("https://youtu.be/aBcDeFgHiJk?t=5");
        View overlay = activity.findViewById(R.id.root);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(mPlayerOutput.toString().contains("(video) aBcDeFgHiJk loads from second 5"));

        // Full screen turns to landscape; back first returns to portrait and keeps playing.
        View fullScreen = activity.findViewById(R.id.fullscreen_button);
        assertTrue(fullScreen.isShown());
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The first back only leaves full screen: orientation returns to portrait, the overlay
        // stays visible and nothing has paused.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(mPlayerOutput.toString().contains("paused"));

        // The second back closes the overlay and pauses the player but does not finish the
        // activity; only the third back does.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(mPlayerOutput.toString().contains("(video) paused"));
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoUrlWithoutAnIdSaysSoAndClosesTheOverlay() {
        // A plain file URL carries no video id, so playing fails with the play_video_failed toast
        // and the overlay closes once its animation has run.
        GenericActivity activity = play("https://videos.fitapp.example/lunge.mp4");
        assertEquals(activity.getString(R.string.play_video_failed), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.root).getVisibility());
    }
}
