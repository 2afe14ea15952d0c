package com.nornetia.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities, handed to the dialogs that need an activity of the app.
 */
public class BaseActivity extends AppCompatActivity {
}
