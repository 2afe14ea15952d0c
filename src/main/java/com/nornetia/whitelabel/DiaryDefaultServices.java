package com.nornetia.whitelabel;

import com.nornetia.ui.base.BaseFragment;

/**
 * The diary pages' titles for an app that doesn't set its own; a white label overrides setTitle
 * in its DiaryServices.
 */
public class DiaryDefaultServices {
    public void setTitle(boolean isTraining, boolean listEmpty, BaseFragment fragment) {
    }
}
