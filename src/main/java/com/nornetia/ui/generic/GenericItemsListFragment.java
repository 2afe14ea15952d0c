/*
 * Shows a server-driven list of generic items, either as a flat grid or as typed sections, and
 * sends every tap to the screen for that item type. The static createBundle overloads pack the
 * launch arguments, and onViewCreated unpacks them into fields. sendRequest fetches the list, and
 * preTreatResponseData drops dismissed tips and stores or deletes the scale connector before the
 * base class consumes the data. The first successful response fixes the adapter and layout, and
 * every later response only updates the search, favorite and filter menu entries. EventBus
 * handlers find loaded items by id through the get...Context helpers and then patch, remove or
 * reload them. Subclasses can take over clicks through the extend... hooks.
 */
package com.nornetia.ui.generic;

import static com.nornetia.util.LogUtils.LOGD;
import static com.nornetia.util.LogUtils.LOGE;
import static com.nornetia.util.LogUtils.makeLogTag;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.jobs.exercise.ExerciseJob;
import com.nornetia.jobs.form.FormJob;
import com.nornetia.jobs.nutrition.NutritionPlanJob;
import com.nornetia.jobs.nutrition.RecipeJob;
import com.nornetia.jobs.program.ProgramJob;
import com.nornetia.jobs.training.TrainingJob;
import com.nornetia.jobs.util.ReadWriteFileJob;
import com.nornetia.jobs.workout.WorkoutJob;
import com.nornetia.model.ActionType;
import com.nornetia.model.Author;
import com.nornetia.model.ContentState;
import com.nornetia.model.DataList;
import com.nornetia.model.Favorite;
import com.nornetia.model.Search;
import com.nornetia.model.booking.BookingPreview;
import com.nornetia.model.club.ClubPreview;
import com.nornetia.model.exercise.ExercisePreview;
import com.nornetia.model.filter.Filter;
import com.nornetia.model.filter.FiltersList;
import com.nornetia.model.form.FormPreview;
import com.nornetia.model.generic.AbstractItemContext;
import com.nornetia.model.generic.ConnectorType;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.GenericItemsList;
import com.nornetia.model.generic.ItemCallToAction;
import com.nornetia.model.generic.ItemConnector;
import com.nornetia.model.generic.ItemFilter;
import com.nornetia.model.generic.ItemIdentification;
import com.nornetia.model.generic.ItemLink;
import com.nornetia.model.generic.ItemMeasurements;
import com.nornetia.model.generic.ItemNoTraining;
import com.nornetia.model.generic.ItemPremium;
import com.nornetia.model.generic.ItemQuiz;
import com.nornetia.model.generic.ItemRequestContents;
import com.nornetia.model.generic.ItemTips;
import com.nornetia.model.generic.ItemUserHealth;
import com.nornetia.model.generic.ItemWhiteLabel;
import com.nornetia.model.generic.Section;
import com.nornetia.model.generic.SectionType;
import com.nornetia.model.generic.TipsPersistentIds;
import com.nornetia.model.meal.MealType;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.model.product.ProductPreview;
import com.nornetia.model.program.ProgramPreview;
import com.nornetia.model.recipe.RecipePreview;
import com.nornetia.model.training.TrainingLeaderBoardResume;
import com.nornetia.model.training.TrainingPartType;
import com.nornetia.model.training.TrainingPreview;
import com.nornetia.model.user.User;
import com.nornetia.model.user.UserCompact;
import com.nornetia.model.user.UserPreview;
import com.nornetia.model.workout.WorkoutPreview;
import com.nornetia.network.Pagination;
import com.nornetia.network.RestApiBrowse;
import com.nornetia.network.UrlParameter;
import com.nornetia.network.error.GenericException;
import com.nornetia.provider.dao.DaoChipSeaScale;
import com.nornetia.ui.adapter.HFRecyclerViewAdapter;
import com.nornetia.ui.adapter.generic.ItemAbstractAdapter;
import com.nornetia.ui.adapter.generic.ItemGenericSectionAdapter;
import com.nornetia.ui.adapter.generic.ItemSectionAdapter;
import com.nornetia.ui.author.club.ClubForm;
import com.nornetia.ui.author.club.RequestContentsFragment;
import com.nornetia.ui.author.user.CoachsListFragment;
import com.nornetia.ui.author.user.UserForm;
import com.nornetia.ui.author.user.body.BodyDataListFragment;
import com.nornetia.ui.author.user.clubs.MyClubsActivity;
import com.nornetia.ui.booking.BookingForm;
import com.nornetia.ui.booking.BookingMineFragment;
import com.nornetia.ui.booking.BookingScheduleFragment;
import com.nornetia.ui.calendar.CalendarFragment;
import com.nornetia.ui.dashboard.DashboardListFragment;
import com.nornetia.ui.event.DeleteWorkoutEvent;
import com.nornetia.ui.event.ExerciseNotFoundEvent;
import com.nornetia.ui.event.ExternalOrderEvent;
import com.nornetia.ui.event.FormNotFoundEvent;
import com.nornetia.ui.event.NutritionPlanNotFoundEvent;
import com.nornetia.ui.event.OnFiltersChangedEvent;
import com.nornetia.ui.event.OpenDiaryFloatingButtonsEvent;
import com.nornetia.ui.event.ProductNotFoundEvent;
import com.nornetia.ui.event.ProgramNotFoundEvent;
import com.nornetia.ui.event.PurchaseNutritionPlanEvent;
import com.nornetia.ui.event.PurchaseProductEvent;
import com.nornetia.ui.event.PurchaseProgramEvent;
import com.nornetia.ui.event.PurchaseWorkoutEvent;
import com.nornetia.ui.event.RecipeNotFoundEvent;
import com.nornetia.ui.event.RefreshBookingUpdatedEvent;
import com.nornetia.ui.event.RefreshClubRegisterEvent;
import com.nornetia.ui.event.RefreshCoachAttachmentEvent;
import com.nornetia.ui.event.RefreshLiveUpdatedEvent;
import com.nornetia.ui.event.RefreshTrainingEvent;
import com.nornetia.ui.event.RefreshUnitsEvent;
import com.nornetia.ui.event.RefreshUserAccountTypeEvent;
import com.nornetia.ui.event.RefreshUserEvent;
import com.nornetia.ui.event.RefreshUserLoggedEvent;
import com.nornetia.ui.event.SelectClubShopEvent;
import com.nornetia.ui.event.SelectMainNavItemEvent;
import com.nornetia.ui.event.SynchronizeProgramEvent;
import com.nornetia.ui.event.TrainingNotFoundEvent;
import com.nornetia.ui.event.WorkoutNotFoundEvent;
import com.nornetia.ui.exercise.BrowseExercisesFragment;
import com.nornetia.ui.exercise.ExerciseForm;
import com.nornetia.ui.filter.FiltersListFragment;
import com.nornetia.ui.form.FormActivity;
import com.nornetia.ui.generic.GenericActivity.GenericType;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.notifications.NotificationsListFragment;
import com.nornetia.ui.nutritionplan.NutritionPlanForm;
import com.nornetia.ui.partner.PartnerOffersListFragment;
import com.nornetia.ui.photo.IdentificationCardActivity;
import com.nornetia.ui.premium.PremiumFragment;
import com.nornetia.ui.product.ProductForm;
import com.nornetia.ui.program.ProgramForm;
import com.nornetia.ui.ranking.RankingActivity;
import com.nornetia.ui.recipe.RecipeForm;
import com.nornetia.ui.shop.ShopItemForm;
import com.nornetia.ui.training.TrainingForm;
import com.nornetia.ui.training.TrainingVideoClassRunnerActivity;
import com.nornetia.ui.training.WodLeaderBoardFragment;
import com.nornetia.ui.util.MultiClicksFilter;
import com.nornetia.ui.webview.WebViewFragment;
import com.nornetia.ui.widget.SearchView;
import com.nornetia.ui.widget.list.BaseListFragment;
import com.nornetia.ui.widget.list.decoration.GridSpacingItemDecoration;
import com.nornetia.ui.widget.list.decoration.VSpacesItemDecoration;
import com.nornetia.ui.workout.WorkoutForm;
import com.nornetia.util.HelpUtils;
import com.nornetia.util.NetworkUtils;
import com.nornetia.util.ParcelableUtils;
import com.nornetia.util.StringUtils;
import com.nornetia.util.UIUtils;
import com.nornetia.util.UrlAnalyzer;
import com.nornetia.util.connector.device.healthconnect.HealthConnect;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Implements ItemSectionListener so that both adapters built here report item, item-button,
 * footer, favorite and section-button taps back to the onClick... methods of this fragment.
 */
public class GenericItemsListFragment extends BaseListFragment<Parcelable> implements ItemSectionAdapter.ItemSectionListener {

    public static final String TAG = makeLogTag(GenericItemsListFragment.class);

    public static final String NAME = "GenericItemsListFragment";

    /**
     * Call id handed to the inherited mMultiWSCallsFilter.isCallEnable in sendRequest; it is the
     * only call id this class uses for its list request.
     */
    private static final int GET_DATA_CALL = 1;

    /**
     * These keys are shared by the createBundle builders and onViewCreated, so a renamed key must
     * change on both sides; the other argument keys (plan_date, meal_type, filters_list,
     * user_preview, unique_id) are written as string literals and follow the same rule.
     */
    private static final String BUNDLE_KEY_WS_ENABLED = "ws_enabled";

    private static final String BUNDLE_KEY_SEARCH = "search";

    private static final String BUNDLE_KEY_TITLE = "title";

    private static final String BUNDLE_KEY_FAVORITE = "favorite";

    private static final String BUNDLE_KEY_USER_TARGET_ID = "user_target_id";

    /**
     * Throttles item, item-button and section-button taps. Menu selections go through the separate
     * mMenuClicksFilter instance instead, so the two kinds of input are gated independently.
     */
    protected final MultiClicksFilter mMultiClicksFilter = new MultiClicksFilter();

    /**
     * Backing list of the flat adapter; getDataList returns this same instance while mItemAdapter
     * is an ItemAbstractAdapter, and createAbstractAdapter builds the adapter over it.
     */
    protected ArrayList<GenericItem> mAbstractItemsList = new ArrayList<>();

    /**
     * Backing list of the section adapter; getDataList returns it while mItemAdapter is an
     * ItemSectionAdapter, and the tips and lookup code casts its entries to Section.
     */
    protected ArrayList<Section> mSectionItemsList = new ArrayList<>();

    /**
     * Stays null until treatResponseFinished sees the first successful, non-null response.
     * notifyAdapter and the ...Context refresh and remove calls dereference it, so they assume a
     * list has already loaded.
     */
    protected HFRecyclerViewAdapter mItemAdapter;

    /**
     * Read from the "plan_date" argument and forwarded to most detail screens and nested lists
     * opened from here, so a chain of lists keeps the same planning date.
     */
    protected String mOriginalPlanDate;
    /**
     * In search mode this comes from the arguments and is kept. Otherwise each successful response
     * replaces it with that response's search descriptor, whose url and hint feed the search menu
     * entry and the SearchView.
     */
    private Search mSearch;

    /**
     * Same rule as mSearch: it is fixed from the arguments in favorite mode and replaced by each
     * successful response otherwise; its url is opened by the favorite menu entry.
     */
    private Favorite mFavorite;

    /**
     * Empty-state texts copied from the latest successful response; they are used only when the
     * screen is in neither search mode nor favorite mode.
     */
    private String mNoResultTitle, mNoResultSubtitle, mNoResultImage;

    /**
     * True when the arguments carried a Favorite; then responses never overwrite mFavorite and the
     * empty-state texts come from it.
     */
    private boolean mIsFavoriteMode;

    /**
     * Copied from the first response that creates the adapter and never reset afterwards. While it
     * is null, every get...Context lookup matches neither branch and returns null.
     */
    private DataList.ListType mListType;

    /**
     * These stay null until onCreateOptionsMenu inflates the generic menu, and also when
     * genericMenuEnabled returns false, which is why refreshItemsMenu and adjustSearchView check
     * each one before use.
     */
    private MenuItem mItemMenuSearch, mItemMenuFilter, mItemMenuInputSearch, mItemMenuFavorite;
    /**
     * Visibility decided by the last response is remembered here, so a menu created after the
     * response arrives still shows the right entries through refreshItemsMenu.
     */
    private boolean mIsMenuSearchVisible, mIsMenuFilterVisible, mIsMenuFavoriteVisible;

    /**
     * Restored from the "meal_type" int through MealType.fromInteger and forwarded to recipe
     * detail and to the search and favorite lists opened from the menu.
     */
    private MealType mMealType;
    /**
     * -1 means no target user; the value goes unchanged into the list request, the favorite jobs
     * and most screens opened from here.
     */
    private long mUserTargetId = -1;
    /**
     * When false, setupEnabled is false (no options menu, no subtitle, no first load) and
     * sendRequest never issues a request.
     */
    private boolean mWsEnabled = true;

    final MultiClicksFilter mMenuClicksFilter = new MultiClicksFilter();

    /**
     * Starts from the base-class bundle with a null url, then adds the id under "unique_id" and
     * the flag that onViewCreated reads back into mWsEnabled.
     */
    public static Bundle createBundle(long id, boolean enableWS) {
        Bundle bundle = createBundle((String) null);
        bundle.putLong("unique_id", id);
        bundle.putBoolean(BUNDLE_KEY_WS_ENABLED, enableWS);
        return bundle;
    }

    /**
     * Uses the logged-in user and leaves search, favorite, filters and meal type null; the title
     * is stored separately and applied in onViewCreated only when it is non-empty.
     */
    public static Bundle createBundle(String url, String title, boolean enableWS) {
        Bundle bundle = createBundle(url, User.getLoggedUser(), null, null, null, null, null);
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putBoolean(BUNDLE_KEY_WS_ENABLED, enableWS);
        return bundle;
    }

    /**
     * Delegates with -1 as the target user, which is the value meaning no target user.
     */
    public static Bundle createBundle(String url, String originalPlanDate) {
        return createBundle(url, originalPlanDate, -1);
    }

    /**
     * Fills the full builder with the logged-in user and the given target; search, favorite,
     * filters and meal type stay null, so the fragment starts in neither search nor favorite mode.
     */
    public static Bundle createBundle(String url, String originalPlanDate, long userTargetId) {
        return createBundle(url, User.getLoggedUser(), originalPlanDate, null, null, null, null, userTargetId);
    }

    /**
     * Example chain: createBundle(url) goes to createBundle(url, null), then to createBundle(url,
     * null, -1), and ends in the full builder with the logged-in user and no target.
     */
    public static Bundle createBundle(String url) {
        return createBundle(url, null);
    }

    public static Bundle createBundle(String url, String originalPlanDate, MealType mealType) {
        return createBundle(url, User.getLoggedUser(), originalPlanDate, null, null, null, mealType);
    }

    /**
     * Passing a non-null Search here makes the full builder turn search mode on, so the fragment
     * waits for typed text instead of loading at once.
     */
    public static Bundle createBundle(String url, String originalPlanDate, Search search, FiltersList filters) {
        return createBundle(url, User.getLoggedUser(), originalPlanDate, search, filters);
    }

    public static Bundle createBundle(String url, String originalPlanDate, Search search, FiltersList filters, MealType mealType, long userTargetId) {
        return createBundle(url, User.getLoggedUser(), originalPlanDate, search, null, filters, mealType, userTargetId);
    }

    /**
     * A non-null Favorite puts the new fragment in favorite mode: responses will not replace
     * mFavorite, and the empty-state texts come from it.
     */
    public static Bundle createBundle(String url, String originalPlanDate, Favorite favorite, FiltersList filters, long userTargetId) {
        return createBundle(url, User.getLoggedUser(), originalPlanDate, null, favorite, filters, userTargetId);
    }

    public static Bundle createBundle(String url, String originalPlanDate, Favorite favorite, FiltersList filters, MealType mealType, long userTargetId) {
        return createBundle(url, User.getLoggedUser(), originalPlanDate, null, favorite, filters, mealType, userTargetId);
    }

    /**
     * The shorter overloads below each fill one more argument with null or -1 and forward, so
     * every path ends in the eight-argument builder.
     */
    public static Bundle createBundle(String url, UserPreview userPreview, String originalPlanDate, Search search, FiltersList filters) {
        return createBundle(url, userPreview, originalPlanDate, search, null, filters);
    }

    public static Bundle createBundle(String url, UserPreview userPreview, String originalPlanDate, Search search, Favorite favorite, FiltersList filters) {
        return createBundle(url, userPreview, originalPlanDate, search, favorite, filters, null);
    }

    public static Bundle createBundle(String url, UserPreview userPreview, String originalPlanDate, Search search, Favorite favorite, FiltersList filters, long userTargetId) {
        return createBundle(url, userPreview, originalPlanDate, search, favorite, filters, null, userTargetId);
    }

    public static Bundle createBundle(String url, UserPreview userPreview, String originalPlanDate, Search search, Favorite favorite, FiltersList filters, MealType mealType) {
        return createBundle(url, userPreview, originalPlanDate, search, favorite, filters, mealType, -1);
    }

    /**
     * The logged-in or given user is wrapped in a UserCompact and marshalled to bytes. Meal type,
     * search, favorite and filters are written only when non-null, so onViewCreated can use
     * containsKey to tell absent from present. The target user is always written, with -1 meaning
     * none.
     */
    public static Bundle createBundle(String url, UserPreview userPreview, String originalPlanDate, Search search, Favorite favorite, FiltersList filters, MealType mealType, long userTargetId) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("user_preview", ParcelableUtils.marshall(new UserCompact(userPreview)));
        bundle.putString("plan_date", originalPlanDate);
        bundle.putLong(BUNDLE_KEY_USER_TARGET_ID, userTargetId);

        if (mealType != null) {
            bundle.putInt("meal_type", mealType.getValue());
        }

        if (search != null) {
            bundle.putByteArray(BUNDLE_KEY_SEARCH, ParcelableUtils.marshall(search));
        }

        if (favorite != null) {
            bundle.putByteArray(BUNDLE_KEY_FAVORITE, ParcelableUtils.marshall(favorite));
        }

        if (filters != null) {
            bundle.putByteArray("filters_list", ParcelableUtils.marshall(filters));
        }
        // Search mode is switched on exactly when a Search was supplied, and the flag is handed to
        // the base-class bundle builder together with the url.
        boolean isSearchModeEnabled = search != null;
        return createBundle(bundle, url, isSearchModeEnabled);
    }

    /**
     * Arguments are attached only when the bundle is non-null; a fragment created without
     * arguments finishes its activity in onViewCreated.
     */
    public static GenericItemsListFragment newInstance(Bundle bundle) {
        GenericItemsListFragment fragment = new GenericItemsListFragment();

        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * Copies the arguments into fields before calling super, so those fields are already set when
     * the base view setup runs. After that it applies the title and, if setup is enabled, the
     * menu, the subtitle and the first load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (args != null) {
            mOriginalPlanDate = args.getString("plan_date", null);
            mWsEnabled = args.getBoolean(BUNDLE_KEY_WS_ENABLED, true);

            if (args.containsKey("meal_type")) {
                mMealType = MealType.fromInteger(args.getInt("meal_type"));
            }

            if (args.containsKey(BUNDLE_KEY_SEARCH)) {
                mSearch = ParcelableUtils.unmarshall(args.getByteArray(BUNDLE_KEY_SEARCH), Search.CREATOR);
            }

            if (args.containsKey(BUNDLE_KEY_FAVORITE)) {
                mFavorite = ParcelableUtils.unmarshall(args.getByteArray(BUNDLE_KEY_FAVORITE), Favorite.CREATOR);
            }
            // Favorite mode depends only on whether a Favorite was unmarshalled from the
            // arguments; no other code changes this flag later.
            mIsFavoriteMode = (mFavorite != null);

            if (args.containsKey("filters_list")) {
                FiltersList filters = ParcelableUtils.unmarshall(args.getByteArray("filters_list"), FiltersList.CREATOR);
                // The unmarshalled list is wrapped in a new FiltersList before being stored in the
                // inherited mFiltersList.
                mFiltersList = new FiltersList(filters);
            }

            mUserTargetId = args.getLong(BUNDLE_KEY_USER_TARGET_ID, -1);
        }

        super.onViewCreated(view, savedInstanceState);

        // Without arguments the hosting activity is finished; overridePendingTransition(0, 0)
        // closes it with no exit animation.
        if (args == null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        } else {
            String title = args.getString(BUNDLE_KEY_TITLE, null);

            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }

        // In search mode the first load is skipped, and data first arrives through the SearchView
        // listener set up in onCreateOptionsMenu when text changes.
        if (setupEnabled()) {
            setHasOptionsMenu(withOptionsMenu());
            setSubtitle(getDefaultSubtitleText());

            if (mSearch == null) {
                loadDataList();
            }
        }
    }

    /**
     * Hook for subclasses: returning false keeps setHasOptionsMenu off, so onCreateOptionsMenu is
     * never called for this fragment.
     */
    protected boolean withOptionsMenu() {
        return true;
    }

    /**
     * Hook for subclasses; by default setup follows the ws flag from the arguments.
     */
    protected boolean setupEnabled() {
        return mWsEnabled;
    }

    @Override
    protected int getLayoutResource() {
        // The dedicated list layout is used only when the fragment is hosted by the main activity;
        // other hosts get the base layout.
        if (isFromMainActivity()) {
            return R.layout.fragment_generic_list;
        }

        return super.getLayoutResource();
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.fragment_data_recyclerview;
    }

    /**
     * Hook for subclasses: returning false skips inflating the generic menu, so the menu item
     * fields stay null.
     */
    protected boolean genericMenuEnabled() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (genericMenuEnabled()) {
            inflater.inflate(R.menu.menu_generic_list, menu);

            mItemMenuInputSearch = menu.findItem(R.id.menu_input_search);
            mItemMenuSearch = menu.findItem(R.id.menu_search);
            mItemMenuFilter = menu.findItem(R.id.menu_filter);
            mItemMenuFavorite = menu.findItem(R.id.menu_favorite);

            // Search mode turns the SearchView into the data source. Each text change reloads from
            // the initial url with that text and the current filters as url parameters, the filter
            // entry is hidden, and the input field is shown and focused.
            if (mIsSearchMode) {
                SearchView view = (SearchView) mItemMenuInputSearch.getActionView();

                view.setSearchType(mSearch.url);
                view.setSearchViewListener(new SearchView.SearchViewListener() {
                    @Override
                    public void onQueryTextChange(String newText) {
                        loadDataList(getInitialUrl(), newText, false, true, true, false,
                                (mFiltersList != null) ? mFiltersList.toUrlParameters() : null);
                    }

                    @Override
                    public void hideKeyboard() {
                        UIUtils.hideKeyboard(getActivity());
                    }
                });
                view.setQueryHint(mSearch.hint);

                mItemMenuInputSearch.setVisible(true);
                mItemMenuFilter.setVisible(false);

                adjustSearchView();

                view.requestFocus();
            } else {
                // Outside search mode this applies the visibility flags, which a response received
                // before the menu existed may already have set.
                refreshItemsMenu();
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The SearchView is asked to adjustWidth(1) only when the filter entry is visible next to it.
     * The null checks are needed because dispatchFiltersAvailability may call this before any menu
     * exists.
     */
    private void adjustSearchView() {
        if (mItemMenuInputSearch != null && mItemMenuFilter != null) {
            SearchView view = (SearchView) mItemMenuInputSearch.getActionView();

            if (mItemMenuFilter.isVisible()) {
                view.adjustWidth(1);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A throttled selection is reported as handled, so neither this method nor the base class
        // acts on it.
        if (!mMenuClicksFilter.isClickEnable()) {
            return true;
        }

        if (item.getItemId() == R.id.menu_search) {
            // Opens a new generic list on the search url with the current filters, meal type and
            // target user. Because a Search is passed, the new fragment starts in search mode and
            // waits for typed text.
            UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericActivity.GenericType.GENERIC_ITEMS, GenericItemsListFragment
                    .createBundle(mSearch.url, mOriginalPlanDate, mSearch, mFiltersList, mMealType, mUserTargetId)));
            return true;
        } else if (item.getItemId() == R.id.menu_favorite) {
            // Opens the favorites url in a new generic list titled with the favorites string; the
            // Favorite passed along puts that fragment in favorite mode.
            UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericActivity.GenericType.GENERIC_ITEMS, GenericItemsListFragment
                    .createBundle(mFavorite.url, mOriginalPlanDate, mFavorite, mFiltersList, mMealType, mUserTargetId),
                    getString(R.string.favorites), null));
            return true;
        } else if (item.getItemId() == R.id.menu_filter) {
            openFiltersView();
            return true;
        }

        return false;
    }

    @Override
    protected void openFiltersView() {
        // The filters screen receives this fragment's mUniqueId. onEvent(OnFiltersChangedEvent)
        // compares against that id, so only filter changes tagged with it reload this list.
        UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericActivity.GenericType.FILTERS_LIST,
                FiltersListFragment.createBundle(mUniqueId, mFiltersList)));
    }

    @Override
    protected int getGenericFilterId() {
        // Fixed filter id reported to the base class for this fragment.
        return 200;
    }

    @Override
    protected void selectFilterView(Filter filter) {
        // The chosen filter id goes into the app-wide data holder, and sendRequest reads it back
        // for every request, so the choice lasts until removeFiltersView clears it.
        MyApplication.getInstance().getDataHolder().setGenericFilterId(filter.id);
    }

    @Override
    protected void removeFiltersView() {
        // Clearing the holder's id means the next request is sent without a generic filter id.
        MyApplication.getInstance().getDataHolder().setGenericFilterId(null);
    }

    @Override
    protected boolean isSwipeEnable() {
        return true;
    }

    @Override
    protected boolean isTagFilterSupported() {
        return true;
    }

    /**
     * Only a successful response updates the menu state. For example, a browse-mode response with
     * three filters shows the filter entry, while the same response in search mode keeps it
     * hidden. adjustSearchView runs even after a failure.
     */
    @Override
    protected void dispatchFiltersAvailability(boolean isNetworkResponseSucceeded, DataList result) {
        if (isNetworkResponseSucceeded) {
            // In search or favorite mode the descriptor comes from the arguments, so a response
            // must not replace it; otherwise a response without a descriptor resets it to null.
            if (!mIsSearchMode) {
                mSearch = (result != null) ? result.search : null;
            }

            if (!mIsFavoriteMode) {
                mFavorite = (result != null) ? result.favorite : null;
            }

            mNoResultTitle = (result != null) ? result.noResultTitle : null;
            mNoResultSubtitle = (result != null) ? result.noResultSubtitle : null;
            mNoResultImage = (result != null) ? result.noResultImage : null;

            // The server's filters replace the current filter list on every successful response,
            // including with null when the response has none.
            mFiltersList = (result != null) ? result.filters : null;
            mIsMenuSearchVisible = (result != null) && (result.search != null);
            mIsMenuFavoriteVisible = (result != null) && (result.favorite != null);
            mIsMenuFilterVisible = (!mIsSearchMode && (result != null) && (result.filters != null) && (result.filters.size() > 0));

            refreshItemsMenu();

            if (result != null && !TextUtils.isEmpty(result.title)) {
                setTitle(result.title);
            }
        }

        adjustSearchView();
    }

    /**
     * Applies the remembered flags to whichever menu items exist; before the menu is created this
     * does nothing, and onCreateOptionsMenu calls it again later.
     */
    private void refreshItemsMenu() {
        if (mItemMenuSearch != null) {
            mItemMenuSearch.setVisible(mIsMenuSearchVisible);
        }

        if (mItemMenuFavorite != null) {
            mItemMenuFavorite.setVisible(mIsMenuFavoriteVisible);
        }

        if (mItemMenuFilter != null) {
            mItemMenuFilter.setVisible(mIsMenuFilterVisible);
        }
    }

    /**
     * Returns the list that matches the current adapter type, recreating it if it was nulled, and
     * falls back to the base list while no adapter exists yet. The lookup helpers iterate whatever
     * this returns.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected ArrayList getDataList() {
        if (mItemAdapter instanceof ItemAbstractAdapter) {
            if (mAbstractItemsList == null) {
                mAbstractItemsList = new ArrayList<>();
            }

            return mAbstractItemsList;
        } else if (mItemAdapter instanceof ItemSectionAdapter) {
            if (mSectionItemsList == null) {
                mSectionItemsList = new ArrayList<>();
            }

            return mSectionItemsList;
        } else {
            return super.getDataList();
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached from the adapter before the base teardown runs.
        if (mItemAdapter != null) {
            mItemAdapter.removeListeners();
            mItemAdapter = null;
        }

        super.onDestroyView();
    }

    @Override
    protected void treatResponseFinished(boolean isNetworkResponseSucceeded, DataList result) {
        // The adapter is created only once, from the first successful non-null response, and that
        // response also fixes mListType and the layout manager. Later responses reuse the existing
        // adapter.
        if (result != null && isNetworkResponseSucceeded && mItemAdapter == null) {
            mItemAdapter = createAdapter(result);
            ((RecyclerView) mListView).setAdapter(mItemAdapter);
            ((RecyclerView) mListView).setVerticalScrollBarEnabled(false);
        }

        super.treatResponseFinished(isNetworkResponseSucceeded, result);
    }

    /**
     * Example: a SIMPLE response with getColumnsCount() of 2 gets a two-column GridLayoutManager,
     * a matching GridSpacingItemDecoration and the flat adapter. Any other list type gets 24dp
     * vertical spacing and the section adapter.
     */
    private HFRecyclerViewAdapter createAdapter(DataList result) {
        // Stored here because the get...Context lookups use it to decide whether list entries are
        // sections or items.
        mListType = result.listType;

        if (result.listType == DataList.ListType.SIMPLE) {
            int sectionSpaceLeftRight = Math.round(getResources().getDimension(R.dimen.generic_section_padding_left_right));
            setupList(new GridSpacingItemDecoration(result.getColumnsCount(), sectionSpaceLeftRight, true), UIUtils.getDpAsPixels(8), UIUtils.getDpAsPixels(8),
                    0, false, new GridLayoutManager(getContext(), result.getColumnsCount()));
            return createAbstractAdapter(result);
        } else {
            setupList(new VSpacesItemDecoration(UIUtils.getDpAsPixels(24)), UIUtils.getDpAsPixels(24), UIUtils.getDpAsPixels(12), false);
            return createSectionAdapter();
        }
    }

    /**
     * Hook for subclasses; the default flat adapter is built over mAbstractItemsList with the
     * response's column count and this fragment as listener.
     */
    protected HFRecyclerViewAdapter createAbstractAdapter(DataList dataList) {
        return new ItemAbstractAdapter(mUniqueId, mAbstractItemsList, dataList.getColumnsCount(), false, this, getContext());
    }

    /**
     * Hook for subclasses; the default section adapter is built over mSectionItemsList with this
     * fragment as listener.
     */
    protected HFRecyclerViewAdapter createSectionAdapter() {
        return new ItemSectionAdapter(mUniqueId, mSectionItemsList, this, getContext());
    }

    /**
     * Unchecked cast: callers must only use it when the list was built as sections, as the tips
     * close button in onClickItemButton does.
     */
    private ItemSectionAdapter getSectionAdapter() {
        return (ItemSectionAdapter) mItemAdapter;
    }

    private ItemGenericSectionAdapter getGenericAdapter() {
        return (ItemGenericSectionAdapter) mItemAdapter;
    }

    /**
     * Hook for subclasses; the empty default is set as the subtitle in onViewCreated.
     */
    protected String getDefaultSubtitleText() {
        return "";
    }

    @Override
    protected void notifyAdapter() {
        // Always a full data-set refresh, since callers such as the tips close button do not
        // report which rows changed.
        mItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void sendRequest(String initialUrl, String searchQuery, List<UrlParameter> additionalParams) {
        // No request is made when the ws flag is off or when the call filter refuses the call id.
        // An empty initialUrl falls back to getInitialUrl(). The generic filter id from the data
        // holder and the target user go with every request.
        if (mWsEnabled && mMultiWSCallsFilter.isCallEnable(GET_DATA_CALL)) {
            mNetworkPendingGetRequest = getWebServicesModule().provideRestApiBrowse().getGenericItemsList(
                    new RestApiBrowse.OnGetGenericItemsListListener() {
                        @Override
                        public void onResult(Pagination pagination, GenericItemsList result) {
                            // Results that arrive after the fragment is detached are dropped. A
                            // successful result passes through preTreatResponseData before
                            // treatResponse sees it.
                            if (isAdded()) {
                                LOGD(TAG, "Successful to getGenericItemsList()");
                                treatResponse(pagination, preTreatResponseData(result));
                            }
                        }

                        @Override
                        public void onFailure(GenericException restException) {
                            // Failures are likewise ignored once detached; otherwise the base
                            // class shows its loading-failed state with the exception.
                            if (isAdded()) {
                                LOGE(TAG, "Failed to getGenericItemsList() " + restException.toString(), restException);
                                showLoadingDataFailed(restException);
                            }
                        }
                    }, TextUtils.isEmpty(initialUrl) ? getInitialUrl() : initialUrl, additionalParams, searchQuery,
                    MyApplication.getInstance().getDataHolder().getGenericFilterId(), mUserTargetId);
        }
    }

    @Override
    protected String getDefaultTitle() {
        // Default title and subtitle are read from the search descriptor held in mSearch.
        return mSearch.defaultTitle;
    }

    @Override
    protected String getDefaultSubTitle() {
        return mSearch.defaultSubtitle;
    }

    @Override
    protected String getNoResultTitle() {
        // Priority is search mode, then favorite mode, then the texts from the last response. For
        // example, a favorite-mode screen shows mFavorite.noResultTitle even when the response
        // supplied its own title.
        return ((mIsSearchMode) ? mSearch.noResultTitle : ((mIsFavoriteMode) ? mFavorite.noResultTitle : mNoResultTitle));
    }

    @Override
    protected String getNoResultSubTitle() {
        return ((mIsSearchMode) ? mSearch.noResultSubtitle : ((mIsFavoriteMode) ? mFavorite.noResultSubtitle : mNoResultSubtitle));
    }

    @Override
    protected View.OnClickListener getNoDataAvailableActionListener() {
        // The no-data action simply runs the standard list load again.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataList();
            }
        };
    }

    @Override
    protected String getNoDataAvailableActionTitle() {
        return getString(R.string.refresh);
    }

    /**
     * Hook run for RELOAD_PAGE call-to-action items; the base implementation does nothing with the
     * url, and subclasses override it to act on it.
     */
    protected void reloadData(String uri) {

    }

    /**
     * The first matching substring wins: ".../programs?type=mine" gives 2, "type=recent" gives 3,
     * "type=favorite" gives 4, and an empty or unmatched url gives 0. Only the value 2 is tested
     * in this class.
     */
    protected int getContentTypeFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("type=mine")) {
                return 2;
            } else if (url.contains("type=recent")) {
                return 3;
            } else if (url.contains("type=favorite")) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public void onClickItem(GenericItem item) {
        // The single-argument form passes no extra object and position -1, so the quiz branch,
        // which needs a Long object, never fires through it.
        onClickItem(item, null, -1);
    }

    @Override
    public void onClickItem(GenericItem item, Object object, int position) {
        // Subclasses get the first chance through extendClickItem, and returning true skips all
        // built-in routing. The branches are instanceof tests where the first match wins, so a new
        // type must go before any branch for a supertype it extends.
        if (mMultiClicksFilter.isClickEnable() && !extendClickItem(item, object, position)) {
            if (item instanceof ProgramPreview) {
                ProgramPreview preview = (ProgramPreview) item;

                // A preview that already has a user program opens that copy for the logged-in
                // user; a plain catalog preview opens with the planning date instead.
                if (preview.userProgram != null) {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.PROGRAM, ProgramForm.createBundle(preview.userProgram,
                            User.getLoggedUser(), true, mUserTargetId)));
                } else {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.PROGRAM, ProgramForm.createBundle(preview,
                            mOriginalPlanDate, mUserTargetId)));
                }
            } else if (item instanceof WorkoutPreview) {
                WorkoutPreview preview = (WorkoutPreview) item;

                // Three workout cases: a tutorial that bypasses detail goes straight to the video
                // runner, id 0 opens the full workouts list built from the server base url, and
                // any other id opens the workout form.
                if (preview.isTutorialWithByPassDetail()) {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, TrainingVideoClassRunnerActivity.newInstance(TrainingVideoClassRunnerActivity.createBundle
                            (preview, mUserTargetId)));
                } else if (preview.id == 0) {
                    UIUtils.startActivityFade(getActivity(), GenericActivity.newInstance(GenericType.GENERIC_ITEMS,
                            GenericItemsListFragment.createBundle(NetworkUtils.getBaseServerUrl("workouts"), null, mUserTargetId),
                            getString(R.string.main_menu_item_workout), null));
                } else {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.WORKOUT, WorkoutForm.createBundle(preview, mOriginalPlanDate,
                            mUserTargetId)));
                }
            } else if (item instanceof FormPreview) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, FormActivity.newInstance(FormActivity.createBundle((FormPreview) item)));
            } else if (item instanceof ProductPreview) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.PRODUCT, ProductForm.createBundle((ProductPreview) item)));
            } else if (item instanceof RecipePreview) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.RECIPE, RecipeForm.createBundle((RecipePreview) item,
                        mOriginalPlanDate, mMealType, true, -1L, -1L)));
            } else if (item instanceof NutritionPlanPreview) {
                NutritionPlanPreview preview = (NutritionPlanPreview) item;

                // A plan that has a state opens with the logged-in user; a plan without one opens
                // with the planning date.
                if (preview.getState() != null) {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.NUTRITION_PLAN, NutritionPlanForm.createBundle(preview,
                            User.getLoggedUser())));
                } else {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.NUTRITION_PLAN, NutritionPlanForm.createBundle(preview,
                            mOriginalPlanDate)));
                }
            } else if (item instanceof TrainingPreview) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.TRAINING, TrainingForm.createBundle(User.getLoggedUser(),
                        (TrainingPreview) item, mOriginalPlanDate, mUserTargetId)));
            } else if (item instanceof ExercisePreview) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.EXERCISE, ExerciseForm.createBundle((ExercisePreview) item)));
            } else if (item instanceof ItemFilter) {
                ItemFilter filter = (ItemFilter) item;

                // A filter without a url does nothing. Otherwise the url decides the premium gate
                // and then opens as a nested generic list titled with the filter name.
                if (!TextUtils.isEmpty(filter.url)) {
                    int contentType = getContentTypeFromUrl(filter.url);

                    // Example: ".../programs?type=mine" gives content type 2, so a user without
                    // full access is sent to the premium screen and the method returns.
                    // ".../workouts?type=recent" gives 3 and goes straight to the list.
                    if (filter.url.contains("/programs")) {
                        if (contentType == 2) {
                            if (!HelpUtils.isFullAccessItem()) {
                                UIUtils.startActivityBottomToTop(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.PREMIUM, PremiumFragment.createBundle(-1)));
                                return;
                            }
                        }
                    } else if (filter.url.contains("/workouts")) {
                        if (contentType == 2) {
                            if (!HelpUtils.isFullAccessItem()) {
                                UIUtils.startActivityBottomToTop(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.PREMIUM, PremiumFragment.createBundle(-1)));
                                return;
                            }
                        }
                    }

                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.GENERIC_ITEMS,
                            GenericItemsListFragment.createBundle(filter.url, mOriginalPlanDate, mUserTargetId), filter.name, null));
                }
            } else if (item instanceof ItemMeasurements) {
                // Measurements always open for the logged-in user, titled with that user's full
                // name, whatever target user this list has.
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.BODY_DATA, BodyDataListFragment.createBundle
                        (User.getLoggedUser().id, BodyDataListFragment.BodyDataType.MEASUREMENTS), User.getLoggedUser().getAuthorFullName(), null));
            } else if (item instanceof ItemNoTraining) {
                // Posts OpenDiaryFloatingButtonsEvent(1) instead of starting a screen.
                EventBus.getDefault().post(new OpenDiaryFloatingButtonsEvent(1));
            } else if (item instanceof ItemIdentification) {
                ItemIdentification itemIdentification = (ItemIdentification) item;

                // Without a url the identification card is shown for the item's club. With a url,
                // an external link goes to HelpUtils.openUrl and an internal one opens the in-app
                // web view.
                if (TextUtils.isEmpty(itemIdentification.url)) {
                    UIUtils.startActivityZoomEnter(GenericItemsListFragment.this, IdentificationCardActivity.newInstance(IdentificationCardActivity.createBundle(itemIdentification
                            .club)));
                } else {
                    if (itemIdentification.isExternalLink) {
                        HelpUtils.openUrl(GenericItemsListFragment.this, itemIdentification.url);
                    } else {
                        UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.WEB_VIEW, WebViewFragment.createBundle(itemIdentification.url,
                                false, true)));
                    }
                }
            } else if (item instanceof ItemPremium) {
                UIUtils.startActivityBottomToTop(getActivity(), GenericActivity.newInstance(GenericType.PREMIUM, PremiumFragment.createBundle(-1)));
            } else if (item instanceof ItemRequestContents) {
                ItemRequestContents typedItem = (ItemRequestContents) item;

                // Only a club author with content opens the request screen, titled with the
                // suggest-contents string and the club's name; any other combination is ignored.
                if (typedItem.author instanceof ClubPreview && typedItem.content != null) {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.REQUEST_CONTENTS, RequestContentsFragment.createBundle((ClubPreview)
                            typedItem.author, typedItem.content), getString(R.string.suggest_contents), typedItem.author.getAuthorFullName()));
                }
            } else if (item instanceof ItemTips) {
                HelpUtils.openUrl(GenericItemsListFragment.this, ((ItemTips) item).url);
            } else if (item instanceof ItemCallToAction) {
                ItemCallToAction typedItem = (ItemCallToAction) item;

                // An external link is handed to HelpUtils.openUrl. Otherwise an explicit action
                // takes priority, and only items without an action fall through to deep-link or
                // web-view handling.
                if (typedItem.isExternalLink) {
                    HelpUtils.openUrl(GenericItemsListFragment.this, typedItem.url);
                } else {
                    if (typedItem.action != null) {
                        if (typedItem.action == ActionType.RELOAD_PAGE) {
                            reloadData(typedItem.url);
                        } else if (typedItem.action == ActionType.ESHOP && typedItem.url.contains("shop_item_id") && typedItem.url.contains("shop_club_id")) {
                            Uri uri = Uri.parse(typedItem.url);
                            String itemId = uri.getQueryParameter("shop_item_id");
                            String clubId = uri.getQueryParameter("shop_club_id");

                            MyApplication.getInstance().getDataHolder().setShopClubId(HelpUtils.toLong(clubId));
                            UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.SHOP_ITEM, ShopItemForm.createBundle(typedItem.url,
                                    itemId)));

                            // After 250 ms, and only if the fragment is still attached, this posts
                            // the club shop selection and switches the main navigation to its web
                            // site item.
                            mRootLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        EventBus.getDefault().post(new SelectClubShopEvent());
                                        EventBus.getDefault().post(new SelectMainNavItemEvent(MainActivity.NAV_ITEM_WEB_SITE));
                                    }
                                }
                            }, 250);
                        }
                    } else if (!TextUtils.isEmpty(typedItem.url)) {
                        // When UrlAnalyzer does not handle the url as a deep link, the url opens
                        // in the in-app web view tagged with this fragment's unique id.
                        if (!UrlAnalyzer.treatDeepLink(typedItem.url, getBaseActivity())) {
                            UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.WEB_VIEW, WebViewFragment.createBundle(typedItem.url,
                                    false, mUniqueId)));
                        }
                    }
                }
            } else if (item instanceof ItemLink) {
                HelpUtils.openUrl(GenericItemsListFragment.this, ((ItemLink) item).url);
            } else if (item instanceof ItemWhiteLabel) {
                HelpUtils.openUrl(GenericItemsListFragment.this, ((ItemWhiteLabel) item).url);
            } else if (item instanceof ItemQuiz) {
                ItemQuiz typedItem = (ItemQuiz) item;

                // The click object is the chosen option index. For example, 2L sends the label of
                // options.get(2) to HelpUtils.sendEmail along with the mailto address; without a
                // mailto or a Long object nothing happens.
                if (!TextUtils.isEmpty(typedItem.mailto) && object instanceof Long) {
                    long index = (long) object;
                    HelpUtils.sendEmail(GenericItemsListFragment.this, typedItem.mailto, typedItem.options.get((int) index).label);
                }
            } else if (item instanceof UserPreview) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.USER, UserForm.createBundle((UserPreview) item)));
            } else if (item instanceof ClubPreview) {
                ClubPreview preview = (ClubPreview) item;

                // A club with id 0 opens the user's own club list instead of a club form.
                if (preview.id == 0) {
                    UIUtils.startActivityFade(getActivity(), MyClubsActivity.newInstance());
                } else {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.CLUB, ClubForm.createBundle(preview)));
                }
            } else if (item instanceof BookingPreview) {
                // Under the first white-label check every booking tap opens one fixed store page,
                // whatever the preview holds.
                if (HelpUtils.isSportImpulseWhiteLabel()) {
                    HelpUtils.openUrl(GenericItemsListFragment.this, "https://play.google.com/store/apps/details?id=com.bsport_6_630&hl=en_US&gl=US");
                } else {
                    BookingPreview preview = (BookingPreview) item;

                    // A club booking url takes priority: the second white-label check opens it in
                    // the web view, and everything else goes to HelpUtils.openUrl.
                    if (!TextUtils.isEmpty(preview.club.bookingUrl)) {
                        if (HelpUtils.isAppartFitnessWhiteLabel()) {
                            UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.WEB_VIEW,
                                    WebViewFragment.createBundle(preview.club.bookingUrl, false, mUniqueId)));
                        } else {
                            HelpUtils.openUrl(GenericItemsListFragment.this, preview.club.bookingUrl);
                        }
                    } else {
                        // Without a booking url, a preview with a null id opens the club schedule
                        // through showBookingItem, and a preview with an id opens the booking
                        // form.
                        if (preview.id == null) {
                            showBookingItem(preview);
                        } else {
                            UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.BOOKING, BookingForm.createBundle(preview)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Overridable; by default it opens the club schedule screen for the preview's club.
     */
    protected void showBookingItem(BookingPreview preview) {
        UIUtils.startActivityFade(getActivity(), GenericActivity.newInstance(GenericType.BOOKING_SCHEDULE, BookingScheduleFragment.createBundle(preview.club), getString(R.string
                .club_schedule), null));
    }

    @Override
    public void onClickItemButton(GenericItem item, int button) {
        // Same gate and subclass hook as item taps, but keyed by the button code the adapter
        // reports.
        if (mMultiClicksFilter.isClickEnable() && !extendClickItemButton(item, button)) {
            if (item instanceof ItemTips) {
                if (button == 1) {
                    // The helper returns the index of the section the tip was removed from, or -1
                    // if the tip was not found, so the full refresh runs only when something was
                    // removed.
                    int itemIndex = DashboardListFragment.closeFeaturedItemTips((ItemTips) item, getSectionAdapter().getData());

                    if (itemIndex >= 0) {
                        notifyAdapter();
                    }
                }
            } else if (item instanceof ItemUserHealth) {
                // The user-health button codes are matched as literals: the first opens the
                // automatic tracking settings, and the second turns off the HealthConnect proposal
                // and then reloads with a swipe refresh so the item goes away.
                if (button == 7820612) {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.AUTOMATIC_TRACKING, null, getString(R.string
                            .setting_tracking_title), null));
                } else if (button == 7820613) {
                    HealthConnect.setProposalEnabled(false);
                    loadDataBySwipe();
                }
            }
        }
    }

    @Override
    public void onClickFooterButton(GenericItem item) {
        if (item instanceof WorkoutPreview) {
            WorkoutPreview preview = (WorkoutPreview) item;
            TrainingLeaderBoardResume resume = preview.getLeaderboard();

            // The leaderboard opens only when the workout carries a leaderboard summary. Its part
            // id, board and level are forwarded with the workout id converted to a string.
            if (resume != null) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.WOD_LEADERBOARD_RANKING, WodLeaderBoardFragment.createBundle(Long
                        .toString(preview.id), false, resume.partId, resume.board, resume.level), preview.getName(), TrainingPartType.WOD.toString()));
            }
        }
    }

    @Override
    public void onClickFavoriteItem(GenericItem item) {
        if (item instanceof WorkoutPreview) {
            WorkoutPreview preview = (WorkoutPreview) item;
            // The flag is flipped locally before the job runs. The matching Add or Remove
            // FavoriteEvent handler later sets it from the job's success; for example, false
            // becomes true here, and a failed add sets it back to false.
            preview.isFavorite = !preview.isFavorite;
            MyApplication.getInstance().getJobManager().addJobInBackground(WorkoutJob.setFavoriteWorkout(preview, mUserTargetId));
        } else if (item instanceof ProgramPreview) {
            ProgramPreview preview = (ProgramPreview) item;
            preview.isFavorite = !preview.isFavorite;
            // When the preview is not the source program, the favorite job gets its source. That
            // is why the program favorite events are matched by source id.
            MyApplication.getInstance().getJobManager().addJobInBackground(ProgramJob.setFavoriteProgram((!preview.isSrcProgram()) ? preview.source : preview, mUserTargetId));
        } else if (item instanceof RecipePreview) {
            RecipePreview preview = (RecipePreview) item;
            preview.isFavorite = !preview.isFavorite;
            MyApplication.getInstance().getJobManager().addJobInBackground(RecipeJob.setFavoriteRecipe(preview));
        } else if (item instanceof TrainingPreview) {
            // Users without favorite rights get an unlock prompt, and the flag is not flipped.
            if (User.getLoggedUser().canSetFavorite) {
                TrainingPreview preview = (TrainingPreview) item;
                preview.isFavorite = !preview.isFavorite;
                MyApplication.getInstance().getJobManager().addJobInBackground(TrainingJob.setFavoriteTraining(preview, User.getLoggedUser().id, mUserTargetId));
            } else {
                unlockFeature(getString(R.string.unlock_feature_favorite_training));
            }
        } else if (item instanceof ExercisePreview) {
            ExercisePreview preview = (ExercisePreview) item;
            preview.isFavorite = !preview.isFavorite;
            MyApplication.getInstance().getJobManager().addJobInBackground(ExerciseJob.setFavoriteExercise(preview));
        }
    }

    @Override
    public void onClickSectionButton(Section section) {
        // Sections are matched by type first and then by url; the url tests rely on
        // TextUtils.isEmpty to skip null urls. Anything left over opens as a nested generic list
        // titled with the section name.
        if (mMultiClicksFilter.isClickEnable() && !extendClickSectionButton(section)) {
            if (section.type == SectionType.CLUBS) {
                UIUtils.startActivityBottomToTop(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.NOTIFICATIONS,
                        NotificationsListFragment.createBundle(section.url)));
            } else if (section.type == SectionType.PARTNER_OFFERS) {
                UIUtils.startActivityFade(getActivity(), GenericActivity.newInstance(GenericType.PARTNERS_OFFERS,
                        PartnerOffersListFragment.createBundle(section.url), getString(R.string.partner_offers), null));
            } else if (section.type == SectionType.COACHES) {
                UIUtils.startActivityFade(getActivity(), GenericActivity.newInstance(GenericType.COACHES, CoachsListFragment.createBundle(section.url), getString(R.string.coachs),
                        null));
            } else if (section.type == SectionType.TEAMS) {
                UIUtils.startActivityFade(getActivity(), RankingActivity.newInstance(RankingActivity.createBundle(RankingActivity.Type.POINT, getString(R.string.ranking),
                        getString(R.string.stats_points_title), -1, true)));
            } else if (!TextUtils.isEmpty(section.url) && section.url.equals("/calendar")) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.CALENDAR, CalendarFragment.createBundle(DateTime.now().getMillis(),
                        User.getLoggedUser())));
            } else if (!TextUtils.isEmpty(section.url) && section.url.equals("/exercises")) {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.BROWSE_EXERCISES, BrowseExercisesFragment.createBundle(),
                        getString(R.string.main_menu_item_coach), null));
            } else if (!TextUtils.isEmpty(section.url) && section.url.contains("/bookings")) {
                String bookingUrl = null;

                if (HelpUtils.isSportImpulseWhiteLabel()) {
                    bookingUrl = "https://play.google.com/store/apps/details?id=com.bsport_6_630&hl=en_US&gl=US";
                } else {
                    // A booking url is taken from the first section item only when that item has a
                    // null id, and the item is cast to BookingPreview. With no url found, the
                    // user's own bookings screen opens.
                    if (section.items != null && section.items.size() > 0 && ((BookingPreview) section.items.get(0)).id == null) {
                        bookingUrl = ((BookingPreview) section.items.get(0)).club.bookingUrl;
                    }
                }

                if (!TextUtils.isEmpty(bookingUrl)) {
                    HelpUtils.openUrl(GenericItemsListFragment.this, bookingUrl);
                } else {
                    UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.MINE_BOOKING, BookingMineFragment.createBundle(),
                            getString(R.string.my_booking), null));
                }
            } else {
                UIUtils.startActivityFade(GenericItemsListFragment.this, GenericActivity.newInstance(GenericType.GENERIC_ITEMS,
                        GenericItemsListFragment.createBundle(section.url, mOriginalPlanDate, mUserTargetId), section.name, null));
            }
        }
    }

    public DataList preTreatResponseData(GenericItemsList data) {
        // The item list is replaced in place on the response object, which is then returned typed
        // as a DataList.
        data.items = preTreatData(data.items);
        return data;
    }

    /**
     * Runs in two passes and only when there are items: first it drops tips the user has closed,
     * then it finds the scale connector and persists it. Empty or null input is returned
     * unchanged, and no file is written or deleted.
     */
    protected ArrayList<GenericItem> preTreatData(ArrayList<GenericItem> items) {
        if (items != null && items.size() > 0) {
            // The tips pass runs only when closed tip ids have been persisted.
            if (TipsPersistentIds.get().items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    GenericItem item = items.get(i);

                    if (item instanceof Section) {
                        Section section = (Section) item;

                        // Only the first tips section, panorama or square, is cleaned; the loop
                        // breaks after handling it.
                        if (section.type == SectionType.TIPS_PANORAMA || section.type == SectionType.TIPS_SQUARE) {
                            if (section.items != null) {
                                for (int z = 0; z < section.items.size(); z++) {
                                    if (section.items.get(z) instanceof ItemTips && TipsPersistentIds.contains((ItemTips) section.items.get(z))) {
                                        // Going back one index after removing an entry keeps the
                                        // next entry from being skipped. For example, with [A, B]
                                        // and both closed, A is removed, z returns to 0, and B is
                                        // then checked and removed.
                                        section.items.remove(z);
                                        z--;
                                    }
                                }
                            }

                            if (section.items != null && section.items.size() == 0) {
                                // A tips section emptied by the cleanup is removed from the
                                // top-level list, so no empty header is shown.
                                items.remove(i);
                            }

                            break;
                        }
                    }
                }
            }

            // Stays null unless the first CONNECTORS section contains an ItemConnector of type
            // SCALE_CHIPSEA.
            ItemConnector chipSeaScaleConnector = null;

            for (int i = 0; i < items.size(); i++) {
                GenericItem item = items.get(i);

                if (item instanceof Section) {
                    Section section = (Section) item;

                    if (section.type == SectionType.CONNECTORS) {
                        if (section.items != null) {
                            for (int z = 0; z < section.items.size(); z++) {
                                if (section.items.get(z) instanceof ItemConnector) {
                                    ItemConnector connector = (ItemConnector) section.items.get(z);

                                    if (connector.type == ConnectorType.SCALE_CHIPSEA) {
                                        chipSeaScaleConnector = connector;
                                        break;
                                    }
                                }
                            }
                        }

                        // Only the first connectors section is searched; the outer loop stops
                        // after it even when no scale connector was found.
                        break;
                    }
                }
            }

            // The scale connector from this response is written to its file through the DAO; if
            // the response has none, that file is deleted, so the stored copy always follows the
            // latest non-empty list.
            if (chipSeaScaleConnector != null) {
                ReadWriteFileJob.writeFile(new DaoChipSeaScale(), chipSeaScaleConnector);
            } else {
                ReadWriteFileJob.deleteFile(new DaoChipSeaScale());
            }
        }

        return items;
    }

    /**
     * Persists the tip id first, so the tip stays hidden on later loads even if it is not found in
     * the current sections. It then removes the tip from the first tips section that holds it and
     * returns that section's index, or -1.
     */
    public static int closeFeaturedItemTips(ItemTips tips, ArrayList<Section> sections) {
        TipsPersistentIds.add(tips);

        int sLength = sections.size();

        for (int i = 0; i < sLength; i++) {
            Section section = sections.get(i);

            if (section.type == SectionType.TIPS_PANORAMA || section.type == SectionType.TIPS_SQUARE) {
                if (section.items != null) {
                    int iLength = section.items.size();

                    for (int x = 0; x < iLength; x++) {
                        GenericItem item = section.items.get(x);

                        if (item instanceof ItemTips) {
                            ItemTips typedItem = (ItemTips) item;

                            if (StringUtils.equals(typedItem.id, tips.id)) {
                                // Once a match is removed the method returns at once, so the
                                // cached sizes used by the loops are not read again after the list
                                // changes.
                                section.items.remove(x);

                                if (section.items.size() == 0) {
                                    // Example: a tips section holding only the closed tip becomes
                                    // empty and is removed entirely, and the returned index then
                                    // points at where that section used to be.
                                    sections.remove(i);
                                }

                                return i;
                            }
                        }
                    }
                }
            }
        }

        return -1;
    }

    // ---------------------------------------------------------------------------------------------
    // HELPER CLASSES
    // ---------------------------------------------------------------------------------------------

    private class ExerciseItemContext extends AbstractItemContext<ExercisePreview> {

        /**
         * Each context wraps one found item. The section form records the section's index in the
         * top-level list, the item's index inside section.items and the section itself; the flat
         * form records only the item's index. The refreshItemAdapter and removeItemAdapter calls
         * used by the event handlers come from AbstractItemContext.
         */
        public ExerciseItemContext(int sectionIndex, int itemIndex, Section section, ExercisePreview item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public ExerciseItemContext(int itemIndex, ExercisePreview item) {
            super(itemIndex, item);
        }

    }

    private class ProgramItemContext extends AbstractItemContext<ProgramPreview> {

        public ProgramItemContext(int sectionIndex, int itemIndex, Section section, ProgramPreview item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public ProgramItemContext(int itemIndex, ProgramPreview item) {
            super(itemIndex, item);
        }

    }

    private class FormItemContext extends AbstractItemContext<FormPreview> {

        public FormItemContext(int sectionIndex, int itemIndex, Section section, FormPreview item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public FormItemContext(int itemIndex, FormPreview item) {
            super(itemIndex, item);
        }

    }

    private class WorkoutItemContext extends AbstractItemContext<WorkoutPreview> {

        public WorkoutItemContext(int sectionIndex, int itemIndex, Section section, WorkoutPreview item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public WorkoutItemContext(int itemIndex, WorkoutPreview item) {
            super(itemIndex, item);
        }

    }

    private class TrainingItemContext extends AbstractItemContext<TrainingPreview> {

        public TrainingItemContext(int sectionIndex, int itemIndex, Section section, TrainingPreview item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public TrainingItemContext(int itemIndex, TrainingPreview item) {
            super(itemIndex, item);
        }

    }

    private class ProductItemContext extends AbstractItemContext<ProductPreview> {

        public ProductItemContext(int sectionIndex, int itemIndex, Section section, ProductPreview item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public ProductItemContext(int itemIndex, ProductPreview item) {
            super(itemIndex, item);
        }

    }

    private class RecipeItemContext extends AbstractItemContext<RecipePreview> {

        public RecipeItemContext(int sectionIndex, int itemIndex, Section section, RecipePreview item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public RecipeItemContext(int itemIndex, RecipePreview item) {
            super(itemIndex, item);
        }

    }

    private class NutritionPlanItemContext extends AbstractItemContext<NutritionPlanPreview> {

        public NutritionPlanItemContext(int sectionIndex, int itemIndex, Section section, NutritionPlanPreview item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public NutritionPlanItemContext(int itemIndex, NutritionPlanPreview item) {
            super(itemIndex, item);
        }

    }

    private class AuthorItemContext extends AbstractItemContext<Author> {

        public AuthorItemContext(int sectionIndex, int itemIndex, Section section, Author item) {
            super(sectionIndex, itemIndex, section, item);
        }

        public AuthorItemContext(int itemIndex, Author item) {
            super(itemIndex, item);
        }

    }

    /**
     * Walks getDataList according to mListType. In section mode it checks every item of every
     * section; in flat mode it checks each entry. Example: sections [S0 with (workout, exercise
     * 5)] and id 5 give a section context of 0, item 1 and S0.
     */
    private ExerciseItemContext getExerciseContext(long id) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            // In section mode every top-level entry is cast to Section, so this relies on
            // mListType and the adapter list agreeing.
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof ExercisePreview) {
                            ExercisePreview item = (ExercisePreview) object;

                            if (item.id == id) {
                                return new ExerciseItemContext(pos, posSub, section, item);
                            }
                        }

                        // The counter grows for every item, matching or not, so the recorded index
                        // is the item's true position in section.items.
                        posSub++;
                    }

                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof ExercisePreview) {
                    ExercisePreview preview = (ExercisePreview) sectionObject;

                    if (preview.id == id) {
                        return new ExerciseItemContext(pos, preview);
                    }
                }
            }

            // Counts top-level entries, so it is the section index in section mode and the item
            // index in flat mode.
            pos++;
        }

        // Null means either no match or no list type yet; every caller checks for null before
        // acting.
        return null;
    }

    private ProgramItemContext getProgramContext(long id) {
        return getProgramContext(id, false);
    }

    /**
     * With isSource the match uses getSourceId(), which the favorite events need. Otherwise a
     * preview that owns a user program matches on that program's id, and only a preview without
     * one matches on its own id.
     */
    private ProgramItemContext getProgramContext(long id, boolean isSource) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof ProgramPreview) {
                            ProgramPreview item = (ProgramPreview) object;

                            if (isSource) {
                                if (item.getSourceId() == id) {
                                    return new ProgramItemContext(pos, posSub, section, item);
                                }
                            } else if ((item.userProgram != null && item.userProgram.id == id) || (item.userProgram == null && item.id == id)) {
                                return new ProgramItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }

                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof ProgramPreview) {
                    ProgramPreview item = (ProgramPreview) sectionObject;

                    if (isSource) {
                        if (item.getSourceId() == id) {
                            return new ProgramItemContext(pos, item);
                        }
                    } else if ((item.userProgram != null && item.userProgram.id == id) || (item.userProgram == null && item.id == id)) {
                        return new ProgramItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    /**
     * Form ids are strings compared with StringUtils.equals; otherwise the walk and index rules
     * are those of the exercise lookup.
     */
    private FormItemContext getFormContext(String id) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof FormPreview) {
                            FormPreview item = (FormPreview) object;

                            if (StringUtils.equals(id, item.id)) {
                                return new FormItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }

                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof FormPreview) {
                    FormPreview item = (FormPreview) sectionObject;

                    if (StringUtils.equals(id, item.id)) {
                        return new FormItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    /**
     * Matches workouts by numeric id with the same walk and index rules as the other lookups.
     */
    private WorkoutItemContext getWorkoutContext(long id) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof WorkoutPreview) {
                            WorkoutPreview item = (WorkoutPreview) object;

                            if (item.id == id) {
                                return new WorkoutItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }
                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof WorkoutPreview) {
                    WorkoutPreview item = (WorkoutPreview) sectionObject;

                    if (item.id == id) {
                        return new WorkoutItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    /**
     * Training ids are strings read through getId() and compared with StringUtils.equals.
     */
    private TrainingItemContext getTrainingContext(String id) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof TrainingPreview) {
                            TrainingPreview item = (TrainingPreview) object;

                            if (StringUtils.equals(item.getId(), id)) {
                                return new TrainingItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }

                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof TrainingPreview) {
                    TrainingPreview item = (TrainingPreview) sectionObject;

                    if (StringUtils.equals(item.getId(), id)) {
                        return new TrainingItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    /**
     * The isBooking() test is evaluated before item.booking.id is read, so trainings that are not
     * bookings are skipped.
     */
    private TrainingItemContext getTrainingContextByBooking(String bookingId) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof TrainingPreview) {
                            TrainingPreview item = (TrainingPreview) object;

                            if (item.isBooking() && StringUtils.equals(item.booking.id, bookingId)) {
                                return new TrainingItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }

                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof TrainingPreview) {
                    TrainingPreview item = (TrainingPreview) sectionObject;

                    if (item.isBooking() && StringUtils.equals(item.booking.id, bookingId)) {
                        return new TrainingItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    /**
     * Matches products by numeric id with the shared walk and index rules.
     */
    private ProductItemContext getProductContext(long id) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof ProductPreview) {
                            ProductPreview item = (ProductPreview) object;

                            if (item.id == id) {
                                return new ProductItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }
                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof ProductPreview) {
                    ProductPreview item = (ProductPreview) sectionObject;

                    if (item.id == id) {
                        return new ProductItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    /**
     * Matches recipes by numeric id with the shared walk and index rules.
     */
    private RecipeItemContext getRecipeContext(long id) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof RecipePreview) {
                            RecipePreview item = (RecipePreview) object;

                            if (item.id == id) {
                                return new RecipeItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }
                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof RecipePreview) {
                    RecipePreview item = (RecipePreview) sectionObject;

                    if (item.id == id) {
                        return new RecipeItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    /**
     * Matches nutrition plans by numeric id with the shared walk and index rules.
     */
    private NutritionPlanItemContext getNutritionPlanContext(long id) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof NutritionPlanPreview) {
                            NutritionPlanPreview item = (NutritionPlanPreview) object;

                            if (item.id == id) {
                                return new NutritionPlanItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }
                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof NutritionPlanPreview) {
                    NutritionPlanPreview item = (NutritionPlanPreview) sectionObject;

                    if (item.id == id) {
                        return new NutritionPlanItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    /**
     * Users and clubs are told apart by type as well as id. For example, id 12 with isUser true
     * skips a ClubPreview with id 12 and matches only a UserPreview.
     */
    private AuthorItemContext getAuthorContext(long id, boolean isUser) {
        int pos = 0;
        int posSub;

        for (Object sectionObject : getDataList()) {
            if (mListType == DataList.ListType.SECTION) {
                Section section = (Section) sectionObject;

                if (section.items != null) {
                    posSub = 0;

                    for (Object object : section.items) {
                        if (object instanceof Author) {
                            Author item = (Author) object;

                            if (item.id == id && ((isUser && item instanceof UserPreview) || (!isUser && item instanceof ClubPreview))) {
                                return new AuthorItemContext(pos, posSub, section, item);
                            }
                        }

                        posSub++;
                    }
                }
            } else if (mListType == DataList.ListType.SIMPLE) {
                if (sectionObject instanceof Author) {
                    Author item = (Author) sectionObject;

                    if (item.id == id && ((isUser && item instanceof UserPreview) || (!isUser && item instanceof ClubPreview))) {
                        return new AuthorItemContext(pos, item);
                    }
                }
            }

            pos++;
        }

        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Event bus
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnFiltersChangedEvent event) {
        LOGD(TAG, "OnFiltersChangedEvent received:");

        // Filter events meant for other lists are ignored; only events carrying this fragment's
        // unique id are applied.
        if (event.mUniqueId == mUniqueId) {
            mFiltersList = new FiltersList(event.mFiltersList);
            // The stored initial url is cleared before reloading, and the reload uses the current
            // query and the new filters as url parameters; the sticky header tags are refreshed
            // first to show the new filters.
            clearInitialUrl();
            refreshStickyHeaderTags(mFiltersList);
            loadDataList(getInitialUrl(), mQuery, false, true, true, false, mFiltersList.toUrlParameters());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserAccountTypeEvent event) {
        LOGD(TAG, "RefreshUserAccountTypeEvent received:");
        // A change of account type reloads the whole list through the swipe-refresh path.
        loadDataBySwipe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserLoggedEvent event) {
        LOGD(TAG, "RefreshUserLoggedEvent received:");

        // Events that only refresh the chat state do not reload the list.
        if (!event.mRefreshChatState) {
            loadDataList();
        }
    }

    /**
     * Without a thread mode EventBus uses its default posting mode, so this handler, and the
     * adapter refresh inside it, runs on whatever thread posted the event.
     */
    @Subscribe
    public void onEvent(RefreshUserEvent event) {
        LOGD(TAG, "RefreshUserEvent received:");

        // Only a UserPreview with the event user's id is patched; the copied fields are those a
        // user preview displays.
        AuthorItemContext context = getAuthorContext(event.mUser.id, true);

        if (context != null) {
            UserPreview item = (UserPreview) context.item;

            item.following = event.mUser.following;
            item.firstname = event.mUser.firstname;
            item.lastname = event.mUser.lastname;
            item.picture = event.mUser.picture;
            item.gender = event.mUser.gender;
            item.coachAttachmentState = event.mUser.coachAttachmentState;

            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUnitsEvent event) {
        LOGD(TAG, "RefreshUnitsEvent received:");
        loadDataList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExternalOrderEvent event) {
        LOGD(TAG, "ExternalOrderEvent received");
        loadDataBySwipe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshClubRegisterEvent event) {
        LOGD(TAG, "RefreshClubRegisterEvent received:");

        // The filter id stored under this club's id is removed from the data holder before
        // reloading, so the next request is built without it.
        MyApplication.getInstance().getDataHolder().removeFilterId(Long.toString(event.mClubId));
        loadDataBySwipe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCoachAttachmentEvent event) {
        LOGD(TAG, "RefreshCoachAttachmentEvent received:");

        // Failed coach attachments change nothing; a success clears the filter id stored under the
        // event's id and reloads.
        if (event.mIsSuccessful) {
            MyApplication.getInstance().getDataHolder().removeFilterId(Long.toString(event.mId));
            loadDataBySwipe();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // WorkoutWOD
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkoutJob.AddFavoriteEvent event) {
        LOGD(TAG, "AddFavoriteEvent received:");

        WorkoutItemContext context = getWorkoutContext(event.mWorkoutId);

        if (context != null) {
            // Reconciles the flag flipped in onClickFavoriteItem: after an add, the flag equals
            // the job's success.
            context.item.isFavorite = event.mIsSuccessful;
            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkoutJob.RemoveFavoriteEvent event) {
        LOGD(TAG, "RemoveFavoriteEvent received:");

        WorkoutItemContext context = getWorkoutContext(event.mWorkoutId);

        if (context != null) {
            // After a remove the flag is the opposite of success, so a failed remove leaves the
            // workout marked as a favorite.
            context.item.isFavorite = !event.mIsSuccessful;
            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkoutNotFoundEvent event) {
        LOGD(TAG, "WorkoutNotFoundEvent received:");

        // A workout reported as not found is removed from the shown list; if it is not loaded
        // here, nothing happens.
        WorkoutItemContext context = getWorkoutContext(event.mId);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteWorkoutEvent event) {
        LOGD(TAG, "DeleteWorkoutEvent received:");

        // Deletions remove the shown workout whatever the event's success value, since this
        // handler never reads one.
        WorkoutItemContext context = getWorkoutContext(event.mWorkoutId);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseWorkoutEvent event) {
        LOGD(TAG, "PurchaseWorkoutEvent received:");

        WorkoutItemContext context = getWorkoutContext(event.mWorkoutId);

        if (context != null) {
            // Only items that carry a purchase object are marked as bought; items without one are
            // left unrefreshed.
            if (context.item.purchase != null) {
                context.item.purchase.isPurchased = true;
                context.refreshItemAdapter(mItemAdapter);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Form
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FormNotFoundEvent event) {
        LOGD(TAG, "FormNotFoundEvent received:");

        FormItemContext context = getFormContext(event.mIdStr);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FormJob.UpdateFormEvent event) {
        LOGD(TAG, "UpdateFormEvent received:");

        // A successful form update reloads the whole list instead of patching a single item.
        if (event.mIsSuccessful) {
            loadDataBySwipe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FormJob.DeleteFormEvent event) {
        LOGD(TAG, "DeleteFormEvent received:");

        if (event.mIsSuccessful) {
            loadDataBySwipe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshLiveUpdatedEvent event) {
        LOGD(TAG, "RefreshLiveUpdatedEvent received");

        // The lookup serves only as a filter: the list reloads only when it shows the workout
        // named in the event.
        WorkoutItemContext context = getWorkoutContext(event.mWorkoutId);

        if (context != null) {
            loadDataBySwipe();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Training activity
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshBookingUpdatedEvent event) {
        LOGD(TAG, "RefreshBookingUpdatedEvent received");

        // Reloads only when a training linked to the updated booking is on screen.
        TrainingItemContext context = getTrainingContextByBooking(event.mBookingId);

        if (context != null) {
            loadDataBySwipe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainingNotFoundEvent event) {
        LOGD(TAG, "TrainingNotFoundEvent received:");

        TrainingItemContext context = getTrainingContext(event.mTrainingId);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainingJob.AddTrainingEvent event) {
        LOGD(TAG, "AddTrainingEventJob received:");

        if (event.mIsSuccessful) {
            loadDataBySwipe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainingJob.DeleteTrainingEvent event) {
        LOGD(TAG, "DeleteTrainingEvent received #" + event.mTrainingId);

        if (event.mIsSuccessful) {
            // Removal happens only after a successful delete, and only if the training is on
            // screen.
            TrainingItemContext context = getTrainingContext(event.mTrainingId);

            if (context != null) {
                context.removeItemAdapter(mItemAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrainingJob.UpdateTrainingEvent event) {
        LOGD(TAG, "UpdateTrainingEvent received #");

        if (event.mIsSuccessful) {
            // Updates that only touch notes are ignored; other updates copy the displayed training
            // fields and refresh that single row.
            if (!event.mIsNotes) {
                TrainingItemContext context = getTrainingContext(event.mTrainingId);

                if (context != null) {
                    context.item.name = event.mTraining.getName();
                    context.item.datetime = event.mTraining.datetime;
                    context.item.state = event.mTraining.state;
                    context.item.duration = event.mTraining.duration;
                    context.item.distance = event.mTraining.distance;
                    context.item.isMeters = event.mTraining.isMeters;
                    context.item.nbSteps = event.mTraining.nbSteps;
                    context.item.nbExercises = event.mTraining.nbExercises;
                    context.item.energy = event.mTraining.energy;
                    context.item.nbRecords = event.mTraining.nbRecords;
                    context.item.activityType = event.mTraining.activityType;
                    context.item.points = event.mTraining.points;

                    context.refreshItemAdapter(mItemAdapter);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTrainingEvent event) {
        LOGD(TAG, "RefreshTrainingEvent received");

        TrainingItemContext context = getTrainingContext(event.mTrainingId);

        if (context != null) {
            loadDataBySwipe();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Program
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgramJob.AddFavoriteEvent event) {
        LOGD(TAG, "AddFavoriteEvent received:");

        // Program favorite events carry the source id, so the lookup matches on getSourceId();
        // after an add, setFavorite receives the job's success.
        ProgramItemContext context = getProgramContext(event.mProgramId, true);

        if (context != null) {
            context.item.setFavorite(event.mIsSuccessful);
            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgramJob.RemoveFavoriteEvent event) {
        LOGD(TAG, "RemoveFavoriteEvent received:");

        ProgramItemContext context = getProgramContext(event.mProgramId, true);

        if (context != null) {
            // After a remove the favorite becomes the opposite of success, so a failed remove
            // keeps the program marked.
            context.item.setFavorite(!event.mIsSuccessful);
            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgramNotFoundEvent event) {
        LOGD(TAG, "ProgramNotFoundEvent received:");

        // Not-found, delete, update and purchase events match the user program id first and the
        // preview's own id second.
        ProgramItemContext context = getProgramContext(event.mId);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgramJob.DeleteProgramEvent event) {
        LOGD(TAG, "DeleteProgramEvent received:");

        if (event.mIsSuccessful) {
            ProgramItemContext context = getProgramContext(event.mProgramId);

            if (context != null) {
                context.removeItemAdapter(mItemAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgramJob.UpdateProgramEvent event) {
        LOGD(TAG, "UpdateProgramEventJob received:");

        ProgramItemContext context = getProgramContext(event.mProgram.id);

        if (context != null) {
            // Canceled or finished programs leave the list; any other state updates the row's
            // state and start date in place.
            if (event.mProgram.state == ContentState.CANCELED || event.mProgram.state == ContentState.FINISHED) {
                context.removeItemAdapter(mItemAdapter);
            } else {
                context.item.state = event.mProgram.state;
                context.item.startedAt = event.mProgram.startedAt;
                context.refreshItemAdapter(mItemAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseProgramEvent event) {
        LOGD(TAG, "PurchaseProgramEvent received:");

        ProgramItemContext context = getProgramContext(event.mProgramId);

        if (context != null) {
            if (context.item.purchase != null) {
                context.item.purchase.isPurchased = true;
                context.refreshItemAdapter(mItemAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronizeProgramEvent event) {
        LOGD(TAG, "SynchronizeProgramEvent received:");
        // Program synchronization always reloads the whole list, whether or not the program is on
        // screen.
        loadDataBySwipe();
    }

    // ---------------------------------------------------------------------------------------------
    // Exercise
    // ---------------------------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExerciseJob.AddFavoriteEvent event) {
        LOGD(TAG, "AddFavoriteEvent received:");

        ExerciseItemContext context = getExerciseContext(event.mExerciseId);

        if (context != null) {
            // Exercise favorites use the same reconciliation: after an add the flag equals the
            // job's success.
            context.item.isFavorite = event.mIsSuccessful;
            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExerciseJob.RemoveFavoriteEvent event) {
        LOGD(TAG, "RemoveFavoriteEvent received:");

        ExerciseItemContext context = getExerciseContext(event.mExerciseId);

        if (context != null) {
            // After a remove the flag is the opposite of success.
            context.item.isFavorite = !event.mIsSuccessful;
            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExerciseNotFoundEvent event) {
        LOGD(TAG, "ExerciseNotFoundEvent received:");

        ExerciseItemContext context = getExerciseContext(event.mId);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExerciseJob.DeleteExerciseEvent event) {
        LOGD(TAG, "DeleteExerciseEvent received:");

        if (event.mIsSuccessful) {
            // Removal only after a successful delete of an exercise that is on screen.
            ExerciseItemContext context = getExerciseContext(event.mExerciseId);

            if (context != null) {
                context.removeItemAdapter(mItemAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExerciseJob.RefreshExerciseEvent event) {
        LOGD(TAG, "RefreshExerciseEvent received:");

        if (event.mIsSuccessful) {
            ExerciseItemContext context = getExerciseContext(event.mExercise.id);

            // A refreshed exercise that is on screen triggers a full reload through loadDataList
            // rather than the swipe path.
            if (context != null) {
                loadDataList();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Recipe
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecipeJob.AddFavoriteEvent event) {
        LOGD(TAG, "AddFavoriteEvent received:");

        RecipeItemContext context = getRecipeContext(event.mRecipeId);

        if (context != null) {
            // Recipe favorites follow the same reconciliation rule as workouts and exercises.
            context.item.isFavorite = event.mIsSuccessful;
            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecipeJob.RemoveFavoriteEvent event) {
        LOGD(TAG, "RemoveFavoriteEvent received:");

        RecipeItemContext context = getRecipeContext(event.mRecipeId);

        if (context != null) {
            // After a remove the flag is the opposite of success.
            context.item.isFavorite = !event.mIsSuccessful;
            context.refreshItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecipeNotFoundEvent event) {
        LOGD(TAG, "RecipeNotFoundEvent received:");

        // A recipe reported as not found is removed if it is shown.
        RecipeItemContext context = getRecipeContext(event.mId);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Nutrition plan
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NutritionPlanNotFoundEvent event) {
        LOGD(TAG, "NutritionPlanNotFoundEvent received:");

        // A nutrition plan reported as not found is removed if it is shown.
        NutritionPlanItemContext context = getNutritionPlanContext(event.mId);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NutritionPlanJob.UpdateNutritionPlanEvent event) {
        LOGD(TAG, "UpdateNutritionPlanEvent received:");

        NutritionPlanItemContext context = getNutritionPlanContext(event.mNutritionPlan.id);

        if (context != null) {
            // Canceled or finished plans leave the list; otherwise the row's state and start date
            // are updated and redrawn.
            if (event.mNutritionPlan.state == ContentState.CANCELED || event.mNutritionPlan.state == ContentState.FINISHED) {
                context.removeItemAdapter(mItemAdapter);
            } else {
                context.item.state = event.mNutritionPlan.state;
                context.item.startedAt = event.mNutritionPlan.startedAt;
                context.refreshItemAdapter(mItemAdapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseNutritionPlanEvent event) {
        LOGD(TAG, "PurchaseNutritionPlanEvent received:");

        NutritionPlanItemContext context = getNutritionPlanContext(event.mNutritionPlanId);

        if (context != null) {
            // The purchase flag is set only when the plan carries a purchase object.
            if (context.item.purchase != null) {
                context.item.purchase.isPurchased = true;
                context.refreshItemAdapter(mItemAdapter);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Product
    // ---------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductNotFoundEvent event) {
        LOGD(TAG, "ProductNotFoundEvent received:");

        // A product reported as not found is removed if it is shown.
        ProductItemContext context = getProductContext(event.mId);

        if (context != null) {
            context.removeItemAdapter(mItemAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseProductEvent event) {
        LOGD(TAG, "PurchaseProductEvent received:");

        ProductItemContext context = getProductContext(event.mProductId);

        if (context != null) {
            // The purchase flag is set only when the product carries a purchase object.
            if (context.item.purchase != null) {
                context.item.purchase.isPurchased = true;
                context.refreshItemAdapter(mItemAdapter);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Extend methods
    // ---------------------------------------------------------------------------------------------

    protected boolean extendClickItem(GenericItem item, Object object, int position) {
        // Subclass hook for item taps: returning true marks the tap as handled and skips the
        // built-in routing in onClickItem.
        return false;
    }

    protected boolean extendClickItemButton(GenericItem item, int button) {
        // Subclass hook for item buttons: returning true skips the tips and user-health handling.
        return false;
    }

    protected boolean extendClickSectionButton(Section section) {
        // Subclass hook for section buttons: returning true skips the section-type and url
        // routing.
        return false;
    }

}
