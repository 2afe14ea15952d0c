/*
 * Builds a name bundle from a form preview's name, and an intent that starts this activity with
 * that bundle as extras, through ItemNameActivity's helpers.
 */
package com.nornetia.ui.form;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.model.form.FormPreview;
import com.nornetia.ui.generic.ItemNameActivity;

/**
 * A form to fill in: shows its name.
 */
public class FormActivity extends ItemNameActivity {

    public static Bundle createBundle(FormPreview form) {
        return createNameBundle(form.name);
    }

    public static Intent newInstance(Bundle extras) {
        return newIntent(FormActivity.class, extras);
    }
}
