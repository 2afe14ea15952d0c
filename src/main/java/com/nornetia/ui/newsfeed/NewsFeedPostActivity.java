package com.nornetia.ui.newsfeed;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameActivity;

/**
 * Writes a post of the news feed: shows its message.
 */
public class NewsFeedPostActivity extends ItemNameActivity {

    public static Bundle createBundle(long id, String message) {
        return createNameBundle(message);
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(NewsFeedPostActivity.class, extras);
    }
}
