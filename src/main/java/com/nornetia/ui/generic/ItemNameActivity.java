/*
 * Subclasses pack their screen's text with createNameBundle and launch through newIntent; onCreate
 * reads the same "name" extra back and shows it, falling back to the activity title when it is
 * missing or empty.
 */
package com.nornetia.ui.generic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.base.BaseActivity;

/**
 * The activity counterpart of ItemNameFragment: shows the name of what it was opened for, or its
 * title when it was opened without one.
 */
public class ItemNameActivity extends BaseActivity {

    protected static final String EXTRA_NAME = "name";

    protected static Bundle createNameBundle(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_NAME, name);
        return bundle;
    }

    protected static Intent newIntent(Class<? extends ItemNameActivity> activityClass, Bundle extras) {
        Intent intent = new Intent(MyApplication.getInstance(), activityClass);
        // Null extras leave the intent without a name, so the screen shows its title instead.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_item_name);
        // getStringExtra returns null when the extra is absent.
        String name = getIntent().getStringExtra(EXTRA_NAME);
        ((TextView) findViewById(R.id.name)).setText(TextUtils.isEmpty(name) ? getTitle() : name);
    }
}
