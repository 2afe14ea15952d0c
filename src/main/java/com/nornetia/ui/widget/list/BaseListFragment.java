package com.nornetia.ui.widget.list;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.nornetia.R;
import com.nornetia.model.DataList;
import com.nornetia.model.filter.Filter;
import com.nornetia.model.filter.FiltersList;
import com.nornetia.network.Pagination;
import com.nornetia.network.PendingRequest;
import com.nornetia.network.UrlParameter;
import com.nornetia.network.error.GenericException;
import com.nornetia.ui.adapter.HFRecyclerViewAdapter;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.ui.widget.DefaultView;
import com.nornetia.util.MultiWSCallsFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A server list loaded page by page: first load, reloads (search text, filters, swipe), the next
 * page when the end is reached, and the loading, no-result and failed states of mDefaultView.
 * The subclass sends each request in sendRequest and hands the answer to treatResponse, or the
 * error to showLoadingDataFailed.
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    private static final String BUNDLE_KEY_INITIAL_URL = "initial_url";
    private static final String BUNDLE_KEY_SEARCH_MODE = "search_mode";

    protected boolean mIsSearchMode;
    protected FiltersList mFiltersList;
    /**
     * Search text of the current list.
     */
    protected String mQuery;
    protected View mRootLayout;
    /**
     * The RecyclerView of the content layout (id list).
     */
    protected View mListView;
    protected DefaultView mDefaultView;
    protected MultiWSCallsFilter mMultiWSCallsFilter = new MultiWSCallsFilter();
    /**
     * True once an answer has been shown.
     */
    protected boolean mIsFirstLoadingTreated;

    private final ArrayList<T> mDataList = new ArrayList<>();
    private String mInitialUrl;
    private String mNextPageUrl;
    private List<UrlParameter> mAdditionalParams;
    private boolean mIsLoading;
    private boolean mIsNextPageLoading;
    private Parcelable mListState;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ChipGroup mStickyHeaderTags;

    /**
     * Adds the list's url and whether it starts in search mode (waiting for a text) to bundle.
     */
    protected static Bundle createBundle(Bundle bundle, String url, boolean isSearchModeEnabled) {
        bundle.putString(BUNDLE_KEY_INITIAL_URL, url);
        bundle.putBoolean(BUNDLE_KEY_SEARCH_MODE, isSearchModeEnabled);
        return bundle;
    }

    protected abstract void sendRequest(String initialUrl, String searchQuery, List<UrlParameter> additionalParams);

    protected abstract void notifyAdapter();

    protected int getLayoutResource() {
        return R.layout.fragment_base_list;
    }

    protected int getContentLayoutResource() {
        return R.layout.fragment_data_recyclerview;
    }

    /**
     * Drawable of the shadow above the list, 0 for none.
     */
    protected int getDropshadowBackground() {
        return 0;
    }

    protected boolean loadDataListEnable() {
        return true;
    }

    protected boolean isSwipeEnable() {
        return false;
    }

    protected boolean isTagFilterSupported() {
        return false;
    }

    protected int getGenericFilterId() {
        return -1;
    }

    protected void selectFilterView(Filter filter) {
    }

    protected void removeFiltersView() {
    }

    protected void openFiltersView() {
    }

    protected void dispatchFiltersAvailability(boolean isNetworkResponseSucceeded, DataList result) {
    }

    /**
     * Shown in search mode until the first search.
     */
    protected String getDefaultTitle() {
        return null;
    }

    protected String getDefaultSubTitle() {
        return null;
    }

    protected String getNoResultTitle() {
        return getString(R.string.base_no_result);
    }

    protected String getNoResultSubTitle() {
        return null;
    }

    protected String getNoDataAvailableActionTitle() {
        return null;
    }

    protected View.OnClickListener getNoDataAvailableActionListener() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInitialUrl = getArguments().getString(BUNDLE_KEY_INITIAL_URL);
            mIsSearchMode = getArguments().getBoolean(BUNDLE_KEY_SEARCH_MODE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResource(), container, false);
        ViewGroup listContainer = root.findViewById(R.id.list_container);
        listContainer.addView(inflater.inflate(getContentLayoutResource(), listContainer, false), 0);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRootLayout = view;
        mListView = view.findViewById(R.id.list);
        mDefaultView = view.findViewById(R.id.default_view);
        mStickyHeaderTags = view.findViewById(R.id.sticky_header_tags);
        if (getDropshadowBackground() != 0) {
            View shadow = view.findViewById(R.id.dropshadow);
            shadow.setBackgroundResource(getDropshadowBackground());
            shadow.setVisibility(View.VISIBLE);
        }
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setEnabled(isSwipeEnable());
        mSwipeRefreshLayout.setOnRefreshListener(this::loadDataBySwipe);
        mSwipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> mListView.canScrollVertically(-1));
        ((RecyclerView) mListView).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!mIsLoading && mNextPageUrl != null && !recyclerView.canScrollVertically(1)) {
                    loadDataList(mNextPageUrl, mQuery, true, false, false, false, mAdditionalParams);
                }
            }
        });
        refreshStickyHeaderTags(mFiltersList);
        if (mIsSearchMode) {
            mDefaultView.showInfosView(getDefaultTitle(), getDefaultSubTitle(), null, null);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mIsLoading = false;
        // A new view, with no items yet, loads again at once, even the call just canceled.
        mIsFirstLoadingTreated = false;
        mMultiWSCallsFilter.reset();
        super.onDestroyView();
    }

    protected String getInitialUrl() {
        return mInitialUrl;
    }

    /**
     * Drops the parameters of the initial url, so that the chosen filters alone select the items.
     */
    protected void clearInitialUrl() {
        if (mInitialUrl != null) {
            mInitialUrl = Uri.parse(mInitialUrl).buildUpon().clearQuery().build().toString();
        }
    }

    /**
     * Loads the list from its first page, with the current search text and filters.
     */
    protected void loadDataList() {
        loadDataList(getInitialUrl(), mQuery, false, true, true, false, getFiltersParameters());
    }

    private List<UrlParameter> getFiltersParameters() {
        return mFiltersList != null ? mFiltersList.toUrlParameters() : null;
    }

    protected void loadDataList(String url, String query, boolean isNextPage, boolean isResetPagination, boolean showLoading, boolean isSwipe) {
        loadDataList(url, query, isNextPage, isResetPagination, showLoading, isSwipe, mAdditionalParams);
    }

    /**
     * Sends the request of a page.
     *
     * @param isNextPage        the answer is added after the list instead of replacing it
     * @param isResetPagination the current list's next page is forgotten at once
     * @param showLoading       an empty list shows the loading state until the answer
     * @param isSwipe           the reload comes from the swipe
     */
    protected void loadDataList(String url, String query, boolean isNextPage, boolean isResetPagination, boolean showLoading, boolean isSwipe,
                                List<UrlParameter> additionalParams) {
        if (!loadDataListEnable()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (isNextPage || !TextUtils.equals(query, mQuery)) {
            // Another page or text is another call, which the filter must not take for a repeat.
            mMultiWSCallsFilter.reset();
        }
        PendingRequest previous = mNetworkPendingGetRequest;
        mNetworkPendingGetRequest = null;
        sendRequest(url, query, additionalParams);
        if (mNetworkPendingGetRequest == null) {
            // Nothing was sent: the request in progress, if any, goes on.
            mNetworkPendingGetRequest = previous;
            mSwipeRefreshLayout.setRefreshing(mIsLoading && mSwipeRefreshLayout.isRefreshing());
            return;
        }
        if (previous != null) {
            previous.cancel();
        }
        mQuery = query;
        mAdditionalParams = additionalParams;
        mIsLoading = true;
        mIsNextPageLoading = isNextPage;
        if (isResetPagination) {
            mNextPageUrl = null;
        }
        if (showLoading && !isSwipe && getDataList().isEmpty()) {
            mDefaultView.showLoadingView();
        }
    }

    /**
     * Reloads the first page and keeps the list on screen until the answer.
     */
    protected void loadDataBySwipe() {
        loadDataList(getInitialUrl(), mQuery, false, true, false, true, getFiltersParameters());
    }

    /**
     * Shows a page sent by the server; pagination gives the url of the next one.
     */
    protected void treatResponse(Pagination pagination, DataList<T> data) {
        mNextPageUrl = pagination != null ? pagination.next : null;
        dispatchFiltersAvailability(true, data);
        treatResponseFinished(true, data);
    }

    protected void showLoadingDataFailed(GenericException exception) {
        dispatchFiltersAvailability(false, null);
        treatResponseFinished(false, null);
        if (getDataList().isEmpty()) {
            mDefaultView.showInfosView(getString(R.string.base_loading_failed), exception.getMessage(), getString(R.string.base_retry), v -> loadDataList());
        } else {
            showTipMessage(getString(R.string.base_loading_failed));
        }
    }

    /**
     * Puts the page into getDataList(), after the list for a next page, in place of it otherwise.
     */
    protected void treatResponseFinished(boolean isNetworkResponseSucceeded, DataList<T> result) {
        mNetworkPendingGetRequest = null;
        mIsLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mDefaultView.hide();
        if (!isNetworkResponseSucceeded) {
            return;
        }
        ArrayList<T> list = getDataList();
        boolean wasEmpty = list.isEmpty();
        if (!mIsNextPageLoading) {
            list.clear();
        }
        if (result != null && result.items != null) {
            list.addAll(result.items);
        }
        if (!wasEmpty || !list.isEmpty()) {
            notifyAdapter();
        }
        mIsFirstLoadingTreated = true;
        if (list.isEmpty()) {
            String title = getNoResultTitle();
            mDefaultView.showInfosView(TextUtils.isEmpty(title) ? getString(R.string.base_no_result) : title, getNoResultSubTitle(),
                    getNoDataAvailableActionTitle(), getNoDataAvailableActionListener());
        }
    }

    /**
     * The items on screen: those of the list's HFRecyclerViewAdapter when it has one.
     */
    @SuppressWarnings("unchecked")
    protected ArrayList<T> getDataList() {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) mListView).getAdapter();
        return adapter instanceof HFRecyclerViewAdapter ? ((HFRecyclerViewAdapter<T>) adapter).getData() : mDataList;
    }

    protected void setupList(RecyclerView.ItemDecoration decoration, int paddingTop, int paddingBottom, boolean hasFixedSize) {
        setupList(decoration, paddingTop, paddingBottom, 0, hasFixedSize);
    }

    protected void setupList(RecyclerView.ItemDecoration decoration, int paddingTop, int paddingBottom, int paddingLeftRight, boolean hasFixedSize) {
        setupList(decoration, paddingTop, paddingBottom, paddingLeftRight, hasFixedSize, new LinearLayoutManager(getContext()));
    }

    protected void setupList(RecyclerView.ItemDecoration decoration, int paddingTop, int paddingBottom, int paddingLeftRight, boolean hasFixedSize,
                             RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = (RecyclerView) mListView;
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(decoration);
        list.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingBottom);
        list.setClipToPadding(false);
        list.setHasFixedSize(hasFixedSize);
    }

    /**
     * Keeps the scroll position, for restoreListState after a reload.
     */
    protected void saveListState() {
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) mListView).getLayoutManager();
        if (layoutManager != null) {
            mListState = layoutManager.onSaveInstanceState();
        }
    }

    protected void restoreListState() {
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) mListView).getLayoutManager();
        if (layoutManager != null && mListState != null) {
            layoutManager.onRestoreInstanceState(mListState);
        }
        mListState = null;
    }

    /**
     * Shows the chosen filters as tags above the list.
     */
    protected void refreshStickyHeaderTags(FiltersList filters) {
        mStickyHeaderTags.removeAllViews();
        if (isTagFilterSupported() && filters != null) {
            for (Filter filter : filters) {
                if (filter.isSelected) {
                    Chip chip = new Chip(getContext());
                    chip.setText(filter.name);
                    mStickyHeaderTags.addView(chip);
                }
            }
        }
        mStickyHeaderTags.setVisibility(mStickyHeaderTags.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
