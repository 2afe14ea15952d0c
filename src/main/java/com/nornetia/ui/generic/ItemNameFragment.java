package com.nornetia.ui.generic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.R;
import com.nornetia.ui.base.BaseFragment;

/**
 * The plainest screen: shows the name of what it was opened for, or the screen's title when it
 * was opened without one. The screens that the app opens but that have no job of their own
 * extend it.
 */
public class ItemNameFragment extends BaseFragment {

    protected static final String BUNDLE_KEY_NAME = "name";

    protected static Bundle createNameBundle(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_NAME, name);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_item_name, container, false);
        String name = (getArguments() != null) ? getArguments().getString(BUNDLE_KEY_NAME) : null;
        view.setText(TextUtils.isEmpty(name) ? getActivity().getTitle() : name);
        return view;
    }
}
