/*
 * Launched through newIntent with the given title as its name; an empty or null title makes the
 * screen show its activity title instead.
 */
package com.nornetia.ui.ranking;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameActivity;

/**
 * A ranking: shows its title.
 */
public class RankingActivity extends ItemNameActivity {

    public enum Type {
        POINT
    }

    public static Bundle createBundle(Type type, String title, String subtitle, int id, boolean isUserRanking) {
        return createNameBundle(title);
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(RankingActivity.class, extras);
    }
}
