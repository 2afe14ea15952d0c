/*
 * Shows an exercise passed in the arguments as a serialized ExercisePreview, with its name as both
 * the screen title and the text, plus a play button hidden when the exercise has no video. The
 * YouTube overlay is a child fragment found by tag or added once, and the play button reaches it
 * only by posting PlayYoutubeVideoEvent with this form's mUniqueId. A back callback tied to the
 * view's lifecycle sends back presses to the overlay while it is open.
 */
package com.nornetia.ui.exercise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.nornetia.R;
import com.nornetia.model.exercise.ExercisePreview;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.widget.youtube.PlayYoutubeVideoEvent;
import com.nornetia.ui.widget.youtube.YoutubeDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * An exercise: its name and, when it has a video, a button that plays it in the YouTube overlay
 * hosted over the form.
 */
public class ExerciseForm extends BaseFragment {

    private static final String BUNDLE_KEY_EXERCISE = "exercise";

    private YoutubeDialogFragment mYoutubeDialogFragment;

    /**
     * The exercise must be Serializable to go into the arguments; onViewCreated casts it back and
     * expects it to be there.
     */
    public static Bundle createBundle(ExercisePreview exercise) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_EXERCISE, exercise);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ExercisePreview exercise = (ExercisePreview) getArguments().getSerializable(BUNDLE_KEY_EXERCISE);
        setTitle(exercise.name);
        ((TextView) view.findViewById(R.id.name)).setText(exercise.name);

        // The overlay plays only the events that carry the id it was created with.
        mYoutubeDialogFragment = (YoutubeDialogFragment) getChildFragmentManager().findFragmentByTag(YoutubeDialogFragment.NAME);
        // Looking it up by tag first keeps a re-created form from adding a second overlay, since
        // the child fragment manager restores the old one.
        if (mYoutubeDialogFragment == null) {
            mYoutubeDialogFragment = YoutubeDialogFragment.newInstance(mUniqueId);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.youtube_container, mYoutubeDialogFragment, YoutubeDialogFragment.NAME)
                    .commit();
        }

        View playButton = view.findViewById(R.id.play);
        // TextUtils.isEmpty treats both a null and an empty video as none, hiding the button.
        playButton.setVisibility(TextUtils.isEmpty(exercise.video) ? View.GONE : View.VISIBLE);
        playButton.setOnClickListener(v -> EventBus.getDefault().post(new PlayYoutubeVideoEvent(mUniqueId, exercise)));

        // Back closes the overlay first; in landscape it only turns the player back to portrait.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mYoutubeDialogFragment.isOpen()) {
                    mYoutubeDialogFragment.exit(true);
                } else {
                    // The callback removes itself before passing the press on; otherwise
                    // onBackPressed would reach this same callback again and loop.
                    remove();
                    requireActivity().onBackPressed();
                }
            }
        });
    }
}
