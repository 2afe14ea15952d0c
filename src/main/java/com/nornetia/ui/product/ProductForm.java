/*
 * Shows one product: it builds a provisional Product from the fragment arguments, fetches the full
 * product from the REST API and fills the title, description, images, tags, author, item list and,
 * for subscriptions, a price and purchase area. The bottom bar buttons are rebuilt from the
 * product's url and purchase state, and they lead to external links, a purchase dialog or in-app
 * billing, whose success comes back through onPurchaseSuccessful. mProduct is the state shared by
 * every method; it is replaced whenever a load succeeds. EventBus events from other screens can
 * close this screen, mark the product purchased or trigger a reload.
 */
package com.nornetia.ui.product;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.jobs.nutrition.RecipeJob;
import com.nornetia.jobs.program.ProgramJob;
import com.nornetia.jobs.training.TrainingJob;
import com.nornetia.jobs.workout.WorkoutJob;
import com.nornetia.model.ImageLabel;
import com.nornetia.model.ImagesList;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.Section;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.model.product.Product;
import com.nornetia.model.product.ProductPreview;
import com.nornetia.model.program.ProgramPreview;
import com.nornetia.model.recipe.RecipePreview;
import com.nornetia.model.training.TrainingPreview;
import com.nornetia.model.user.Subscription;
import com.nornetia.model.user.User;
import com.nornetia.model.workout.WorkoutPreview;
import com.nornetia.network.RestApiBrowse;
import com.nornetia.network.error.GenericException;
import com.nornetia.ui.adapter.ItemPremiumSubscriptionAdapter;
import com.nornetia.ui.adapter.generic.ItemSectionAdapter;
import com.nornetia.ui.dialog.AlertDialogFragment;
import com.nornetia.ui.dialog.PurchaseDialogFragment;
import com.nornetia.ui.event.CloseActivitiesEvent;
import com.nornetia.ui.event.EmailValidationEvent;
import com.nornetia.ui.event.ExternalOrderEvent;
import com.nornetia.ui.event.ProductNotFoundEvent;
import com.nornetia.ui.event.PurchaseProductEvent;
import com.nornetia.ui.event.RefreshUnitsEvent;
import com.nornetia.ui.event.RefreshUserAccountTypeEvent;
import com.nornetia.ui.event.RefreshUserLoggedEvent;
import com.nornetia.ui.event.RefreshUserLoggedSubscriptionDetailsEvent;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.generic.GenericItemsListFragment;
import com.nornetia.ui.nutritionplan.NutritionPlanForm;
import com.nornetia.ui.program.ProgramForm;
import com.nornetia.ui.recipe.RecipeForm;
import com.nornetia.ui.settings.SettingsActivity;
import com.nornetia.ui.training.TrainingForm;
import com.nornetia.ui.training.TrainingVideoClassRunnerActivity;
import com.nornetia.ui.widget.button.BottomBarButtonsView;
import com.nornetia.ui.widget.form.ContentFormFragment;
import com.nornetia.ui.widget.slice.SliceAbstractList;
import com.nornetia.ui.widget.slice.SliceCreatedBy;
import com.nornetia.ui.widget.text.BackgroundLabelTextView;
import com.nornetia.ui.workout.WorkoutForm;
import com.nornetia.util.ColorUtils;
import com.nornetia.util.CompatUtils;
import com.nornetia.util.CrashlyticsUtils;
import com.nornetia.util.HelpUtils;
import com.nornetia.util.LogUtils;
import com.nornetia.util.NetworkUtils;
import com.nornetia.util.ParcelableUtils;
import com.nornetia.util.StringUtils;
import com.nornetia.util.UIUtils;
import com.google.android.material.chip.ChipGroup;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductForm extends ContentFormFragment implements ItemPremiumSubscriptionAdapter.Listener {

  /**
   * Log tag used by every LOGD and LOGE call and passed to Crashlytics when refreshProduct fails.
   */
  private static final String TAG = LogUtils.makeLogTag(ProductForm.class);

  /**
   * Screen name sent in CloseActivitiesEvent; onEvent(CloseActivitiesEvent) checks for it so that
   * only product screens react.
   */
  public static final String NAME = "ProductForm";

  /**
   * Argument key holding a marshalled ProductPreview; it is written by
   * createBundle(ProductPreview) and read in onViewCreated.
   */
  public static final String BUNDLE_KEY_PRODUCT_PREVIEW = "product_preview";
  /**
   * Argument key holding only the product URL, for when no preview is available.
   */
  public static final String BUNDLE_KEY_PRODUCT_URL = "product_url";

  public static final String BUNDLE_KEY_PRODUCT = "product";

  /**
   * Views of the main form, bound in bindChildForm.
   */
  private AppCompatTextView mTitleTextView;
  private AppCompatTextView mDescriptionTextView;
  private ChipGroup mTagsView;
  private SliceCreatedBy mCreatedByView;
  private SliceAbstractList mListView;
  //extra
  private AppCompatTextView mOriginalPriceTextView;
  /**
   * The price and purchase views below are bound only in bindChildFormBottom, and refreshProduct
   * touches them only inside its isSubscription branch.
   */
  private AppCompatTextView mPriceTextView;
  private BackgroundLabelTextView mDiscountTextView;
  private AppCompatTextView mIndicationTextView;
  private BottomBarButtonsView mPurchaseButtonView;
  private AppCompatTextView mRightsTextView;

  /**
   * Product being shown; it starts as a preview-based or URL-only placeholder and is replaced by
   * the full server result in refreshProduct.
   */
  private Product mProduct;

  /**
   * Marshalls the preview to a byte array; onViewCreated turns it back into a ProductPreview with
   * ProductPreview.CREATOR and wraps it in a Product, so cached fields show before the network
   * load ends.
   */
  public static Bundle createBundle(ProductPreview productPreview) {
    Bundle args = new Bundle();
    args.putByteArray(BUNDLE_KEY_PRODUCT_PREVIEW, ParcelableUtils.marshall(productPreview));
    return args;
  }

  /**
   * URL-only arguments; the screen shows the placeholder name "-" until getProduct returns the
   * real product.
   */
  public static Bundle createBundle(String productUrl) {
    Bundle args = new Bundle();
    args.putString(BUNDLE_KEY_PRODUCT_URL, productUrl);
    return args;
  }

  /**
   * Callers pass a bundle from one of the createBundle methods; onViewCreated requires one of the
   * two keys, otherwise mProduct stays null.
   */
  public static ProductForm newInstance(Bundle args) {
    ProductForm fragment = new ProductForm();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View contentForm, Bundle savedInstanceState) {
    //retrieve base content
    Bundle args = getArguments();
    // mProduct is set before super.onViewCreated; overrides such as
    // getChildFormBottomLayoutResource dereference mProduct and would throw while it is null.
    if (args.containsKey(BUNDLE_KEY_PRODUCT_PREVIEW)) {
      mProduct = new Product(ParcelableUtils.unmarshall(args.getByteArray(BUNDLE_KEY_PRODUCT_PREVIEW), ProductPreview.CREATOR));
    } else if (args.containsKey(BUNDLE_KEY_PRODUCT_URL)) {
      mProduct = new Product();
      mProduct.name = "-";
      mProduct.url = args.getString(BUNDLE_KEY_PRODUCT_URL);
    }
    super.onViewCreated(contentForm, savedInstanceState);
    // Asks other open product screens showing the same id to close; this instance ignores its own
    // event because onEvent compares mUniqueId.
    EventBus.getDefault().post(new CloseActivitiesEvent(mUniqueId, mProduct.id, new String[]{NAME}));
    //init title
    setTitle(mProduct.name);
    //init title and description
    mTitleTextView.setText(mProduct.name);
    // Makes links inside the HTML description clickable.
    mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
    //init sections
    mListView.setListener(mListListener);
    // Goes straight to getProduct; the views keep their placeholder content until the request
    // answers.
    startDataLoading();
  }

  @Override
  protected int getChildFormLayoutResource() {
    return R.layout.product_form;
  }

  @Override
  protected int getChildFormBottomLayoutResource() {
    // Only subscription products get the bottom price layout; -1 is returned for every other
    // product.
    return mProduct.isSubscription() ? R.layout.form_bottom_product : -1;
  }

  @Override
  protected void bindChildForm(View containerForm) {
    mTitleTextView = containerForm.findViewById(R.id.title);
    mDescriptionTextView = containerForm.findViewById(R.id.description);
    mTagsView = containerForm.findViewById(R.id.tags);
    mCreatedByView = containerForm.findViewById(R.id.created_by);
    mListView = containerForm.findViewById(R.id.content);
  }

  @Override
  protected void bindChildFormBottom(View containerForm) {
    // The base binding runs first, then the price, discount, indication, button and rights views
    // are looked up in the same container.
    super.bindChildFormBottom(containerForm);
    mOriginalPriceTextView = containerForm.findViewById(R.id.previous_price);
    mPriceTextView = containerForm.findViewById(R.id.price);
    mDiscountTextView = containerForm.findViewById(R.id.discount);
    mIndicationTextView = containerForm.findViewById(R.id.indication);
    mPurchaseButtonView = containerForm.findViewById(R.id.button);
    mRightsTextView = containerForm.findViewById(R.id.rights);
  }

  @Override
  protected void onPurchaseSuccessful(String sku) {
    // Reacts only when the purchased sku matches this product's own purchase; a sku bought for any
    // other item is ignored.
    if (mProduct.purchase != null && StringUtils.equals(mProduct.getPurchase().sku, sku)) {
      mProduct.setPurchaseSuccessful();
      setBottomBarButtons();
      // Other instances showing this product mark it purchased through
      // onEvent(PurchaseProductEvent), which skips the sender by mUniqueId.
      EventBus.getDefault().post(new PurchaseProductEvent(mUniqueId, mProduct.id));
      showTipMessage(getString(R.string.purchase_successful));
    }
  }

  @Override
  protected View.OnClickListener getOnClickRetryConnectionListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry simply repeats the full product request.
        getProduct();
      }
    };
  }

  @Override
  protected View.OnClickListener getOnClickButtonListener() {
    // The generic bottom button reuses the retry action and reloads the product.
    return getOnClickRetryConnectionListener();
  }

  @Override
  protected void startDataLoading() {
    getProduct();
  }

  private void getProduct() {
    // Without connectivity no request is sent and no callback runs.
    if (isConnectivityAvailable()) {
      mNetworkPendingGetRequest = getWebServicesModule().provideRestApiBrowse().getProduct(new RestApiBrowse.OnGetProductListener() {
        @Override
        public void onResult(Product product) {
          // The answer can arrive after the fragment has been detached; isAdded stops view updates
          // in that case.
          if (isAdded()) {
            LogUtils.LOGD(TAG, "Successful to getProduct() #" + mProduct.id);
            destroyCurrentDialog();
            refreshProduct(product);
          }
        }

        @Override
        public void onFailure(GenericException e) {
          if (isAdded()) {
            LogUtils.LOGE(TAG, "Failed to getProduct() #" + mProduct.id + " " + e.toString(), e);
            destroyCurrentDialog();
            // 404 shows a not-found tip, tells other screens showing the same id to close, and
            // exits; 403 shows the server's message and exits; any other status reports a failed
            // load through adviseDataTreatment(false).
            if (e.getStatusCode() == 404) {
              showTipMessage(getString(R.string.product_not_found));
              EventBus.getDefault().post(new ProductNotFoundEvent(mUniqueId, mProduct.id));
              exit();
            } else if (e.getStatusCode() == 403) {
              showTipMessage(e.getMessage());
              exit();
            } else {
              adviseDataTreatment(false);
            }
          }
        }
      }, mProduct.url, User.getLoggedUser().id);
    }
  }

  /**
   * Copies a freshly loaded product onto every view; it is called only from getProduct's success
   * callback.
   */
  private void refreshProduct(Product result) {
    //save result
    mProduct = result;
    // Any exception while binding is logged and sent to Crashlytics, and the load is reported as
    // failed instead of crashing the screen.
    try {
      //init title and description
      mTitleTextView.setText(mProduct.name);
      setTitle(mProduct.name);
      setDescription(mProduct);
      //init image
      setImages(ImagesList.getImagesFromLabel(ImageLabel.LARGE_WIDE, mProduct.images));
      //init tags
      setTags(mProduct.getTags(), mTagsView, null);
      //init author
      mCreatedByView.setAuthor(mProduct.author, this);
      //init sections
      if (mProduct.items != null && mProduct.items.size() > 0) {
        mListView.setVisibility(View.VISIBLE);
        mListView.setData(mProduct.items);
      } else {
        mListView.setVisibility(View.GONE);
      }
      //init extra with price
      if (mProduct.isSubscription()) {
        // A placeholder that was not known as a subscription got no price layout: it is added now.
        if (mChildFormBottom == null) {
          addChildFormBottom(getView(), getChildFormBottomLayoutResource());
        }
        //init discount
        mDiscountTextView.setText(mProduct.getPurchase().ads);
        mDiscountTextView.setBackgroundColor(ColorUtils.getThemeAccent1Color(getContext()));
        // Each optional field is hidden when its text is empty, for example no discount label when
        // ads is empty.
        mDiscountTextView.setVisibility(!TextUtils.isEmpty(mProduct.getPurchase().ads) ? View.VISIBLE : View.GONE);
        //init previous price
        mOriginalPriceTextView.setText(mProduct.getPurchase().originalPrice);
        // Shows the previous price struck through next to the current one.
        mOriginalPriceTextView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginalPriceTextView.setVisibility(!TextUtils.isEmpty(mProduct.getPurchase().originalPrice) ? View.VISIBLE : View.GONE);
        //init price
        mPriceTextView.setText(mProduct.getPurchase().price);
        mPriceTextView.setTypeface(null, Typeface.BOLD);
        //init links
        mIndicationTextView.setText(mProduct.getPurchase().indication);
        mRightsTextView.setText(CompatUtils.fromHtml(mProduct.getPurchase().rights));
        mRightsTextView.setVisibility(!TextUtils.isEmpty(mProduct.getPurchase().rights) ? View.VISIBLE : View.GONE);
        // When purchased, the label is the unsubscribe text with no second line; otherwise
        // urlTitle and urlTitle2 are shown. The click reads isPurchased at click time, so after a
        // purchase event the same button unsubscribes.
        mPurchaseButtonView.setButton(R.id.bottom_bar_unlock_button, -1, mProduct.getPurchase().isPurchased ? getString(R.string.unsubscribe2) : mProduct.getPurchase().urlTitle, !mProduct.getPurchase().isPurchased ? mProduct.getPurchase().urlTitle2 : null, null, v -> {
          if (mProduct.getPurchase().isPurchased) {
            unsubscribe();
          } else {
            subscribe();
          }
        });
        // With no urlTitle the purchase button is hidden whatever the purchase state is.
        mPurchaseButtonView.setVisibility(!TextUtils.isEmpty(mProduct.getPurchase().urlTitle) ? View.VISIBLE : View.GONE);
      }
      // Non-subscription buttons are rebuilt from the new product, then the load is reported as
      // successful.
      setBottomBarButtons();
      adviseDataTreatment(true);
    } catch (Exception e) {
      LogUtils.LOGE(TAG, "refreshProduct() failed: ", e);
      CrashlyticsUtils.log(TAG, e);
      adviseDataTreatment(false);
    }
  }

  /**
   * When canUpdate is set, the user must confirm an upgrade that names the product before the
   * purchase URL opens; otherwise the URL opens at once.
   */
  private void subscribe() {
    if (mProduct.getPurchase().canUpdate) {
      AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
      // The dialog is held through a WeakReference, so keeping it does not keep the fragment
      // alive.
      mCurrentDialogFragment = new WeakReference<>(builder.setContent(getString(R.string.subscription_upgrade_confirmation, mProduct.name)).setPositiveButtonText(getString(R.string.yes)).setPositiveButtonTextColor(ContextCompat.getColor(getContext(), R.color.red)).setNegativeButtonText(getString(R.string.no)).setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
        @Override
        public void onPositiveClick() {
          HelpUtils.openUrl(getActivity(), mProduct.getPurchase().url);
        }

        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onCancelClick() {
        }
      }).create());
    } else {
      HelpUtils.openUrl(getActivity(), mProduct.getPurchase().url);
    }
  }

  private void unsubscribe() {
    // Looks up the logged user's subscription by the product's purchase sku; if none is found, the
    // click does nothing.
    Subscription subscription = User.getLoggedUser().getSubscription(mProduct.purchase.sku);
    if (subscription != null) {
      UIUtils.startActivityBottomToTop(getActivity(), SettingsActivity.newInstance(SettingsActivity.createBundle(SettingsActivity.Preference.SUBSCRIPTION_INFO, subscription)));
    }
  }

  private void setDescription(Product product) {
    // Also called after a purchase event, so the description is redrawn from the updated product;
    // empty text hides the view.
    String displayedDescription = product.getDescription();
    mDescriptionTextView.setText(CompatUtils.fromHtml(displayedDescription, true));
    mDescriptionTextView.setVisibility(!TextUtils.isEmpty(displayedDescription) ? View.VISIBLE : View.GONE);
  }

  /**
   * Only favorite toggles and item clicks do anything; section, item-button and footer clicks are
   * ignored.
   */
  private ItemSectionAdapter.ItemSectionListener mListListener = new ItemSectionAdapter.ItemSectionListener() {

    @Override
    public void onClickSectionButton(Section section) {
    }

    @Override
    public void onClickItemButton(GenericItem item, int gravity) {
    }

    @Override
    public void onClickFavoriteItem(GenericItem item) {
      if (item instanceof WorkoutPreview) {
        WorkoutPreview workout = (WorkoutPreview) item;
        // The flag is flipped locally first, so the list changes at once, and the background job
        // is queued with the new value.
        workout.isFavorite = !workout.isFavorite;
        MyApplication.getInstance().getJobManager().addJobInBackground(WorkoutJob.setFavoriteWorkout(workout, -1));
      } else if (item instanceof ProgramPreview) {
        ProgramPreview program = (ProgramPreview) item;
        program.isFavorite = !program.isFavorite;
        MyApplication.getInstance().getJobManager().addJobInBackground(ProgramJob.setFavoriteProgram(program, -1));
      } else if (item instanceof RecipePreview) {
        RecipePreview recipe = (RecipePreview) item;
        recipe.isFavorite = !recipe.isFavorite;
        MyApplication.getInstance().getJobManager().addJobInBackground(RecipeJob.setFavoriteRecipe(recipe));
      } else if (item instanceof TrainingPreview) {
        // Training favorites need canSetFavorite; without it the user is sent to the
        // unlock-feature flow and the flag is left unchanged.
        if (User.getLoggedUser().canSetFavorite) {
          TrainingPreview training = (TrainingPreview) item;
          training.isFavorite = !training.isFavorite;
          MyApplication.getInstance().getJobManager().addJobInBackground(TrainingJob.setFavoriteTraining(training, User.getLoggedUser().id, -1));
        } else {
          unlockFeature(getString(R.string.unlock_feature_favorite_training));
        }
      }
    }

    @Override
    public void onClickFooterButton(GenericItem item) {
    }

    @Override
    public void onClickItem(GenericItem item) {
      onClickItem(item, null, -1);
    }

    @Override
    public void onClickItem(GenericItem item, Object container, int position) {
      // Drops rapid repeated clicks so that two screens don't open for one tap.
      if (!mMultiClicksFilter.isClickEnable()) {
        return;
      }
      if (item instanceof ProgramPreview) {
        ProgramPreview program = (ProgramPreview) item;
        // A program the user already owns opens the user's copy rather than the catalogue program.
        if (program.userProgram != null) {
          UIUtils.startActivityFade(ProductForm.this, GenericActivity.newInstance(GenericActivity.GenericType.PROGRAM, ProgramForm.createBundle(program.userProgram, User.getLoggedUser(), true, -1)));
        } else {
          UIUtils.startActivityFade(ProductForm.this, GenericActivity.newInstance(GenericActivity.GenericType.PROGRAM, ProgramForm.createBundle(program, -1)));
        }
      } else if (item instanceof WorkoutPreview) {
        WorkoutPreview workout = (WorkoutPreview) item;
        // Tutorials that bypass the detail screen go straight to the video runner.
        if (workout.isTutorialWithByPassDetail()) {
          UIUtils.startActivityFade(ProductForm.this, TrainingVideoClassRunnerActivity.newInstance(TrainingVideoClassRunnerActivity.createBundle(workout, -1)));
        } else {
          // A workout with id 0 opens the generic list of workouts from the server instead of a
          // workout form.
          if (workout.id == 0) {
            UIUtils.startActivityFade(getActivity(), GenericActivity.newInstance(GenericActivity.GenericType.GENERIC_ITEMS, GenericItemsListFragment.createBundle(NetworkUtils.getBaseServerUrl("workouts"), null), getString(R.string.main_menu_item_workout), null));
          } else {
            UIUtils.startActivityFade(ProductForm.this, GenericActivity.newInstance(GenericActivity.GenericType.WORKOUT, WorkoutForm.createBundle(workout, -1)));
          }
        }
      } else if (item instanceof ProductPreview) {
        //open product form
        UIUtils.startActivityFade(ProductForm.this, GenericActivity.newInstance(GenericActivity.GenericType.PRODUCT, ProductForm.createBundle((ProductPreview) item)));
      } else if (item instanceof RecipePreview) {
        //open recipe form
        UIUtils.startActivityFade(ProductForm.this, GenericActivity.newInstance(GenericActivity.GenericType.RECIPE, RecipeForm.createBundle((RecipePreview) item, false, -1)));
      } else if (item instanceof NutritionPlanPreview) {
        //open nutrition plan form
        UIUtils.startActivityFade(ProductForm.this, GenericActivity.newInstance(GenericActivity.GenericType.NUTRITION_PLAN, NutritionPlanForm.createBundle((NutritionPlanPreview) item)));
      } else if (item instanceof TrainingPreview) {
        UIUtils.startActivityFade(ProductForm.this, GenericActivity.newInstance(GenericActivity.GenericType.TRAINING, TrainingForm.createBundle(User.getLoggedUser(), (TrainingPreview) item)));
      }
    }
  };

  /**
   * Cleared first so that repeated calls after events don't stack buttons. Subscription products
   * add none here because their purchase button is in the bottom layout.
   */
  @Override
  protected void setBottomBarButtons() {
    clearBottomBarButtons();
    if (!mProduct.isSubscription()) {
      // A product with its own url gets a single link button titled urlTitle, even if it also has
      // purchase data.
      if (!TextUtils.isEmpty(mProduct.url)) {
        setBottomBarButton(R.id.bottom_bar_generic_button, mProduct.urlTitle, v -> {
          HelpUtils.openUrl(getActivity(), mProduct.url);
        });
      } else if (mProduct.getPurchase() != null && !mProduct.getPurchase().isPurchased) {
        // The purchase type is computed once when the button is built and kept in the click
        // lambda.
        HelpUtils.PurchaseType purchaseType = HelpUtils.getPurchaseType(mProduct.purchase, mProduct.getAuthor(), false);
        setBottomBarButton(R.id.bottom_bar_unlock_button, mProduct.getPurchaseLabel(getString(R.string.unlock)), -1, HelpUtils.getPurchaseAds(mProduct.purchase, mProduct.author), v -> {
          if (purchaseType == HelpUtils.PurchaseType.EXTERNAL) {
            if (mProduct.getPurchase() != null) {
              // External purchases need a validated email; otherwise an EmailValidationEvent is
              // posted and no URL opens.
              if (User.getLoggedUser().isValidEmail()) {
                HelpUtils.openUrl(getActivity(), mProduct.getPurchase().url);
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
      } else if (mProduct.purchase != null && mProduct.getPurchase().isPurchased) {
        HelpUtils.PurchaseType purchaseType = HelpUtils.getPurchaseType(mProduct.purchase, mProduct.getAuthor(), false);
        setBottomBarButton(R.id.bottom_bar_unlock_button, mProduct.getPurchaseLabel(getString(R.string.cancel_subscribe)), -1, null, v -> {
          if (purchaseType == HelpUtils.PurchaseType.EXTERNAL) {
            if (mProduct.getPurchase() != null) {
              HelpUtils.openUrl(getActivity(), mProduct.getPurchase().url);
            } else {
              showTipMessage(getString(R.string.external_link_failed));
            }
          } else {
            unlockContent();
          }
        });
      }
    }
    // Visibility is refreshed after every rebuild, including when no button was added.
    this.refreshBottomBarVisibility();
  }

  /**
   * Opens the purchase dialog for this product. An in-app click uses the purchase URL if one is
   * set, with the same email check as the bottom button; otherwise it starts in-app billing for
   * the sku, and the result returns through onPurchaseSuccessful.
   */
  private void unlockContent() {
    PurchaseDialogFragment.Builder builder = new PurchaseDialogFragment.Builder(getActivity());
    mCurrentDialogFragment = new WeakReference<>(builder.setTitle(getString(R.string.unlock_product)).setDescription(mProduct.getName()).setType(PurchaseDialogFragment.Type.PRODUCT, mProduct.purchase, false, mProduct.author).setOnActionDialogSelectedListener(new PurchaseDialogFragment.OnActionDialogSelectedListener() {

      @Override
      public void onCancelClick() {
      }

      @Override
      public void onInAppClick() {
        if (!TextUtils.isEmpty(mProduct.getPurchase().url)) {
          if (User.getLoggedUser().isValidEmail()) {
            HelpUtils.openUrl(getActivity(), mProduct.getPurchase().url);
          } else {
            EventBus.getDefault().post(new EmailValidationEvent(true, true));
          }
        } else {
          mBillingManager.purchaseInApp(mProduct.getPurchase().sku);
        }
      }

      @Override
      public void onSubscriptionClick() {
      }
    }).create());
  }

  @Subscribe
  public void onEvent(CloseActivitiesEvent event) {
    // Closes only for events that list this screen name, come from another instance, and target
    // every product (-1) or this product's id.
    if (event.find(NAME) && event.mUniqueId != mUniqueId && (event.mDataId == -1 || (mProduct != null && event.mDataId == mProduct.id))) {
      LogUtils.LOGD(TAG, "CloseActivitiesEvent received:");
      exit();
    }
  }

  @Subscribe
  public void onEvent(ProductNotFoundEvent event) {
    // Another screen got a 404 for the same product id, so this copy closes too.
    if (event.mUniqueId != mUniqueId && event.mId == mProduct.id) {
      LogUtils.LOGD(TAG, "ProductNotFoundEvent received:");
      exit();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshUserAccountTypeEvent event) {
    LogUtils.LOGD(TAG, "RefreshUserAccountTypeEvent received:");
    if (mProduct != null) {
      // A change of account type can change purchase labels, so only the buttons are rebuilt and
      // nothing is fetched.
      setBottomBarButtons();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PurchaseProductEvent event) {
    LogUtils.LOGD(TAG, "PurchaseProductEvent received:");
    // A purchase made on another screen for the same product is applied locally without a new
    // request.
    if (event.mUniqueId != mUniqueId && mProduct != null && mProduct.id == event.mProductId && mProduct.purchase != null) {
      mProduct.setPurchaseSuccessful();
      setBottomBarButtons();
      setDescription(mProduct);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshUnitsEvent event) {
    LogUtils.LOGD(TAG, "RefreshUnitsEvent received:");
    if (mProduct != null) {
      // Units changed, so the whole product is fetched again and every view is re-rendered.
      getProduct();
    }
  }

  @Subscribe
  public void onEvent(ExternalOrderEvent event) {
    LogUtils.LOGD(TAG, "ExternalOrderEvent received");
    if (mProduct != null) {
      // Reloads the product so that an order finished outside the app shows its new purchase
      // state.
      getProduct();//to update status
    }
  }

  @Override
  protected boolean isBillingEnable() {
    // Always true; unlockContent relies on mBillingManager for in-app purchases.
    return true;
  }

  @Override
  public void onSelectSubscription(com.nornetia.model.purchase.Subscription subscription) {

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshUserLoggedEvent event) {
    LogUtils.LOGD(TAG, "RefreshUserLoggedEvent received");
    if (mProduct != null) {
      // The logged user changed, so the product is fetched again for the current user id.
      getProduct();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RefreshUserLoggedSubscriptionDetailsEvent event) {
    LogUtils.LOGD(TAG, "RefreshUserLoggedSubscriptionDetailsEvent received");
    if (mProduct != null) {
      // Subscription details changed, so the product is reloaded to refresh its purchase state.
      getProduct();
    }
  }

}
