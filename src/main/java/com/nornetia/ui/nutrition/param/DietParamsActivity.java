/*
 * Launched through newIntent with a bundle whose name is always the diet_params string resource,
 * so the screen shows that text whether or not isFirstSetup is set.
 */
package com.nornetia.ui.nutrition.param;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.generic.ItemNameActivity;

/**
 * The user's diet parameters: shows their title.
 */
public class DietParamsActivity extends ItemNameActivity {

    public static Bundle createBundle(boolean isFirstSetup) {
        return createNameBundle(MyApplication.getInstance().getString(R.string.diet_params));
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(DietParamsActivity.class, extras);
    }
}
