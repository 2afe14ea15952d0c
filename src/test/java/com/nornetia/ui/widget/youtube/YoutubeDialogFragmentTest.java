/*
 * Tests YoutubeDialogFragment in two ways. An attached fragment with id 7 gets
 * PlayYoutubeVideoEvent from the default EventBus: it opens only for events that carry its own id,
 * and closes on exit once the main looper has idled. The static extractUrlParameters is checked
 * for the id and the start second of watch, short and embed urls, and for urls with no video.
 * assertParameters passes the url as the message of each assertion, so a failing case names its
 * input.
 */
package com.nornetia.ui.widget.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nornetia.R;
import com.nornetia.model.exercise.ExercisePreview;
import com.nornetia.ui.widget.youtube.YoutubeDialogFragment.YoutubeParameters;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YoutubeDialogFragmentTest {

    private static void assertParameters(String url, String id, int sequence) {
        YoutubeParameters parameters = YoutubeDialogFragment.extractUrlParameters(url);
        assertEquals(url, id, parameters.id);
        assertEquals(url, sequence, parameters.sequence);
    }

    @Test
    public void playEventOfThisIdOpensTheOverlayAndExitClosesIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The id 7 is what the first argument of each PlayYoutubeVideoEvent is matched against.
        YoutubeDialogFragment fragment = YoutubeDialogFragment.newInstance(7);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        ExercisePreview exercise = new ExercisePreview();
        exercise.name = "Squat";
        exercise.video = "https://youtu.be/dQw4w9WgXcQ";

        // An event for id 8 belongs to another fragment and leaves this one closed.
        EventBus.getDefault().post(new PlayYoutubeVideoEvent(8, exercise));
        assertFalse(fragment.isOpen());
        EventBus.getDefault().post(new PlayYoutubeVideoEvent(7, exercise));
        assertTrue(fragment.isOpen());
        assertEquals("Squat", ((TextView) fragment.getView().findViewById(R.id.title)).getText().toString());

        fragment.exit(false);
        // The closing done by exit happens through work on the main thread, so the looper has to
        // idle before isOpen turns false.
        ShadowLooper.idleMainLooper();
        assertFalse(fragment.isOpen());
    }

    @Test
    public void extractUrlParametersReadsIdAndStartOfEachForm() {
        assertParameters("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=90", "dQw4w9WgXcQ", 90);
        // A fractional start is cut down to whole seconds: 90.5 gives 90.
        assertParameters("https://youtu.be/dQw4w9WgXcQ?t=90.5", "dQw4w9WgXcQ", 90);
        // 1h2m3s is 3600 + 120 + 3 = 3723 seconds.
        assertParameters("https://youtu.be/dQw4w9WgXcQ?t=1h2m3s", "dQw4w9WgXcQ", 3723);
        // 2m30s is 120 + 30 = 150 seconds.
        assertParameters("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=2m30s", "dQw4w9WgXcQ", 150);
        // With no t parameter, the start is 0.
        assertParameters("https://youtube.com/embed/dQw4w9WgXcQ", "dQw4w9WgXcQ", 0);
    }

    @Test
    public void extractUrlParametersWithoutMatchGivesDefaults() {
        assertParameters("no video here", null, 0);
        // A playlist url has no video id, so the defaults are returned: a null id and 0.
        assertParameters("https://www.youtube.com/playlist?list=videoseries", null, 0);
    }
}
