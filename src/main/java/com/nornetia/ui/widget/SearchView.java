package com.nornetia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search field of the lists' action bar: it reports each text change, and hides the keyboard
 * when the query is submitted.
 */
public class SearchView extends androidx.appcompat.widget.SearchView {

    public interface SearchViewListener {
        void onQueryTextChange(String newText);

        void hideKeyboard();
    }

    /**
     * The url of the search this field feeds.
     */
    private String mSearchType;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconified(false);
    }

    public void setSearchType(String searchType) {
        mSearchType = searchType;
    }

    public void setSearchViewListener(SearchViewListener listener) {
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                listener.hideKeyboard();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                listener.onQueryTextChange(newText);
                return true;
            }
        });
    }

    /**
     * Leaves room in the action bar for the given number of other action buttons.
     */
    public void adjustWidth(int otherButtonsCount) {
        int buttonWidth = Math.round(56 * getResources().getDisplayMetrics().density);
        setMaxWidth(getResources().getDisplayMetrics().widthPixels - (otherButtonsCount + 1) * buttonWidth);
    }
}
