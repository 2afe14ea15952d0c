package com.nornetia.ui.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornetia.DiaryServices;
import com.nornetia.R;
import com.nornetia.ui.base.BaseFragment;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * The diary pages of the main screen, titled through DiaryServices. In nutrition mode it pages
 * through the days, each a DieteticDayFragment, from the day it was opened at; the training diary
 * shows that day.
 */
public class DiaryFragment extends BaseFragment {

    private static final String BUNDLE_KEY_DATE = "date";

    private static final String BUNDLE_KEY_TRAINING = "is_training";

    private static final String BUNDLE_KEY_NUTRITION = "is_nutrition";

    /**
     * The days can be paged up to a year after today.
     */
    private static final int DAYS_AFTER_TODAY = 365;

    private final DiaryServices mDiaryServices = new DiaryServices();

    private ViewPager mDaysPager;

    /**
     * True when a date was asked while the days were not shown: it wins over the day that the
     * pager restores.
     */
    private boolean mIsDateAsked;

    public static Bundle createBundle(long date, boolean isTraining, boolean isNutrition) {
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_KEY_DATE, date);
        bundle.putBoolean(BUNDLE_KEY_TRAINING, isTraining);
        bundle.putBoolean(BUNDLE_KEY_NUTRITION, isNutrition);
        return bundle;
    }

    public static DiaryFragment newInstance(Bundle bundle) {
        DiaryFragment fragment = new DiaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The day page of a date: BaseDayFragment shows page N at the Nth day after 1 January 1970.
     */
    private static int getPageIndex(long date) {
        return Days.daysBetween(new LocalDate(1970, 1, 1), new LocalDate(date)).getDays();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long date = getArguments().getLong(BUNDLE_KEY_DATE);

        if (!getArguments().getBoolean(BUNDLE_KEY_NUTRITION)) {
            View view = inflater.inflate(R.layout.fragment_item_name, container, false);
            ((TextView) view).setText(new LocalDate(date).toString());
            return view;
        }

        int daysCount = getPageIndex(System.currentTimeMillis()) + DAYS_AFTER_TODAY + 1;
        mDaysPager = (ViewPager) inflater.inflate(R.layout.fragment_diary, container, false);
        mDaysPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return DieteticDayFragment.newInstance(DieteticDayFragment.createBundle(position));
            }

            @Override
            public int getCount() {
                return daysCount;
            }
        });
        mDaysPager.setCurrentItem(getPageIndex(date), false);
        return mDaysPager;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDiaryServices.setTitle(getArguments().getBoolean(BUNDLE_KEY_TRAINING), false, this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (mIsDateAsked && mDaysPager != null) {
            mIsDateAsked = false;
            mDaysPager.setCurrentItem(getPageIndex(getArguments().getLong(BUNDLE_KEY_DATE)), false);
        }
    }

    @Override
    public void onDestroyView() {
        mDaysPager = null;
        super.onDestroyView();
    }

    /**
     * Shows the day of this date, now or when the diary next shows.
     */
    public void showDate(long date) {
        getArguments().putLong(BUNDLE_KEY_DATE, date);

        if (mDaysPager != null) {
            mDaysPager.setCurrentItem(getPageIndex(date), false);
        } else {
            mIsDateAsked = true;
        }
    }
}
