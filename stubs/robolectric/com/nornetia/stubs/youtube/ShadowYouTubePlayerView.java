package com.nornetia.stubs.youtube;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Objects;

/**
 * Stand-in for the YouTube web player, which needs a WebView running YouTube's script: neither
 * runs under Robolectric. This shadow of the player library's view hands over, once initialized,
 * a player that prints which video it loads and from which second, and that it pauses; its other
 * members do nothing. Registered for the tests and the start in robolectric.properties.
 */
@Implements(YouTubePlayerView.class)
public class ShadowYouTubePlayerView extends ShadowViewGroup {

    private final YouTubePlayer mPlayer = new StandInPlayer();

    private boolean mIsReady;

    @Implementation
    protected void initialize(YouTubePlayerListener listener, IFramePlayerOptions options) {
        mIsReady = true;
        listener.onReady(mPlayer);
    }

    /**
     * Hands the player at once when it is ready; before initialize, the callback is not kept.
     */
    @Implementation
    protected void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        if (mIsReady) {
            callback.onYouTubePlayer(mPlayer);
        }
    }

    private static class StandInPlayer implements YouTubePlayer {
        @Override
        public void loadVideo(String videoId, float startSeconds) {
            // The library's player takes no null id.
            Objects.requireNonNull(videoId, "videoId");
            System.out.println("(video) " + videoId + " loads from second " + Math.round(startSeconds));
        }

        @Override
        public void pause() {
            System.out.println("(video) paused");
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
        }

        @Override
        public void play() {
        }

        @Override
        public void nextVideo() {
        }

        @Override
        public void previousVideo() {
        }

        @Override
        public void playVideoAt(int index) {
        }

        @Override
        public void setLoop(boolean loop) {
        }

        @Override
        public void setShuffle(boolean shuffle) {
        }

        @Override
        public void mute() {
        }

        @Override
        public void unMute() {
        }

        @Override
        public void setVolume(int volume) {
        }

        @Override
        public void seekTo(float time) {
        }

        @Override
        public void setPlaybackRate(PlayerConstants.PlaybackRate playbackRate) {
        }

        @Override
        public void toggleFullscreen() {
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return false;
        }

        @Override
        public boolean removeListener(YouTubePlayerListener listener) {
            return false;
        }
    }
}
