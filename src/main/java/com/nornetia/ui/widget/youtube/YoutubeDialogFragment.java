/*
 * Plays an exercise's YouTube video in an overlay inside the host activity when an EventBus
 * PlayYoutubeVideoEvent carrying this fragment's id arrives. onCreateView binds the views, works
 * out the landscape side padding and starts the player. onEvent sets the layout and calls play,
 * which either shows a spinner or calls showPlayer. showPlayer animates the player in and loads
 * the video parsed by extractUrlParameters once the animation ends. mPlayRequestDone and
 * mYouTubePlayer handle the race between a play request and player readiness: whichever happens
 * second calls showPlayer. exit and hidePlayer pause the video, restore portrait and hide the
 * overlay.
 */
package com.nornetia.ui.widget.youtube;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nornetia.R;
import com.nornetia.model.exercise.ExercisePreview;
import com.nornetia.ui.widget.ToastWrapper;
import com.nornetia.util.CrashlyticsUtils;
import com.nornetia.util.HelpUtils;
import com.nornetia.util.LogUtils;
import com.nornetia.util.StringUtils;
import com.nornetia.util.UIUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment showing an embedded youtube video as a dialog.
 */
public class YoutubeDialogFragment extends Fragment {

  public static final String TAG = LogUtils.makeLogTag(YoutubeDialogFragment.class);

  public static final String NAME = "YoutubeDialogFragment";

  /**
   * Argument key written by newInstance and read back in onCreateView.
   */
  private static final String BUNDLE_KEY_TRAINING_PART_UNIQUE_ID = "unique_id";

  View mRootView;

  View mButtonCloseView;

  View mYouTubePlayerContainer;

  YouTubePlayerView mYouTubePlayerView;

  View mControlLayout;

  View mTitleButton;

  View mFullScreenButton;

  TextView mTitleTextView;

  View mRootPlayer;

  View mSpinnerView;

  /**
   * True from play until exit or onDestroyView; the readiness callbacks check it to know a video
   * is waiting to be shown.
   */
  private boolean mPlayRequestDone;

  /**
   * Kept so the enter animation's end callback can parse it after play has returned.
   */
  private String mYoutubeVideoUrl;

  /**
   * Only events carrying this same id are handled, so several instances can listen on the bus at
   * once.
   */
  private long mUniqueId;

  /**
   * Side padding used in landscape so the 16:9 video is centred; computed once in onCreateView.
   */
  private int mPaddingLeftRight;

  /**
   * Overwritten by every accepted event and read by switchRequestedOrientation(true) to pick the
   * portrait layout.
   */
  private boolean mIsFullPortraitMode;

  /**
   * Null until the player reports ready, and again once its view is destroyed; play, exit and
   * showPlayer all check for null.
   */
  private YouTubePlayer mYouTubePlayer;

  /**
   * Result of extractUrlParameters: id stays null when the URL does not match, and sequence is the
   * start offset in seconds, 0 when absent.
   */
  public static class YoutubeParameters {

    public String id;

    public int sequence = 0;

  }

  public static YoutubeParameters extractUrlParameters(String info) {
    YoutubeParameters youtube = new YoutubeParameters();

    //
    // Extract youtube video id.
    //
    String pattern
        = "(?:https?:)?(?:\\/\\/)?(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube(?:-nocookie)?\\"
        + ".com\\/\\S*?[^\\w\\s-])((?!videoseries)[\\w-]{11})(?=[^\\w-]|$)(?![?=&+%\\w.-]*(?:['\"]"
        + "[^<>]*>|<\\/a>))[?=&+%\\w.-]?(t=[0-9A-Z-]+)*";
    // Case-insensitive; group 1 captures the 11-character id from youtu.be or youtube.com links
    // and rejects "videoseries".
    Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(info);
    // With no match, the defaults are returned: null id and start 0.
    if (matcher.find() && matcher.groupCount() >= 2) {
      youtube.id = matcher.group(1);
      //
      // Extract youtube video sequence
      //
      Uri uri = Uri.parse(info);
      // Only the query string's t parameter is read; anything after '#' is not part of the query.
      String sequence = uri.getQueryParameter("t");
      if (!TextUtils.isEmpty(sequence)) {
        // A plain number such as "90" is taken as seconds directly.
        if (sequence.matches("\\d+(?:\\.\\d+)?")) {
          youtube.sequence = HelpUtils.toInt(sequence);
        } else {
          // Unit form, e.g. "1h2m3s": posH=1, posM=3, posS=5 gives 1*3600 + 2*60 + 3 = 3723. For
          // "2m30s", posH is -1, so minutes come from substring(0,1)="2" and seconds from
          // substring(2,4)="30", giving 150.
          int posH = sequence.indexOf("h");
          int posM = sequence.indexOf("m");
          int posS = sequence.indexOf("s");
          if (posH > 0) {
            youtube.sequence = HelpUtils.toInt(sequence.substring(0, posH)) * 3600;
          }
          if (posM > 0) {
            youtube.sequence += HelpUtils.toInt(sequence.substring(posH + 1, posM)) * 60;
          }
          if (posS > 0) {
            youtube.sequence += HelpUtils.toInt(sequence.substring(Math.max(posH, posM) + 1, posS));
          }
        }
      }
    }
    return youtube;
  }

  /**
   * True only on API 28 (P) and only when the manufacturer string equals "HUAWEI" or "SAMSUNG".
   */
  public static boolean enableYouTubeButton() {
    final String manufacturer = Build.MANUFACTURER;
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.P && (
        StringUtils.equals(manufacturer, "HUAWEI") || StringUtils.equals(manufacturer, "SAMSUNG")
    );
  }

  /**
   * onCreateView reads the id from these arguments, so instances are meant to be built here.
   */
  public static YoutubeDialogFragment newInstance(long unique_id) {
    YoutubeDialogFragment fragment = new YoutubeDialogFragment();
    Bundle args = new Bundle();
    args.putLong(BUNDLE_KEY_TRAINING_PART_UNIQUE_ID, unique_id);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_youtube_dialog, container, false);
    mRootView = view.findViewById(R.id.root);
    mButtonCloseView = view.findViewById(R.id.close);
    mYouTubePlayerContainer = view.findViewById(R.id.video_player_container);
    mYouTubePlayerView = view.findViewById(R.id.video_player);
    mControlLayout = view.findViewById(R.id.control_layout);
    mTitleButton = view.findViewById(R.id.title_button);
    mFullScreenButton = view.findViewById(R.id.fullscreen_button);
    mTitleTextView = view.findViewById(R.id.title);
    mRootPlayer = view.findViewById(R.id.root_player);
    mSpinnerView = view.findViewById(R.id.spinner);

    // Treats screen width minus the status bar as the landscape video height and multiplies it by
    // 16:9. Example: 1080 and 72 give 1008*1.7777≈1792; with a 2340 screen height, 548 is left, or
    // 274 per side. A negative remainder falls back to 24dp.
    final float mediaWidth = (UIUtils.getScreenWidth() - UIUtils.getStatusBarHeight()) * 1.7777f;
    final float paddingHeight = UIUtils.getScreenHeight() - mediaWidth;
    if (paddingHeight < 0) {
      mPaddingLeftRight = UIUtils.getDpAsPixels(24);
    } else {
      mPaddingLeftRight = Math.round(paddingHeight / 2);
    }

    mUniqueId = getArguments().getLong(BUNDLE_KEY_TRAINING_PART_UNIQUE_ID);

    // The player view follows the fragment lifecycle. fullscreen(0) hides the player's own
    // fullscreen button, so rotation goes through mFullScreenButton.
    getLifecycle().addObserver(mYouTubePlayerView);
    IFramePlayerOptions options
        = new IFramePlayerOptions.Builder().controls(1).fullscreen(0).build();
    mYouTubePlayerView.initialize(mYoutubePlayerListener, options);

    // Mirrors mYoutubePlayerListener.onReady. If play ran before the player was ready, this shows
    // the player now.
    mYouTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> {
      mYouTubePlayer = youTubePlayer;
      if (mPlayRequestDone) {
        showPlayer();
      }
    });

    // The backdrop, close and title all exit; the fullscreen button switches to landscape.
    mRootView.setOnClickListener(v -> exit(false));
    mButtonCloseView.setOnClickListener(v -> exit(false));
    mTitleButton.setOnClickListener(v -> exit(false));
    mFullScreenButton.setOnClickListener(v -> switchRequestedOrientation(false));
    return view;
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    // Registered for the whole attached lifetime, so events are received even while the overlay is
    // hidden.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDetach() {
    EventBus.getDefault().unregister(this);
    super.onDetach();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so a recreated view does not show the player on its own when it becomes ready, nor
    // load into the released one; the released view also stops following the fragment lifecycle.
    mPlayRequestDone = false;
    mYouTubePlayer = null;
    getLifecycle().removeObserver(mYouTubePlayerView);
    mYouTubePlayerView.removeYouTubePlayerListener(mYoutubePlayerListener);
    mYouTubePlayerView.release();
  }

  @Subscribe
  public void onEvent(PlayYoutubeVideoEvent event) {
    LogUtils.LOGD(TAG, "PlayYoutubeVideoEvent received:");
    if (mUniqueId == event.mUniqueId) {
      // Must be set before switchRequestedOrientation(true), which reads it to choose the layout.
      mIsFullPortraitMode = event.mExercise.isPortraitMode();
      switchRequestedOrientation(true);
      play(event.mExercise);
    }
  }

  /**
   * true: locks portrait, then uses either a full-screen black player with only the close button
   * or a padded player with controls on a translucent background. false: locks landscape, hides
   * the controls and pads both sides by mPaddingLeftRight.
   */
  private void switchRequestedOrientation(boolean portrait) {
    if (portrait) {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      if (mIsFullPortraitMode) {
        mButtonCloseView.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.GONE);
        mRootPlayer.setPadding(0, 0, 0, 0);
        mRootView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.black));
        mYouTubePlayerContainer.setLayoutParams(new LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mYouTubePlayerView.setLayoutParams(
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ));
        mYouTubePlayerContainer.invalidate();
        mYouTubePlayerView.invalidate();
      } else {
        mControlLayout.setVisibility(View.VISIBLE);
        mRootView.setPadding(
            UIUtils.getDpAsPixels(16), 0, UIUtils.getDpAsPixels(16), 0
        );
        mRootView.setBackgroundColor(
            ContextCompat.getColor(getContext(), R.color.popup_background_transparent));
      }
    } else {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      mControlLayout.setVisibility(View.GONE);
      mRootView.setPadding(mPaddingLeftRight, 0, mPaddingLeftRight, 0);
      mRootView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.black));
    }
  }

  /**
   * False before the view is created, because mRootView is still null.
   */
  public boolean isOpen() {
    return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
  }

  private void play(ExercisePreview exercise) {
    mPlayRequestDone = true;
    mYoutubeVideoUrl = exercise.video;
    mTitleTextView.setText(exercise.name);
    mRootView.setVisibility(View.VISIBLE);
    // The spinner covers the wait; the readiness callbacks call showPlayer later because
    // mPlayRequestDone is now true. A url with no video fails in showPlayer, which says so.
    if (mYouTubePlayer == null) {
      mSpinnerView.setVisibility(View.VISIBLE);
      mRootPlayer.setVisibility(View.INVISIBLE);
    } else {
      showPlayer();
    }
  }

  /**
   * Back pressed in landscape only returns to portrait and keeps playing. Every other path pauses
   * the video, restores portrait and hides the overlay.
   */
  public void exit(boolean fromBackPressed) {
    if (fromBackPressed && getActivity().getRequestedOrientation()
        == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      switchRequestedOrientation(true);
    } else {
      mPlayRequestDone = false;
      if (mYouTubePlayer != null) {
        mYouTubePlayer.pause();
      }
      switchRequestedOrientation(true);
      hidePlayer();
    }
  }

  private void showPlayer() {
    mSpinnerView.setVisibility(View.INVISIBLE);
    mRootPlayer.setVisibility(View.VISIBLE);
    // The video is loaded only after the enter animation ends. The isAdded check skips loading if
    // the fragment was removed during the animation.
    Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_youtube_player);
    enterAnim.setAnimationListener(
        new Animation.AnimationListener() {
          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            if (isAdded() && mYouTubePlayer != null) {
              try {
                final YoutubeParameters youtubeParameters
                    = YoutubeDialogFragment.extractUrlParameters(mYoutubeVideoUrl);
                mYouTubePlayer.loadVideo(
                    youtubeParameters.id, youtubeParameters.sequence);
              } catch (Exception e) {
                CrashlyticsUtils.log(TAG, e);
                ToastWrapper.showToast(
                    getActivity(), getString(R.string.play_video_failed), Toast.LENGTH_SHORT);
                exit(false);
              }
            }
          }
        });
    mYouTubePlayerContainer.startAnimation(enterAnim);
  }

  private void hidePlayer() {
    // A visible player is animated out before the root is hidden. Otherwise the root is hidden at
    // once and portrait is requested again.
    if (mRootPlayer.getVisibility() == View.VISIBLE) {
      Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_exit_youtube_player);
      exitAnim.setAnimationListener(
          new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              // Skipped when the fragment is no longer added, so no view is touched after removal.
              if (isAdded()) {
                mRootView.setVisibility(View.GONE);
              }
            }
          });
      mYouTubePlayerContainer.startAnimation(exitAnim);
    } else {
      mRootView.setVisibility(View.GONE);
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Shared by initialize and removeYouTubePlayerListener in onDestroyView; only onReady and
   * onStateChange do anything.
   */
  private final YouTubePlayerListener mYoutubePlayerListener = new YouTubePlayerListener() {
    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
      mYouTubePlayer = youTubePlayer;
      if (mPlayRequestDone) {
        showPlayer();
      }
    }

    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer,
        @NonNull PlayerConstants.PlayerState playerState) {
      // A finished video is paused and rewound to 0, so it rests at its start ready to play again.
      if (playerState == PlayerConstants.PlayerState.ENDED) {
        youTubePlayer.pause();
        youTubePlayer.seekTo(0);
      }
    }

    @Override
    public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer,
        @NonNull PlayerConstants.PlaybackQuality playbackQuality) {
    }

    @Override
    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer,
        @NonNull PlayerConstants.PlaybackRate playbackRate) {
    }

    @Override
    public void onError(@NonNull YouTubePlayer youTubePlayer,
        @NonNull PlayerConstants.PlayerError playerError) {
    }

    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float v) {
    }

    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float v) {
    }

    @Override
    public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float v) {
    }

    @Override
    public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String s) {
    }

    @Override
    public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {
    }
  };
}
