/*
 * Its bundle always names the premium string resource, so every id yields the same shown text.
 */
package com.nornetia.ui.premium;

import android.os.Bundle;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * The premium offer: shows its title.
 */
public class PremiumFragment extends ItemNameFragment {

    public static Bundle createBundle(long id) {
        return createNameBundle(MyApplication.getInstance().getString(R.string.premium));
    }
}
