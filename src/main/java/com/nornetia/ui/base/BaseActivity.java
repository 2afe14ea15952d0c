package com.nornetia.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.nornetia.R;
import com.nornetia.ui.event.EmailValidationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's activities, handed to the dialogs that need an activity of the app. It listens
 * to the bus while it lives; the activity in front asks for the email's confirmation.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailValidationEvent event) {
        if (event.mIsNeeded && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.base_email_validation_before_purchase)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
