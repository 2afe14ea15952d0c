package com.nornetia.ui.exercise;

import android.os.Bundle;

import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The exercises to browse: shows the screen's title.
 */
public class BrowseExercisesFragment extends ItemNameFragment {

    public static Bundle createBundle() {
        return createNameBundle(null);
    }
}
