package com.nornetia.ui.training;

import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The leaderboard of a workout: shows the screen's title, the workout's name.
 */
public class WodLeaderBoardFragment extends ItemNameFragment {

    public static Bundle createBundle(String workoutId, boolean isLive, long partId, String board, String level) {
        return createNameBundle(null);
    }
}
