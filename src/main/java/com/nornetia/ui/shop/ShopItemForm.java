package com.nornetia.ui.shop;

import android.os.Bundle;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * An item of a club's shop: shows the shop's title.
 */
public class ShopItemForm extends ItemNameFragment {

    public static Bundle createBundle(String url, String shopItemId) {
        return createNameBundle(MyApplication.getInstance().getString(R.string.shop));
    }
}
