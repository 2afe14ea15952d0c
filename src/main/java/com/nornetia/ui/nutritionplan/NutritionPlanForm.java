/*
 * Shows one nutrition plan in a form screen and drives the actions on it: plan it into the diary,
 * leave it, delete it, or unlock paid content. The plan arrives as a marshalled preview in the
 * arguments and is shown at once. It is then fetched from the server by id, and refreshPlan
 * redraws every slice and the bottom bar from the result. Actions that change server data are
 * queued as background jobs. Their results come back as EventBus events, and the matching onEvent
 * handler refreshes the form, exits it, or, on a 409 planning conflict, offers to force the
 * planning. Which bottom bar buttons and menu items appear depends on whether the plan has a state
 * and on what the user may access.
 */
package com.nornetia.ui.nutritionplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.jobs.form.FormJob;
import com.nornetia.jobs.nutrition.NutritionPlanJob;
import com.nornetia.model.ContentState;
import com.nornetia.model.TimeUnits;
import com.nornetia.model.nutritionplan.AddNutritionPlanRequestParams;
import com.nornetia.model.nutritionplan.NutritionPlan;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.model.user.User;
import com.nornetia.model.user.UserCompact;
import com.nornetia.network.RestApiNutrition;
import com.nornetia.network.error.GenericException;
import com.nornetia.ui.dialog.AlertDialogFragment;
import com.nornetia.ui.dialog.NutritionPlanDialogFragment;
import com.nornetia.ui.dialog.PurchaseDialogFragment;
import com.nornetia.ui.event.CloseActivitiesEvent;
import com.nornetia.ui.event.EmailValidationEvent;
import com.nornetia.ui.event.NutritionPlanNotFoundEvent;
import com.nornetia.ui.event.PurchaseNutritionPlanEvent;
import com.nornetia.ui.event.RefreshUnitsEvent;
import com.nornetia.ui.event.SelectMainNavItemEvent;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.generic.GenericItemsListFragment;
import com.nornetia.ui.main.MainActivity;
import com.nornetia.ui.premium.PremiumFragment;
import com.nornetia.ui.widget.form.ContentFormFragment;
import com.nornetia.ui.widget.list.PagingList;
import com.nornetia.ui.widget.slice.SliceCreatedBy;
import com.nornetia.ui.widget.slice.SliceFilesList;
import com.nornetia.ui.widget.slice.SliceInfoBar;
import com.nornetia.ui.widget.slice.SliceMessage;
import com.nornetia.ui.widget.slice.SlicePremium;
import com.nornetia.ui.widget.text.BackgroundLabelTextView;
import com.nornetia.ui.wizard.plan.PlanWizardActivity;
import com.nornetia.util.CompatUtils;
import com.nornetia.util.CrashlyticsUtils;
import com.nornetia.util.HelpUtils;
import com.nornetia.util.NetworkUtils;
import com.nornetia.util.ParcelableUtils;
import com.nornetia.util.StringUtils;
import com.nornetia.util.UIUtils;
import com.google.android.material.chip.ChipGroup;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.nornetia.util.LogUtils.LOGD;
import static com.nornetia.util.LogUtils.LOGE;
import static com.nornetia.util.LogUtils.makeLogTag;

public class NutritionPlanForm extends ContentFormFragment {

  /**
   * Sent inside CloseActivitiesEvent so that other open forms registered under this name can close
   * themselves for the same plan id.
   */
  public static final String NAME = "NutritionPlanForm";

  private static final String TAG = makeLogTag(NutritionPlanForm.class);

  /**
   * Holds the NutritionPlanPreview marshalled to bytes, and onViewCreated reads it back from this
   * key.
   */
  public static final String BUNDLE_KEY_NUTRITION_PLAN = "nutrition_plan";

  private AppCompatTextView mTitleTextView;
  private BackgroundLabelTextView mStateTextView;
  private SlicePremium mPremiumView;
  private SliceInfoBar mCharacteristicsView;
  private AppCompatTextView mDescriptionTextView;
  private ChipGroup mTagsView;
  private SliceCreatedBy mCreatedByView;
  private SliceMessage mNotesView;
  private SliceFilesList mFilesListView;

  /**
   * Starts as a NutritionPlan built from the argument preview. refreshPlan and the
   * UpdateNutritionPlanEvent handler replace it wholesale, so other code must not keep a reference
   * to an older instance.
   */
  private NutritionPlan mNutritionPlan;
  /**
   * Read from the "meal_date" argument, and an empty string when that key is absent; it is only
   * passed on to the planning wizard.
   */
  private String mDiaryDate;
  /**
   * Date of the last planning request, saved so that the force-plan retry after a 409 conflict can
   * reuse it.
   */
  private String mPlanDate;
  /**
   * The user whose id is sent with getNutritionPlan when the plan has a state; it falls back to
   * the logged user when no user is passed in.
   */
  private UserCompact mUser;


  /**
   * Delegates to the notifId overload with -1, so the bundle holds neither a user nor a diary
   * date.
   */
  public static Bundle createBundle(@NonNull NutritionPlanPreview plan) {
    return createBundle(plan, -1);
  }

  public static Bundle createBundle(@NonNull NutritionPlanPreview plan, String diaryDate) {
    return createBundle(plan, null, diaryDate);
  }

  public static Bundle createBundle(@NonNull NutritionPlanPreview plan, UserCompact user) {
    return createBundle(plan, user, null);
  }

  /**
   * Writes only the parts that are present: a null user or an empty date leaves its key out, and
   * onViewCreated then falls back to the logged user or an empty string. The user is wrapped in a
   * new UserCompact before marshalling, and notif_id is always -1 here.
   */
  public static Bundle createBundle(@NonNull NutritionPlanPreview plan, UserCompact user, String diaryDate) {
    Bundle args = new Bundle();

    if (plan != null) {
      args.putByteArray(BUNDLE_KEY_NUTRITION_PLAN, ParcelableUtils.marshall(plan));
    }

    if (user != null) {
      args.putByteArray("user_preview", ParcelableUtils.marshall(new UserCompact(user)));
    }

    if (!TextUtils.isEmpty(diaryDate)) {
      args.putString("meal_date", diaryDate);
    }

    args.putLong("notif_id", -1);

    return args;
  }

  /**
   * Stores only the plan and the given notification id, so the user and date keys are missing and
   * their defaults apply.
   */
  public static Bundle createBundle(@NonNull NutritionPlanPreview plan, long notifId) {
    Bundle args = new Bundle();

    if (plan != null) {
      args.putByteArray(BUNDLE_KEY_NUTRITION_PLAN, ParcelableUtils.marshall(plan));
    }

    args.putLong("notif_id", notifId);

    return args;
  }

  /**
   * The preview carries only the id, so the title and details stay incomplete until getPlan
   * returns.
   */
  public static Bundle createBundle(long planId) {
    return createBundle(new NutritionPlanPreview(planId), -1);
  }

  public static NutritionPlanForm newInstance(Bundle args) {
    NutritionPlanForm fragment = new NutritionPlanForm();
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The arguments are decoded before the superclass call, so the plan and user are already set
    // for anything that call triggers.
    Bundle args = getArguments();

    mDiaryDate = args.getString("meal_date", "");
    // Assumes the plan key is present; every createBundle overload writes it whenever the plan is
    // non-null.
    mNutritionPlan = new NutritionPlan(ParcelableUtils.unmarshall(args.getByteArray(BUNDLE_KEY_NUTRITION_PLAN), NutritionPlanPreview.CREATOR));

    if (args.containsKey("user_preview")) {
      // A passed user is rebuilt as a User from its compact form; with no such key the logged user
      // is used instead.
      mUser = new User(ParcelableUtils.unmarshall(args.getByteArray("user_preview"), UserCompact.CREATOR));
    } else {
      mUser = User.getLoggedUser();
    }

    super.onViewCreated(view, savedInstanceState);

    // Close others nutrition plan form
    EventBus.getDefault().post(new CloseActivitiesEvent(mUniqueId, mNutritionPlan.id, new String[]{NAME}));

    // Menu items are enabled or not by isOptionsItemMenuEnable, which depends on the plan state.
    setHasOptionsMenu(true);

    // The preview's name is shown at once so the screen is not blank while the full plan loads.
    setTitle(mNutritionPlan.getName());
    mTitleTextView.setText(mNutritionPlan.getName());
    // Lets the user tap links inside the HTML description that refreshPlan sets.
    mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
    mFilesListView.setHeader(getString(R.string.files));
    // The notes slice is hidden here, and nothing in this class shows it again.
    mNotesView.setVisibility(View.GONE);

    startDataLoading();
  }

  @Override
  protected int getChildFormLayoutResource() {
    return R.layout.nutrition_plan_form;
  }

  /**
   * Each view is cast to a fixed widget type, so the layout must declare these ids with these
   * classes or a ClassCastException is thrown.
   */
  @Override
  protected void bindChildForm(View view) {
    mTitleTextView = view.findViewById(R.id.title);
    mStateTextView = view.findViewById(R.id.state);
    mPremiumView = view.findViewById(R.id.premium);
    mCharacteristicsView = view.findViewById(R.id.characteristics);
    mDescriptionTextView = view.findViewById(R.id.description);
    mTagsView = view.findViewById(R.id.tags);
    mCreatedByView = view.findViewById(R.id.created_by);
    mNotesView = view.findViewById(R.id.notes);
    mFilesListView = view.findViewById(R.id.files);
  }

  /**
   * Reacts only when the bought sku matches this plan's purchase sku, so purchases of other items
   * and plans without a purchase are ignored. The files list is rebuilt because file open rights
   * can change, and the bottom bar is rebuilt because the unlock button may no longer apply.
   */
  @Override
  protected void onPurchaseSuccessful(String sku) {
    if (mNutritionPlan.purchase != null && StringUtils.equals(mNutritionPlan.purchase.sku, sku)) {

      // Update object rights
      mNutritionPlan.setPurchaseSuccessful();

      // Refresh form
      refreshFilesList();
      setBottomBarButtons();

      // Notify others activities to update tabs
      EventBus.getDefault().post(new PurchaseNutritionPlanEvent(mUniqueId, mNutritionPlan.id));

      // Advise the user
      showTipMessage(getString(R.string.purchase_successful));
    }
  }

  /**
   * Both the retry-connection listener and the generic button listener simply run getPlan again.
   */
  @Override
  protected View.OnClickListener getOnClickRetryConnectionListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPlan();
      }
    };
  }

  @Override
  protected View.OnClickListener getOnClickButtonListener() {
    return getOnClickRetryConnectionListener();
  }

  @Override
  protected void startDataLoading() {
    getPlan();
  }

  /**
   * When offline it does nothing at all: no request, no callback and no error display. Both
   * callbacks check isAdded, because the response can arrive after the fragment has been detached
   * and touching views or resources would then fail. The pending request is kept in
   * mNetworkPendingGetRequest. The user id argument is -1 when the plan has no state and mUser.id
   * otherwise.
   */
  private void getPlan() {
    if (isConnectivityAvailable()) {
      mNetworkPendingGetRequest = getWebServicesModule().provideRestApiNutrition().getNutritionPlan(new RestApiNutrition.OnGetNutritionPlanListener() {
        @Override
        public void onResult(@NonNull NutritionPlan plan) {
          if (isAdded()) {
            LOGD(TAG, "Successful to getPlan() #" + mNutritionPlan.id);
            refreshPlan(plan);
          }
        }

        @Override
        public void onFailure(GenericException e) {
          if (isAdded()) {
            LOGE(TAG, "Failed to getPlan() #" + mNutritionPlan.id + " " + e.toString(), e);

            // A 404 tells the other open forms to drop this plan and closes this one. A 403 shows
            // the server message and closes. Any other status only marks the load as failed, so
            // the retry listener can start it again.
            if (e.getStatusCode() == 404) {
              showTipMessage(getString(R.string.nutrition_plan_not_found));
              // Notify others activities to remove tabs
              EventBus.getDefault().post(new NutritionPlanNotFoundEvent(mUniqueId, mNutritionPlan.id));
              exit();
            } else if (e.getStatusCode() == 403) {
              showTipMessage(e.getMessage());
              exit();
            } else {
              adviseDataTreatment(false);
            }
          }
        }
      }, mNutritionPlan.id, mNutritionPlan.getState() == null ? -1 : mUser.id);
    }
  }

  /**
   * Takes the new plan first, then redraws every slice inside one try block. Any exception while
   * drawing is logged, reported to Crashlytics and shown as a failed load instead of crashing the
   * screen.
   */
  private void refreshPlan(@NonNull NutritionPlan nutritionPlan) {
    mNutritionPlan = nutritionPlan;


    try {
      // Header
      mTitleTextView.setText(mNutritionPlan.getName());
      setTitle(mNutritionPlan.getName());

      // The state label is shown only for plans that have a state.
      if (mNutritionPlan.getState() != null) {
        mStateTextView.setVisibility(View.VISIBLE);
        UIUtils.setAbstractItemState(mNutritionPlan, mStateTextView, getContext());
      }

      // The duration is counted in weeks when there is at least one week, and in days otherwise.
      // For example, nbWeeks 0 and nbDays 5 give R.string.nb_days filled with 5 and the lowercased
      // plural for 5.
      mCharacteristicsView.setInfo(
              R.id.characteristic_weeks_count,
              getString(R.string.duration),
              getString(mNutritionPlan.getNbWeeks() > 0 ? R.string.nb_weeks : R.string.nb_days,
                      mNutritionPlan.getNbWeeks() > 0 ? mNutritionPlan.getNbWeeks() : mNutritionPlan.getNbDays(),
                      getResources()
                              .getQuantityString(
                                      mNutritionPlan.getNbWeeks() > 0 ? R.plurals.nb_weeks : R.plurals.nb_days,
                                      mNutritionPlan.getNbWeeks() > 0 ? mNutritionPlan.getNbWeeks() : mNutritionPlan.getNbDays()
                              )
                              .toLowerCase()
              )
      );

      // Start and end dates are shown only for a plan with a state, since they come from
      // getStartedAt and getEndedAt.
      if (mNutritionPlan.getState() != null) {
        mCharacteristicsView.setInfo(
                R.id.characteristic_started_date,
                getString(R.string.from_date),
                TimeUnits.dateToDDMMM(mNutritionPlan.getStartedAt())
        );

        mCharacteristicsView.setInfo(
                R.id.characteristic_ended_date,
                getString(R.string.to_date),
                TimeUnits.dateToDDMMM(mNutritionPlan.getEndedAt())
        );
      }

      // Shows the recipe count, with its plural word chosen for that count and lowercased, under
      // the preparation_duration label.
      mCharacteristicsView.setInfo(
              R.id.characteristic_recipes_count,
              getString(R.string.preparation_duration),
              getString(R.string.nb_recipes,
                      mNutritionPlan.getNbRecipes(),
                      getResources()
                              .getQuantityString(
                                      R.plurals.nb_recipes,
                                      mNutritionPlan.getNbRecipes()
                              )
                              .toLowerCase()
              )
      );

      // Images
      setImages(mNutritionPlan.getImageUri());

      // Premium
      mPremiumView.setContent(
              mNutritionPlan.needSubscription,
              getString(R.string.premium),
              mNutritionPlan.getSubscriptionsInfo()
      );

      // Description
      mDescriptionTextView.setText(CompatUtils.fromHtml(mNutritionPlan.getDescription()));
      // Visibility is decided from the raw description string, not from the HTML-converted text.
      mDescriptionTextView.setVisibility(!TextUtils.isEmpty(mNutritionPlan.getDescription()) ? View.VISIBLE : View.GONE);

      // Files
      refreshFilesList();

      // Tags
      setTags(
              mNutritionPlan.getTags(),
              mTagsView,
              null
      );

      // Created by
      mCreatedByView.setAuthor(mNutritionPlan.getAuthor(), this);

      // Bottom bar
      setBottomBarButtons();

      // Reached only when every step above succeeded.
      adviseDataTreatment(true);
    } catch (Exception e) {
      LOGE(TAG, "refreshPlan() failed: ", e);
      CrashlyticsUtils.log(TAG, e);
      adviseDataTreatment(false);
    }
  }

  /**
   * The click listener reads the file list from mNutritionPlan at click time, so it sees the
   * latest plan after a refresh. Files marked openDisabled open the unlock dialog instead of their
   * URL.
   */
  private void refreshFilesList() {
    mFilesListView.setFiles(mNutritionPlan.getFiles(), new PagingList.OnItemListClickListener() {
      @Override
      public void onItemClick(int position, boolean isItemListAdapter) {
        if (!mNutritionPlan.getFiles().get(position).openDisabled) {
          HelpUtils.openUrl(NutritionPlanForm.this, mNutritionPlan.getFiles().get(position).url);
        } else {
          unlockContent();
        }
      }
    });
  }

  @Override
  protected boolean isOptionsItemMenuEnable() {
    // The options menu, with its delete action, is offered only for a plan that has a state.
    return mNutritionPlan != null && mNutritionPlan.getState() != null;
  }

  @Override
  protected boolean isFavoriteItemMenuEnable() {
    return false;
  }

  @Override
  protected boolean isBillingEnable() {
    return true;
  }

  /**
   * Clears the bar first so repeated calls do not stack buttons. A plan with no state gets an
   * unlock button when the user lacks full access and a plan button otherwise. An IN_PROGRESS plan
   * gets a leave button, and any other state gets no buttons.
   */
  @Override
  protected void setBottomBarButtons() {
    clearBottomBarButtons();
    if (mNutritionPlan.getState() == null) {
      if (!HelpUtils.isFullAccessItem(mNutritionPlan.purchase, mNutritionPlan.isPremium, mNutritionPlan.needSubscription, mNutritionPlan.getAuthor())) {
        // The purchase type is computed once when the button is built, and the click lambda
        // captures that value.
        final HelpUtils.PurchaseType purchaseType = HelpUtils.getPurchaseType(mNutritionPlan.purchase, mNutritionPlan.getAuthor(), mNutritionPlan.needSubscription);

        setBottomBarButton(R.id.bottom_bar_unlock_button, mNutritionPlan.getPurchaseLabel(getString(R.string.unlock)), -1, HelpUtils.getPurchaseAds(mNutritionPlan.purchase, mNutritionPlan.author), view -> {
          // An external purchase opens the purchase URL only for a logged user with a valid email;
          // otherwise it posts an email validation request. A missing purchase shows an error tip,
          // and every other purchase type goes through the unlock dialog.
          if (purchaseType == HelpUtils.PurchaseType.EXTERNAL) {
            if (mNutritionPlan.getPurchase() != null) {
              if (User.getLoggedUser().isValidEmail()) {
                HelpUtils.openUrl(getActivity(), mNutritionPlan.getPurchase().url);
              } else {
                EventBus.getDefault().post(new EmailValidationEvent(true, true));
              }
            } else {
              showTipMessage(getString(R.string.external_link_failed));
            }
          } else {
            unlockContent();
          }
        });
      } else {
        // Opens the planning wizard with the plan and the diary date. Its result comes back
        // through mPlanNutritionPlanActivityResultLauncher.
        setBottomBarButton(R.id.bottom_bar_plan_button, getString(R.string.plan), view -> UIUtils.startActivityForResultFade(this, PlanWizardActivity.newInstance(PlanWizardActivity.MODE_NUTRITION_PLAN, mNutritionPlan, mDiaryDate), mPlanNutritionPlanActivityResultLauncher));
      }
    } else if (mNutritionPlan.getState() == ContentState.IN_PROGRESS) {
      setBottomBarButton(R.id.bottom_bar_leave_button, getString(R.string.leave), view -> {
        LOGD(TAG, "Leave nutrition plan #" + mNutritionPlan.id);
        leaveNutritionPlan();
      });
    }

    refreshBottomBarVisibility();
  }

  /**
   * The multi-click filter stops repeated taps from opening several confirmations. Confirming
   * while online queues a job that sets the plan to CANCELED, and its outcome arrives as
   * UpdateNutritionPlanEvent.
   */
  private void leaveNutritionPlan() {
    if (mMultiClicksFilter.isClickEnable()) {
      AlertDialogFragment.Builder alertDialogFragmentBuilder = new AlertDialogFragment.Builder(getActivity());
      // The dialog is held weakly in mCurrentDialogFragment so that destroyCurrentDialog can
      // dismiss it later from an event handler.
      mCurrentDialogFragment = new WeakReference<>(alertDialogFragmentBuilder
              .setContent(getString(R.string.leave_nutrition_plan_confirmation))
              .setPositiveButtonText(getString(R.string.leave))
              .setPositiveButtonTextColor(ContextCompat.getColor(getActivity(), R.color.red))
              .setNegativeButtonText(getString(R.string.no))
              .setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
                @Override
                public void onPositiveClick() {
                  if (NetworkUtils.isConnectivityAvailable()) {
                    showWaitingPopup();
                    MyApplication.getInstance().getJobManager().addJobInBackground(NutritionPlanJob.updateNutritionPlan(mNutritionPlan.id, ContentState.CANCELED));
                  } else {
                    showErrorMessage(getString(R.string.no_internet_connection_subtitle));
                  }
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onCancelClick() {
                }
              })
              .create());
    }
  }

  /**
   * Offers an in-app purchase and a subscription path. An in-app purchase with a URL is treated as
   * an external link, guarded by the email check. Without a URL it goes to the billing manager,
   * and success comes back through onPurchaseSuccessful. The subscription path opens the
   * subscriptions list when a URL exists and the premium screen otherwise.
   */
  private void unlockContent() {
    PurchaseDialogFragment.Builder purchaseDialogFragmentBuilder = new PurchaseDialogFragment.Builder(getActivity());
    mCurrentDialogFragment = new WeakReference<>(purchaseDialogFragmentBuilder
            .setTitle(getString(R.string.unlock_nutritional_plan))
            .setDescription(mNutritionPlan.getName())
            .setType(PurchaseDialogFragment.Type.NUTRITION_PLAN, mNutritionPlan.purchase, mNutritionPlan.isPremium, mNutritionPlan.getAuthor())
            .setOnActionDialogSelectedListener(new PurchaseDialogFragment.OnActionDialogSelectedListener() {
              @Override
              public void onInAppClick() {
                if (!TextUtils.isEmpty(mNutritionPlan.purchase.url)) {
                  if (User.getLoggedUser().isValidEmail()) {
                    HelpUtils.openUrl(getActivity(), mNutritionPlan.getPurchase().url);
                  } else {
                    EventBus.getDefault().post(new EmailValidationEvent(true, true));
                  }
                } else {
                  // Completion is not handled here; the billing flow later calls
                  // onPurchaseSuccessful with the bought sku.
                  mBillingManager.purchaseInApp(mNutritionPlan.purchase.sku);
                }
              }

              @Override
              public void onSubscriptionClick() {
                // A valid email is required only before opening the subscriptions list; the
                // premium screen fallback has no such check.
                if (!TextUtils.isEmpty(mNutritionPlan.subscriptionsUrl)) {
                  if (User.getLoggedUser().isValidEmail()) {
                    UIUtils.startActivityFade(
                            getActivity(),
                            GenericActivity.newInstance(
                                    GenericActivity.GenericType.GENERIC_ITEMS,
                                    GenericItemsListFragment.createBundle(
                                            mNutritionPlan.subscriptionsUrl,
                                            null
                                    ),
                                    getString(R.string.subscriptions),
                                    null
                            )
                    );
                  } else {
                    EventBus.getDefault().post(new EmailValidationEvent(true, true));
                  }
                } else {
                  UIUtils.startActivityBottomToTop(
                          NutritionPlanForm.this,
                          GenericActivity.newInstance(
                                  GenericActivity.GenericType.PREMIUM,
                                  PremiumFragment.createBundle(
                                          -1
                                  )
                          )
                  );
                }
              }

              @Override
              public void onCancelClick() {
              }
            })
            .create());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_plan_form, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  protected void openOptionsBottomSheet() {
    NutritionPlanDialogFragment.Builder fragmentBuilder = new NutritionPlanDialogFragment.Builder(getActivity());

    // Only the DELETE action is handled, and every other action is ignored.
    fragmentBuilder.setOnActionDialogSelectedListener(action -> {
      switch (NutritionPlanDialogFragment.getAction(action)) {
        case DELETE:
          deleteNutritionPlan();
          break;
        default:
          break;
      }
    }).create();
  }

  /**
   * Asks for confirmation before deleteNutritionPlanIntoDiary runs.
   */
  private void deleteNutritionPlan() {
    AlertDialogFragment.Builder alertDialogFragmentBuilder = new AlertDialogFragment.Builder(getActivity());
    mCurrentDialogFragment = new WeakReference<>(alertDialogFragmentBuilder
            .setContent(getString(R.string.delete_nutrition_plan_into_diary_confirmation))
            .setPositiveButtonText(getString(R.string.delete))
            .setPositiveButtonTextColor(ContextCompat.getColor(getContext(), R.color.red))
            .setNegativeButtonText(getString(R.string.no))
            .setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
              @Override
              public void onPositiveClick() {
                deleteNutritionPlanIntoDiary();
              }

              @Override
              public void onNegativeClick() {
              }

              @Override
              public void onCancelClick() {
              }
            })
            .create());
  }

  /**
   * Writes this plan's id into the params and saves the chosen date in mPlanDate before queuing
   * the job, so a 409 conflict can be retried with the same date. When offline it shows an error
   * and queues nothing.
   */
  private void planNutritionPlan(@NonNull AddNutritionPlanRequestParams params) {
    if (NetworkUtils.isConnectivityAvailable()) {
      showWaitingPopup();
      params.nutritionPlanId = Long.toString(mNutritionPlan.id);
      mPlanDate = params.date;
      MyApplication.getInstance().getJobManager().addJobInBackground(NutritionPlanJob.addNutritionPlan(params));
    } else {
      showErrorMessage(getString(R.string.no_internet_connection_subtitle));
    }
  }

  /**
   * The job's outcome arrives as DeleteNutritionPlanEvent, and the handler closes the form when
   * the ids match.
   */
  private void deleteNutritionPlanIntoDiary() {
    if (NetworkUtils.isConnectivityAvailable()) {
      showWaitingPopup();
      MyApplication.getInstance().getJobManager().addJobInBackground(NutritionPlanJob.deleteNutritionPlan(mNutritionPlan.id));
    } else {
      showErrorMessage(getString(R.string.no_internet_connection_subtitle));
    }
  }

  /**
   * Registered in a field initializer, because the Activity Result API requires registration
   * before the fragment is created. Only RESULT_OK is handled. The wizard's params come from the
   * "plan_result" extra, and force is set to "0" so the server may answer with a 409 conflict
   * first.
   */
  ActivityResultLauncher<Intent> mPlanNutritionPlanActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
    @Override
    public void onActivityResult(ActivityResult result) {
      if (result.getResultCode() == Activity.RESULT_OK) {
        AddNutritionPlanRequestParams planParams = result.getData().getParcelableExtra("plan_result");

        // Plan the nutrition plan
        planParams.force = "0";
        planNutritionPlan(planParams);
      }
    }
  });

  /**
   * A successful form update reloads the plan from the server.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FormJob.UpdateFormEvent event) {
    LOGD(TAG, "UpdateFormEvent received:");

    if (event.mIsSuccessful && mNutritionPlan != null) {
      getPlan();
    }
  }

  /**
   * A successful form deletion also reloads the plan, so the screen reflects the server's current
   * data.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FormJob.DeleteFormEvent event) {
    LOGD(TAG, "DeleteFormEvent received:");

    if (event.mIsSuccessful && mNutritionPlan != null) {
      getPlan();
    }
  }

  /**
   * Any open dialog is dismissed whatever the outcome. The plan is redrawn only when the event is
   * for this plan's id. A failure shows its tip without checking the id.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NutritionPlanJob.UpdateNutritionPlanEvent event) {
    LOGD(TAG, "UpdateNutritionPlanEvent received:");
    destroyCurrentDialog();

    if (mNutritionPlan != null) {
      if (event.mIsSuccessful) {
        if (event.mNutritionPlan.id == mNutritionPlan.id) {
          refreshPlan(event.mNutritionPlan);
        }
      } else {
        showTipMessage(getString(R.string.update_nutrition_plan_failed));
      }
    }
  }

  /**
   * This handler has no thread mode, so it runs on the posting thread. It skips events this form
   * posted itself, compared by mUniqueId, and closes only when the plan id matches.
   */
  @Subscribe
  public void onEvent(NutritionPlanNotFoundEvent event) {
    if (event.mUniqueId != mUniqueId) {
      if (event.mId == mNutritionPlan.id) {
        LOGD(TAG, "NutritionPlanNotFoundEvent received:");
        super.exit();
      }
    }
  }

  /**
   * The plan is fetched again so that values are redrawn in the current units.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshUnitsEvent event) {
    LOGD(TAG, "RefreshUnitsEvent received:");

    if (mNutritionPlan != null) {
      // Refresh display with the current units
      getPlan();
    }
  }

  /**
   * On success it shows a tip, asks the main screen to open the diary at the plan's start date,
   * and closes this form. On a 409 conflict it shows the server message and offers to plan again
   * with force "1". Any other failure shows the server message with a generic fallback.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NutritionPlanJob.AddNutritionPlanEvent event) {
    LOGD(TAG, "AddNutritionPlanEvent received:");

    if (mNutritionPlan != null) {
      if (event.mIsSuccessful) {
        destroyCurrentDialog();
        showTipMessage(getString(R.string.nutrition_plan_to_plan_successful));
        EventBus.getDefault().post(
                new SelectMainNavItemEvent(
                        MainActivity.NAV_ITEM_DIARY,
                        TimeUnits.dateServerToDateTime(event.mNutritionPlan.startedAt).getMillis(),
                        0,
                        2)
        );
        super.exit();
      } else {
        destroyCurrentDialog();

        // Conflict: ask the user whether to force the planning
        if (event.mErrorCode == 409) {
          AlertDialogFragment.Builder alertDialogFragmentBuilder = new AlertDialogFragment.Builder(getActivity());
          mCurrentDialogFragment = new WeakReference<>(alertDialogFragmentBuilder
                  .setContent(event.mErrorMessage + " " + getString(R.string.force_nutrition_plan_to_plan))
                  .setTitle(getString(R.string.force_plan))
                  .setPositiveButtonText(getString(R.string.yes))
                  .setPositiveButtonTextColor(ContextCompat.getColor(getContext(), R.color.red))
                  .setNegativeButtonText(getString(R.string.cancel))
                  .setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
                    @Override
                    public void onPositiveClick() {
                      // The retry params carry only the plan id, the saved mPlanDate and force
                      // "1"; any other field from the first request is not resent.
                      AddNutritionPlanRequestParams params = new AddNutritionPlanRequestParams();
                      params.nutritionPlanId = Long.toString(mNutritionPlan.id);
                      params.date = mPlanDate;
                      params.force = "1";
                      planNutritionPlan(params);
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onCancelClick() {
                    }
                  })
                  .create());
        } else {
          showTipMessage(event.mErrorMessage, getString(R.string.nutrition_plan_to_plan_failed));
        }
      }
    }
  }

  /**
   * Dismisses any open dialog and closes the form, but only when the deleted plan is the one
   * shown.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NutritionPlanJob.DeleteNutritionPlanEvent event) {
    LOGD(TAG, "DeleteNutritionPlanEvent received:");

    if (mNutritionPlan != null) {
      if (event.mNutritionPlanId == mNutritionPlan.id) {
        destroyCurrentDialog();

        super.exit();
      }
    }
  }
}
