/*
 * Titles the diary screen with the training or nutrition menu label, but only for fragments opened
 * from the main activity.
 */
package com.nornetia;

import com.nornetia.ui.base.BaseFragment;
import com.nornetia.whitelabel.DiaryDefaultServices;

public class DiaryServices extends DiaryDefaultServices {
    @Override
    public void setTitle(boolean isTraining, boolean listEmpty, BaseFragment fragment) {
        // Otherwise the title is not changed here.
        if(fragment.isFromMainActivity()) {
            fragment.setTitle(isTraining
                    ? fragment.getString(R.string.main_menu_item_training)
                    : fragment.getString(R.string.main_menu_item_nutrition));
        }
    }
}
