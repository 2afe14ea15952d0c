/*
 * Shows one booking and lets a club member register, unregister, buy places, unlock paid content
 * or set a phone number for it. The arguments carry a marshalled BookingPreview, which gives a
 * provisional Booking in onViewCreated. getBooking then fetches the full Booking, and
 * refreshBooking fills every view, takes a snapshot in mInitialBooking, starts the start-time
 * countdown and rebuilds the bottom bar. User actions go out as background BookingJob jobs,
 * external URLs or billing purchases. Their results come back as EventBus events, which show
 * messages and reload the booking. On exit the booking is compared with the snapshot, and a
 * RefreshBookingStateEvent is posted if it changed.
 */
package com.nornetia.ui.booking;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.nornetia.MyApplication;
import com.nornetia.R;
import com.nornetia.jobs.booking.BookingJob;
import com.nornetia.model.Author;
import com.nornetia.model.ContactType;
import com.nornetia.model.TimeUnits;
import com.nornetia.model.booking.Booking;
import com.nornetia.model.booking.BookingPreview;
import com.nornetia.model.booking.BookingState;
import com.nornetia.model.booking.GroupVisibility;
import com.nornetia.model.club.ClubMembership;
import com.nornetia.model.user.User;
import com.nornetia.network.RestApiBooking;
import com.nornetia.network.error.GenericException;
import com.nornetia.ui.author.club.presentation.ClubPresentationFragment;
import com.nornetia.ui.base.BaseActivity;
import com.nornetia.ui.dialog.AlertDialogFragment;
import com.nornetia.ui.dialog.BaseNumberPickerDialogFragment;
import com.nornetia.ui.dialog.BookingDialogFragment;
import com.nornetia.ui.dialog.ListDialogFragment;
import com.nornetia.ui.dialog.NumberPickerDialogFragment;
import com.nornetia.ui.dialog.PurchaseDialogFragment;
import com.nornetia.ui.dialog.TextDialogFragment;
import com.nornetia.ui.event.BookingNotFoundEvent;
import com.nornetia.ui.event.CloseActivitiesEvent;
import com.nornetia.ui.event.EmailValidationEvent;
import com.nornetia.ui.event.ExternalOrderEvent;
import com.nornetia.ui.event.PurchaseBookingEvent;
import com.nornetia.ui.event.RefreshBookingStateEvent;
import com.nornetia.ui.event.RefreshBookingUpdatedEvent;
import com.nornetia.ui.event.RefreshClubRegisterEvent;
import com.nornetia.ui.generic.GenericActivity;
import com.nornetia.ui.generic.GenericItemsListFragment;
import com.nornetia.ui.premium.PremiumFragment;
import com.nornetia.ui.sponsorship.SponsorshipFragment;
import com.nornetia.ui.widget.form.ContentFormFragment;
import com.nornetia.ui.widget.slice.SliceBooking;
import com.nornetia.ui.widget.slice.SliceContacts;
import com.nornetia.ui.widget.slice.SliceCreatedBy;
import com.nornetia.ui.widget.slice.SliceInfoBar;
import com.nornetia.ui.widget.slice.SlicePremium;
import com.nornetia.ui.widget.slice.SliceText;
import com.nornetia.ui.widget.text.BackgroundLabelTextView;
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
import org.joda.time.DateTime;

public class BookingForm extends ContentFormFragment implements SliceContacts.OnClickLinkListener {

    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private static final String TAG = LogUtils.makeLogTag(BookingForm.class);

    /**
     * Key under which createBundle stores the marshalled BookingPreview bytes; onViewCreated reads
     * the same key back without a null check.
     */
    public static final String BUNDLE_KEY_BOOKING = "booking";
    /**
     * Identifies this form type inside a CloseActivitiesEvent; onEvent(CloseActivitiesEvent)
     * reacts only when e.find(NAME) matches.
     */
    public static final String NAME = BookingForm.class.getSimpleName();

    private SliceCreatedBy mCreatedByView;
    private AppCompatTextView mTitleTextView;
    private SliceContacts mLocationView;
    private SliceInfoBar mCharacteristicsView;
    private AppCompatTextView mDescriptionTextView;
    private ChipGroup mTagsView;
    private SliceText mEquipmentsTextView;
    private BackgroundLabelTextView mStateTextView;
    private AppCompatTextView mScheduleIndicationTextView;
    private SlicePremium mPremiumView;
    private SliceBooking mBookingCountView;
    private View mExternalCalendarButton;

    private View mIconVisioView;

    /**
     * Ticks once a second until the booking starts; a refresh cancels and replaces it, and exit
     * cancels and clears it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Current booking. Each successful load replaces it, and the picker dialogs, the phone dialog
     * and onPurchaseSuccessful change it in place, so it can differ from mInitialBooking.
     */
    private Booking mBooking;
    /**
     * Copy taken at the last successful refresh; it stays null until the first load succeeds, so
     * exit posts nothing before that.
     */
    private Booking mInitialBooking;
    /**
     * Colour of the schedule indication text, computed once in onViewCreated and reused by every
     * later formatIndication call, including the countdown ticks.
     */
    private int mColorScheduleIndicationText;

    //region Intent

    public static Bundle createBundle(BookingPreview booking) {
        // Uses -1L as the notification id when the booking is not opened from a notification.
        return createBundle(booking, -1L);
    }

    public static Bundle createBundle(BookingPreview booking, long notificationId) {
        Bundle bundle = new Bundle();
        // Marshals a BookingPreview built from the argument rather than the argument object
        // itself; onViewCreated unmarshals with BookingPreview.CREATOR, so both sides must keep
        // using BookingPreview.
        bundle.putByteArray(BUNDLE_KEY_BOOKING, ParcelableUtils.marshall(new BookingPreview(booking)));
        // Stored under "notif_id"; nothing in this class reads it back.
        bundle.putLong("notif_id", notificationId);
        return bundle;
    }

    public static BookingForm newInstance(Bundle bundle) {
        BookingForm fragment = new BookingForm();
        // The bundle must come from createBundle, because onViewCreated expects BUNDLE_KEY_BOOKING
        // to be present.
        fragment.setArguments(bundle);
        return fragment;
    }

    //endregion

    //region Initialization

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Builds a provisional Booking that holds only what the preview carried, until getBooking
        // replaces it with the full server copy.
        mBooking = new Booking(ParcelableUtils.unmarshall(bundle.getByteArray(BUNDLE_KEY_BOOKING), BookingPreview.CREATOR));
        super.onViewCreated(view, savedInstanceState);

        // Announces this form with its own mUniqueId and the booking id; any other BookingForm
        // already showing that booking exits in onEvent(CloseActivitiesEvent), while this instance
        // skips its own event by comparing ids.
        EventBus.getDefault().post(new CloseActivitiesEvent(mUniqueId, mBooking.id, -1, NAME));

        // Uses the preview name so the title shows at once; refreshBooking sets it again from the
        // loaded booking.
        setTitle(mBooking.getName());

        mTitleTextView.setText(mBooking.getName());

        // Lets the links produced by CompatUtils.fromHtml in the description respond to taps.
        mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mEquipmentsTextView.setTitle(getString(R.string.class_material));

        int backgroundColor = ColorUtils.getThemeAccent1Color(getContext());
        // When ColorUtils.isContrastActivated returns true for white text on the theme accent
        // colour, the text_9_color resource is used instead of white.
        mColorScheduleIndicationText = ColorUtils.isContrastActivated(backgroundColor, Color.WHITE, getContext())
                ? ContextCompat.getColor(getContext(), R.color.text_9_color)
                : Color.WHITE;
        mScheduleIndicationTextView.setTextColor(mColorScheduleIndicationText);

        // Init listeners
        mBookingCountView.setValueClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The multi-click filter keeps rapid taps from opening several pickers at once.
                if (mMultiClicksFilter.isClickEnable()) {
                    NumberPickerDialogFragment.Builder builder = new NumberPickerDialogFragment.Builder(getActivity());
                    // Kept only as a weak reference, so that destroyCurrentDialog can dismiss the
                    // picker when a load or job result arrives without this field holding the
                    // dialog alive.
                    mCurrentDialogFragment = new WeakReference<AppCompatDialogFragment>(
                            builder.setTitle(getString(R.string.places_count))
                                    .setup(mBookingCountView.getValue(), Integer.toString(mBooking.getMinAvailableToBook()),
                                            Integer.toString(mBooking.getMaxAvailableToBook()), null, null, null, false, null)
                                    .setOnActionDialogSelectedListener(new BaseNumberPickerDialogFragment.OnActionDialogSelectedListener() {
                                        @Override
                                        public void onPositiveClick(String value, boolean forever) {
                                            // The quantity is written straight into the purchase.
                                            // The count text, the plural scale label and the
                                            // bottom bar are all redrawn, because the Buy button
                                            // label comes from getPriceFromQuantity.
                                            mBooking.purchase.quantity = HelpUtils.toInt(value);
                                            refreshGroupCount();
                                            refreshGroupScale();
                                            setBottomBarButtons();
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                        }

                                        @Override
                                        public void onClearClick(boolean forever) {
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }
                                    }).create());
                }
            }
        });
        mBookingCountView.setTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMultiClicksFilter.isClickEnable()) {
                    ListDialogFragment.Builder builder = new ListDialogFragment.Builder(getActivity());
                    mCurrentDialogFragment = new WeakReference<AppCompatDialogFragment>(
                            builder.setTitle(getString(R.string.book_type))
                                    .setItems(GroupVisibility.toStringArray(), GroupVisibility.getValues())
                                    .setCurrentSelection(mBooking.purchase.privateGroup ? 1 : 0)
                                    .setOnActionDialogSelectedListener(new ListDialogFragment.OnActionDialogSelectedListener() {
                                        @Override
                                        public void onChoiceSelected(int position) {
                                            // refreshGroupType then hides the count picker when
                                            // private is chosen, since subscribe sends quantity 1
                                            // for private groups.
                                            mBooking.purchase.privateGroup = position == 1;
                                            refreshGroupType();
                                            setBottomBarButtons();
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }

                                        @Override
                                        public void onClearClick() {

                                        }
                                    }).create());
                }
            }
        });

        // First fetch of the full booking; everything shown until it returns comes from the
        // preview.
        startDataLoading();
    }

    @Override
    protected int getChildFormLayoutResource() {
        return R.layout.booking_form;
    }

    @Override
    protected int getChildFormBottomLayoutResource() {
        return R.layout.form_bottom_booking;
    }

    /**
     * Binds the views of the main booking layout; the count slice lives in the bottom layout and
     * is bound in bindChildFormBottom.
     */
    @Override
    protected void bindChildForm(View view) {
        mTitleTextView = view.findViewById(R.id.title);
        mPremiumView = view.findViewById(R.id.premium);
        mLocationView = view.findViewById(R.id.location);
        mExternalCalendarButton = view.findViewById(R.id.calendar);
        mStateTextView = view.findViewById(R.id.state);
        mDescriptionTextView = view.findViewById(R.id.description);
        mCharacteristicsView = view.findViewById(R.id.characteristics);
        mCreatedByView = view.findViewById(R.id.created_by);
        mScheduleIndicationTextView = view.findViewById(R.id.schedule_indication);
        mTagsView = view.findViewById(R.id.tags);
        mEquipmentsTextView = view.findViewById(R.id.equipments);
        mIconVisioView = view.findViewById(R.id.icon);
    }

    @Override
    protected void bindChildFormBottom(View view) {
        super.bindChildFormBottom(view);
        // The count and type picker belongs to the bottom layout, so it is looked up here and not
        // in bindChildForm.
        mBookingCountView = view.findViewById(R.id.booking);
    }

    @Override
    protected void onPurchaseSuccessful(String productId) {
        // Reacts only when the purchased product id matches this booking's purchase sku, so
        // purchases made for other items leave the booking untouched.
        if (mBooking.purchase != null && StringUtils.equals(mBooking.purchase.sku, productId)) {
            // Marks the booking purchased locally, without reloading it, then rebuilds the buttons
            // and tells other screens through PurchaseBookingEvent.
            mBooking.setPurchaseSuccessful();
            setBottomBarButtons();
            EventBus.getDefault().post(new PurchaseBookingEvent(mUniqueId, mBooking.id));
            showTipMessage(getString(R.string.purchase_successful));
        }
    }

    @Override
    public void exit() {
        if (mInitialBooking != null && mBooking != null) {
            // The snapshot is retaken on every refresh, so only changes made since the last load
            // count here: picker choices, purchase state or an entered phone number.
            if (!mInitialBooking.equals(mBooking)) {
                // Notify update club profile activity a booking item has updated
                EventBus.getDefault().post(new RefreshBookingStateEvent(mUniqueId, mBooking.club.id, mBooking.id, mBooking.state));
            }
        }

        cancelCountDown();

        super.exit();
    }

    /**
     * Cancelled before leaving so that onTick and onFinish never touch the views after the form
     * closes.
     */
    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    //endregion

    //region Network

    @Override
    protected View.OnClickListener getOnClickRetryConnectionListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry simply repeats the fetch; while offline getBooking does nothing.
                getBooking();
            }
        };
    }

    @Override
    protected View.OnClickListener getOnClickButtonListener() {
        // The main form button uses the same reload action as the retry control.
        return getOnClickRetryConnectionListener();
    }

    /**
     * Start data loading.
     */
    @Override
    protected void startDataLoading() {
        // Also called after a successful subscribe or unsubscribe, so the shown state always comes
        // from the server.
        getBooking();
    }

    private void getBooking() {
        // With no connectivity no request is sent, and the form keeps showing the preview data.
        if (isConnectivityAvailable()) {
            // The request handle is kept in mNetworkPendingGetRequest, the field the base class
            // provides for the pending load.
            mNetworkPendingGetRequest = getWebServicesModule()
                    .provideRestApiBooking()
                    .getBooking(new RestApiBooking.OnGetBookingListener() {
                        @Override
                        public void onResult(Booking booking) {
                            // The callback can arrive after the fragment is detached; in that case
                            // the result is dropped so no view or resource is touched.
                            if (isAdded()) {
                                LogUtils.LOGD(TAG, "Successful to getBooking() #" + mBooking.id);
                                // Any open dialog is dismissed before the views are rebuilt from
                                // the new data.
                                destroyCurrentDialog();
                                refreshBooking(booking);
                            }
                        }

                        @Override
                        public void onFailure(GenericException e) {
                            if (isAdded()) {
                                LogUtils.LOGE(TAG, "Failed to getBooking() #" + mBooking.id + " " + e.toString(), e);
                                destroyCurrentDialog();

                                // 404 status : the booking is not found
                                if (e.getStatusCode() == 404) {
                                    // A missing booking ends the form. Other screens are told only
                                    // when a club is known, because the event needs the club id.
                                    showTipMessage(getString(R.string.booking_not_found));

                                    // Notify that the booking doesn't exist anymore
                                    if (mBooking.club != null) {
                                        EventBus.getDefault().post(new BookingNotFoundEvent(mUniqueId, mBooking.club.id, mBooking.id));
                                    }

                                    exit();
                                } else {
                                    // Any other failure is reported to the base class as a failed
                                    // load, and the screen stays open for a retry.
                                    adviseDataTreatment(false);
                                }
                            }
                        }
                    }, mBooking.club != null ? mBooking.club.id : -1, mBooking.id, false);
        }
    }

    //endregion

    //region UI

    private void refreshBooking(Booking booking) {
        // Replaces the current booking and keeps a copy for the change check in exit. All view
        // updates run inside one try block: any exception is logged, sent to Crashlytics and
        // reported as a failed load, and views filled before the exception keep their new values.
        mBooking = booking;
        mInitialBooking = new Booking(booking);

        try {
            mTitleTextView.setText(booking.getName());
            setTitle(booking.getName());

            mPremiumView.setContent(mBooking.needSubscription, getString(R.string.premium), mBooking.subscriptionsInfo);

            // The calendar button is only ever made visible here; insertIntoExternalCalendar
            // offers the calendar links held by the booking.
            if (mBooking.isExternalCalendarsAvailable()) {
                mExternalCalendarButton.setVisibility(View.VISIBLE);
                mExternalCalendarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        insertIntoExternalCalendar();
                    }
                });
            }

            // Physical bookings show their address. Outbound-call bookings show the stored phone
            // number only while the user is subscribed, the booking is not finished and a number
            // exists. In every other case the location slice keeps its previous state.
            if (mBooking.isPhysicalLocation()) {
                mLocationView.setTitle(getString(R.string.location));
                mLocationView.setContact(mBooking.location.location, ContactType.ADDRESS, this);
                mLocationView.setVisibility(View.VISIBLE);
            } else if (mBooking.isOutboundCallLocation() && !TextUtils.isEmpty(mBooking.location.location) && mBooking.isSubscribed() && !mBooking.isFinished()) {
                mLocationView.setTitle(getString(R.string.your_number));
                mLocationView.setContact(mBooking.location.location, ContactType.PHONE, this);
                mLocationView.setVisibility(View.VISIBLE);
            }

            mDescriptionTextView.setText(CompatUtils.fromHtml(booking.getDescription()));
            // The description is hidden when the raw description text is empty, whatever fromHtml
            // returns.
            mDescriptionTextView.setVisibility(!TextUtils.isEmpty(booking.getDescription()) ? View.VISIBLE : View.GONE);
            setTags(mBooking.getTags(), mTagsView, null);
            mEquipmentsTextView.setInfo(mBooking.material);

            refreshBookingState();
            mIconVisioView.setVisibility(mBooking.isVisio ? View.VISIBLE : View.GONE);

            // The isUjaiWhiteLabel branch always shows four characteristics, using "-" for a
            // missing level or format. The other branch shows duration, a room entry for custom
            // locations, and participants unless hideAvailablePlaces is set.
            if (HelpUtils.isUjaiWhiteLabel()) {
                String ujaiEmptyValue = "-";
                mCharacteristicsView.setInfo(R.id.characteristic_level, getString(R.string.level), mBooking.level != null && !TextUtils.isEmpty(mBooking.level.name) ? mBooking.level.name : ujaiEmptyValue);
                mCharacteristicsView.setInfo(R.id.characteristic_duration, getString(R.string.duration), mBooking.getFormattedDuration(true));
                mCharacteristicsView.setInfo(R.id.characteristic_format, getString(R.string.format), !TextUtils.isEmpty(mBooking.format) ? mBooking.format : ujaiEmptyValue);
                mCharacteristicsView.setInfo(R.id.characteristic_participants, getString(R.string.participants), mBooking.getParticipantsCount());
            } else {
                mCharacteristicsView.setInfo(R.id.characteristic_duration, getString(R.string.duration), mBooking.getFormattedDuration(true));

                if (mBooking.isCustomLocation()) {
                    // An empty room shows "-" with no click action; a non-empty room opens an
                    // alert that repeats the full room text, which is useful when the slice cuts
                    // it short.
                    mCharacteristicsView.setInfo(R.id.characteristic_room, getString(R.string.room), !TextUtils.isEmpty(mBooking.location.location) ? mBooking.location.location : "-", !TextUtils.isEmpty(mBooking.location.location) ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMultiClicksFilter.isClickEnable()) {
                                AlertDialogFragment.Builder alertBuilder = new AlertDialogFragment.Builder(getActivity());
                                mCurrentDialogFragment = new WeakReference<AppCompatDialogFragment>(
                                        alertBuilder.setTitle(getString(R.string.room))
                                                .setContent(mBooking.location.location)
                                                .setPositiveButtonText(getString(R.string.ok))
                                                .setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {
                                                    @Override
                                                    public void onPositiveClick() {

                                                    }

                                                    @Override
                                                    public void onNegativeClick() {

                                                    }

                                                    @Override
                                                    public void onCancelClick() {

                                                    }
                                                }).create());
                            }
                        }
                    } : null);
                }

                if (!mBooking.hideAvailablePlaces) {
                    mCharacteristicsView.setInfo(R.id.characteristic_participants, getString(R.string.participants), mBooking.getParticipantsCount());
                }
            }

            setImages(UIUtils.getLargeWideImageUrl(booking.getImages()));

            // The previous timer is cancelled before a new one may start, so two timers never
            // write the same indication text.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }

            if (mBooking.isSubscribed()) {
                if (!mBooking.isFinished()) {
                    // The countdown length is start minus now; for a start 90 s away it runs 90000
                    // ms with a tick every 1000 ms. A start already passed gives a length of zero
                    // or less, so onFinish runs at once and shows "started".
                    mCountDownTimer = new CountDownTimer(mBooking.startedAt.getMillis() - DateTime.now().getMillis(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Ticks can fire after the fragment is detached; a null context skips
                            // the update.
                            if (getContext() != null && mBooking != null) {
                                mScheduleIndicationTextView.setText(UIUtils.formatIndication(mColorScheduleIndicationText, HelpUtils.getLiveStartingInfo(mBooking.startedAt, millisUntilFinished, getContext()).toLowerCase(), UIUtils.getDpAsPixels(24), R.drawable.ic_calendar, getContext()));
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (getContext() != null && mBooking != null) {
                                mScheduleIndicationTextView.setText(UIUtils.formatIndication(mColorScheduleIndicationText, getString(R.string.started).toLowerCase(), UIUtils.getDpAsPixels(24), R.drawable.ic_calendar, getContext()));
                                // Rebuilds the bottom bar once the start time passes, because the
                                // Unregister button is offered only while now is before startedAt.
                                setBottomBarButtons();
                            }
                        }
                    }.start();
                } else {
                    mScheduleIndicationTextView.setText(UIUtils.formatIndication(mColorScheduleIndicationText, getString(R.string.finished).toLowerCase(), UIUtils.getDpAsPixels(24), R.drawable.ic_calendar, getContext()));
                }
            } else {
                // For users not subscribed, a fixed "starts on" day and time is shown instead of a
                // countdown.
                mScheduleIndicationTextView.setText(UIUtils.formatIndication(mColorScheduleIndicationText, getString(R.string.starts_on, TimeUnits.dateToEEEEDMMMYYY(mBooking.startedAt), TimeUnits.dateTimeToHHMM(mBooking.startedAt, true)), UIUtils.getDpAsPixels(24), R.drawable.ic_calendar, getContext()));
            }

            // The coach is shown as "animated by". When there is no coach and this is not the
            // isUjaiWhiteLabel build, the club is shown as "proposed by" instead. In the
            // isUjaiWhiteLabel build a missing coach leaves author null.
            Author author = mBooking.coach;
            String authorCreatedBy = getString(R.string.animated_by_someone);

            if (author == null && !HelpUtils.isUjaiWhiteLabel()) {
                author = mBooking.club;
                authorCreatedBy = getString(R.string.proposed_by_someone);
            }

            mCreatedByView.setTitle(authorCreatedBy);
            mCreatedByView.setAuthor(author, this);

            mBookingCountView.setTypeVisibility(mBooking.privateGroupEnabled ? View.VISIBLE : View.GONE);
            mBookingCountView.setValueVisibility(mBooking.multipleBookingEnabled ? View.VISIBLE : View.GONE);
            // The whole bottom picker area is hidden when neither private groups nor multiple
            // booking is enabled.
            mChildFormBottom.setVisibility(mBooking.privateGroupEnabled || mBooking.multipleBookingEnabled ? View.VISIBLE : View.GONE);

            // Once purchased, quantity and group type can no longer be changed.
            mBookingCountView.setValueEnabled(!mBooking.isPurchased());
            mBookingCountView.setTypeEnabled(!mBooking.isPurchased());

            refreshGroupCount();
            refreshGroupScale();
            refreshGroupType();

            setBottomBarButtons();

            // Tells the base class that the load succeeded; it is the last step, reached only if
            // every view update above succeeded.
            adviseDataTreatment(true);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "refreshBooking() failed: ", e);
            CrashlyticsUtils.log(TAG, e);
            adviseDataTreatment(false);
        }
    }

    private void refreshBookingState() {
        // The state label is hidden for finished bookings and for bookings that may not show state
        // and participants.
        if (mBooking.isFinished() || !mBooking.canShowStateAndParticipants()) {
            mStateTextView.setVisibility(View.GONE);
        } else {
            UIUtils.setAbstractItemState(mBooking, mStateTextView, getContext());
            mStateTextView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshGroupType() {
        if (mBooking.privateGroupEnabled) {
            // The quantity picker is hidden for a private group, and also when there is no
            // purchase yet.
            mBookingCountView.setValueVisibility(mBooking.purchase == null || mBooking.purchase.privateGroup ? View.GONE : View.VISIBLE);
            // An empty type text is shown when there is no purchase to read the group choice from.
            mBookingCountView.setType(mBooking.purchase != null ? GroupVisibility.fromBoolean(mBooking.purchase.privateGroup).toString() : "");
        }
    }

    private void refreshGroupCount() {
        if (mBooking.multipleBookingEnabled) {
            // Shows an empty value when there is no purchase, otherwise the purchase quantity as
            // text.
            mBookingCountView.setValue(mBooking.purchase != null ? Integer.toString(mBooking.purchase.getQuantity()) : "");
        }
    }

    private void refreshGroupScale() {
        if (mBooking.multipleBookingEnabled) {
            // The quantity picks the plural form; booking_group_scale is used while the booking
            // can still be subscribed and booking_group_scale_booked afterwards.
            mBookingCountView.setScale(mBooking.purchase != null ? getResources().getQuantityString(mBooking.canSubscribe() ? R.plurals.booking_group_scale : R.plurals.booking_group_scale_booked, mBooking.purchase.getQuantity()) : "");
        }
    }

    @Override
    protected void setBottomBarButtons() {
        // The bar is rebuilt from scratch on every call, so no button from an earlier state
        // survives.
        clearBottomBarButtons();
        setBottomBarRoundButtonVisibility(View.GONE);

        // Buttons are offered only to confirmed club members of a booking that is not finished;
        // everyone else gets an empty bar.
        if (mBooking.club.membership == ClubMembership.SUCCESS && !mBooking.isFinished()) {

            // Invite friend
            if (!mBooking.isCallLocation() && mBooking.club.getSponsorshipClass() != null) {
                setBottomBarButton(R.id.bottom_bar_invite_button, getString(R.string.invite_friend), v -> inviteFriend());
            }

            if (mBooking.isSubscribed()) {

                if (!mBooking.isFinished()) {

                    // Unregistering is allowed only before the start time; the countdown's
                    // onFinish rebuilds the bar when that moment passes.
                    if (DateTime.now().getMillis() < mBooking.startedAt.getMillis()) {
                        // Unregister
                        setBottomBarButton(R.id.bottom_bar_booking_button, getString(R.string.unregister), v -> unsubscribe());
                    }

                    if (mBooking.isInboundCallLocation()) {
                        // Call
                        setBottomBarButton(R.id.bottom_bar_call_button, getString(R.string.call), v -> {
                            // The time window is checked at tap time, not when the button is
                            // built: dialling works only while startedAt is not after now and
                            // endedAt is not before now.
                            if (mBooking.startedAt.getMillis() <= DateTime.now().getMillis() && mBooking.endedAt.getMillis() >= DateTime.now().getMillis()) {
                                HelpUtils.openDial(this, mBooking.location.location);
                            } else {
                                showTipMessage(getString(R.string.booking_outbound_forbidden));
                            }
                        });
                    }
                }

            } else if (!mBooking.isFull() && !mBooking.isOpen()) {

                if (mBooking.canSubscribe()) {

                    // Without full access, an unlock button replaces registration. The purchase
                    // type is fixed when the button is built: EXTERNAL opens the purchase URL, or
                    // asks for email validation first; every other type goes to
                    // unlockContent(false).
                    if (!HelpUtils.isFullAccessItem(mBooking.purchase, mBooking.isPremium, mBooking.needSubscription, mBooking.getAuthor())) {
                        // Unlock content
                        final HelpUtils.PurchaseType purchaseType = HelpUtils.getPurchaseType(mBooking.purchase, mBooking.getAuthor(), mBooking.needSubscription);
                        setBottomBarButton(R.id.bottom_bar_unlock_button, mBooking.getPurchaseLabel(getString(R.string.unlock)), -1, HelpUtils.getPurchaseAds(mBooking.purchase, mBooking.getAuthor()), v -> {
                            if (purchaseType == HelpUtils.PurchaseType.EXTERNAL) {
                                if (mBooking.getPurchase() != null) {
                                    if (User.getLoggedUser().isValidEmail()) {
                                        HelpUtils.openUrl(this, mBooking.getPurchase().url);
                                    } else {
                                        EventBus.getDefault().post(new EmailValidationEvent(true, true));
                                    }
                                } else {
                                    showTipMessage(getString(R.string.external_link_failed));
                                }
                            } else {
                                unlockContent(false);
                            }
                        });
                    } else {
                        // Subscribe
                        setBottomBarButton(R.id.bottom_bar_booking_button, getString(HelpUtils.isWellnessPlusWhiteLabel() && mBooking.nbMaxParticipants >= 200 ? R.string.participate : R.string.register), mBooking.canSubscribeOnWaitingList() ? getString(R.string.booking_waiting_list).toLowerCase() : null, v -> subscribe());
                    }
                } else if (!mBooking.multipleBookingEnabled && !mBooking.privateGroupEnabled) {
                    // Subscribe
                    setBottomBarButton(R.id.bottom_bar_booking_button, getString(HelpUtils.isWellnessPlusWhiteLabel() && mBooking.nbMaxParticipants >= 200 ? R.string.participate : R.string.register), mBooking.canSubscribeOnWaitingList() ? getString(R.string.booking_waiting_list).toLowerCase() : null, v -> subscribe());
                } else {
                    // Buy
                    setBottomBarButton(R.id.bottom_bar_booking_button, getString(R.string.buy_at, mBooking.getPriceFromQuantity()), v -> subscribe());
                }
            }
        }

        // Shows or hides the bar according to the buttons just added.
        refreshBottomBarVisibility();
    }

    //endregion

    //region Inner methods

    private void inviteFriend() {
        // Opens the sponsorship screen for this booking, sliding up from the bottom.
        UIUtils.startActivityBottomToTop(this, GenericActivity.newInstance(GenericActivity.GenericType.SPONSORSHIP_PRESENTATION, SponsorshipFragment.createBundle(SponsorshipFragment.Type.BOOKING_SPONSORSHIP, mBooking)));
    }

    private void insertIntoExternalCalendar() {
        // The dialog lists the booking's calendar choices; the Google and Outlook actions open the
        // matching URL, and any other action does nothing here.
        BookingDialogFragment.Builder builder = new BookingDialogFragment.Builder(getActivity(), mBooking.calendar);
        builder.setOnActionDialogSelectedListener(position -> {
            switch (BookingDialogFragment.getAction(position)) {
                case GOOGLE:
                    HelpUtils.openUrl(getActivity(), mBooking.calendar.google);
                    break;
                case OUTLOOK:
                    HelpUtils.openUrl(getActivity(), mBooking.calendar.outlook);
                    break;
                default:
                    break;
            }
        }).create();
    }

    private void subscribe() {
        if (mBooking != null && mMultiClicksFilter.isClickEnable()) {
            // Outbound-call bookings need a phone number before registering. The filter is reset
            // because onClickPhoneLink checks the same filter again and has to open its dialog
            // right after this click.
            if (mBooking.isOutboundCallLocation()) {
                mMultiClicksFilter.reset();
                onClickPhoneLink("");
            } else {
                if (NetworkUtils.isConnectivityAvailable()) {
                    // A purchase URL sends the user to the web instead of a job, with quantity and
                    // private_group parameters. For example, 3 places in a shared group give
                    // quantity 3 and private_group 0, while a private group always gives quantity
                    // 1 and private_group 1.
                    if (mBooking.purchase != null && !TextUtils.isEmpty(mBooking.purchase.url)) {
                        HelpUtils.openUrl(this, NetworkUtils.formatUrlParameters(NetworkUtils.formatUrlParameters(NetworkUtils.formatUrlParameters(mBooking.purchase.url), "quantity", !mBooking.purchase.privateGroup ? mBooking.purchase.getQuantity() : 1), "private_group", mBooking.purchase.privateGroup ? "1" : "0"));
                    } else {
                        showWaitingPopup();
                        // The waiting-list flag is true when the state is CAN_WAITING. The outcome
                        // arrives later as a SubscribeEventJob, which ends the waiting popup.
                        MyApplication.getInstance().getJobManager().addJobInBackground(BookingJob.subscribe(mUniqueId, mBooking.club, mBooking.getName(), mBooking.id, mBooking.state == BookingState.CAN_WAITING, false, mBooking.getPhoneNumber(), false));
                    }
                } else {
                    showErrorMessage(getString(R.string.no_internet_connection_subtitle));
                }
            }
        }
    }

    /**
     * Variant with no click filter, used after a phone number is entered; refresh is true when the
     * user is already subscribed, so the job updates the existing registration.
     */
    private void subscribe(boolean refresh) {
        if (mBooking != null) {
            if (NetworkUtils.isConnectivityAvailable()) {
                showWaitingPopup();
                MyApplication.getInstance().getJobManager().addJobInBackground(BookingJob.subscribe(mUniqueId, mBooking.club, mBooking.getName(), mBooking.id, mBooking.state == BookingState.CAN_WAITING, false, mBooking.getPhoneNumber(), refresh));
            } else {
                showErrorMessage(getString(R.string.no_internet_connection_subtitle));
            }
        }
    }

    private void unsubscribe() {
        if (mBooking != null && mMultiClicksFilter.isClickEnable()) {
            // Asks for confirmation before unregistering. The job's waiting-list flag is true when
            // the state is WAITING, and the outcome arrives as an UnsubscribeEventJob.
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
            mCurrentDialogFragment = new WeakReference<AppCompatDialogFragment>(
                    builder.setContent(getString(R.string.club_profile_to_unregister_booking, mBooking.getName(), TimeUnits.dateTimeToHHMM(mBooking.startedAt)))
                            .setPositiveButtonText(getString(R.string.unregister))
                            .setPositiveButtonTextColor(ContextCompat.getColor(getContext(), R.color.red))
                            .setNegativeButtonText(getString(R.string.cancel))
                            .setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {

                                @Override
                                public void onPositiveClick() {
                                    if (NetworkUtils.isConnectivityAvailable()) {
                                        showWaitingPopup();
                                        MyApplication.getInstance().getJobManager().addJobInBackground(BookingJob.unsubscribe(mUniqueId, mBooking.club, mBooking.getName(), mBooking.id, mBooking.state == BookingState.WAITING, false));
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

                            }).create());
        }
    }

    /**
     * bookingName and subscribeRequest are not read in this method.
     */
    private void showMessageAfterBookingSubscription(boolean isSuccessful, int errorCode, String bookingName, String successMessage, String errorMessage, boolean subscribeRequest) {
        // Handle dialog result
        destroyCurrentDialog();

        if (isSuccessful) {
            // On success the tip appears only when there is no error text, and the booking is
            // always reloaded. An errorMessage that comes with a success is still shown below, in
            // an alert without a title.
            if (TextUtils.isEmpty(errorMessage)) {
                showTipMessage(successMessage, Toast.LENGTH_LONG);
            }

            startDataLoading();
        } else {
            // A 403 failure opens the club presentation in login mode, and its error text is
            // cleared so no alert appears on top.
            if (errorCode == 403) {
                UIUtils.startActivityBottomToTop(BookingForm.this, GenericActivity.newInstance(GenericActivity.GenericType.CLUB_PRESENTATION, ClubPresentationFragment.createBundle(mBooking.club, ClubPresentationFragment.Type.LOGIN_BOOKING)));
                errorMessage = null;
            }
        }

        // Any remaining error text is shown in an alert titled "oups" only on failure; for
        // example, a failure with code 500 and text "x" gives an "oups" alert reading "x".
        if (!TextUtils.isEmpty(errorMessage)) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
            AppCompatDialogFragment dialogFragment = builder.setContent(errorMessage)
                    .setTitle(isSuccessful ? null : getString(R.string.oups))
                    .setPositiveButtonText(getString(android.R.string.ok))
                    .setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {

                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onCancelClick() {

                        }

                    }).create();

            mCurrentDialogFragment = new WeakReference<>(dialogFragment);
        }
    }

    private void unlockContent(boolean unlock) {
        // In APP
        if (!unlock && !mBooking.isPremium) {
            mBillingManager.purchaseInApp(mBooking.purchase.sku);
        } else { // UNLOCK
            PurchaseDialogFragment.Builder builder = new PurchaseDialogFragment.Builder(getActivity());
            mCurrentDialogFragment = new WeakReference<AppCompatDialogFragment>(
                    builder.setTitle(getString(R.string.unlock_booking))
                            .setDescription(mBooking.getName())
                            .setType(PurchaseDialogFragment.Type.BOOKING, mBooking.purchase, mBooking.isPremium, mBooking.club)
                            .setOnActionDialogSelectedListener(new PurchaseDialogFragment.OnActionDialogSelectedListener() {
                                @Override
                                public void onInAppClick() {
                                    // A purchase URL takes priority over billing and needs a
                                    // validated email first; without a URL, the in-app purchase
                                    // for the sku starts.
                                    if (!TextUtils.isEmpty(mBooking.purchase.url)) {
                                        if (User.getLoggedUser().isValidEmail()) {
                                            HelpUtils.openUrl(BookingForm.this, mBooking.getPurchase().url);
                                        } else {
                                            EventBus.getDefault().post(new EmailValidationEvent(true, true));
                                        }
                                    } else {
                                        mBillingManager.purchaseInApp(mBooking.purchase.sku);
                                    }
                                }

                                @Override
                                public void onSubscriptionClick() {
                                    // When subscriptionsInfo is present, the subscriptions list at
                                    // subscriptionsUrl opens after an email check; otherwise the
                                    // premium screen opens.
                                    if (!TextUtils.isEmpty(mBooking.subscriptionsInfo)) {
                                        if (User.getLoggedUser().isValidEmail()) {
                                            UIUtils.startActivityFade(getActivity(), GenericActivity.newInstance(GenericActivity.GenericType.GENERIC_ITEMS, GenericItemsListFragment.createBundle(mBooking.subscriptionsUrl, null), getString(R.string.subscriptions), null));
                                        } else {
                                            EventBus.getDefault().post(new EmailValidationEvent(true, true));
                                        }
                                    } else {
                                        UIUtils.startActivityBottomToTop(BookingForm.this, GenericActivity.newInstance(GenericActivity.GenericType.PREMIUM, PremiumFragment.createBundle(-1)));
                                    }
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            })
                            .create()
            );
        }
    }

    //endregion

    //region Listeners

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookingJob.ConsolidateEventJob event) {
        LogUtils.LOGD(TAG, "ConsolidateEventJob received:");

        // The booking is refreshed only when both the club id and the booking id match; the
        // current dialog is dismissed in every case.
        if (mBooking.club.id == event.mClubId && event.mBooking != null && StringUtils.equals(mBooking.id, event.mBooking.id)) {
            refreshBooking(event.mBooking);
        }

        destroyCurrentDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookingJob.SubscribeEventJob event) {
        LogUtils.LOGD(TAG, "SubscribeEventJob received:");

        // Three outcomes: a phone-number update only shows a tip; a successful waiting-list
        // registration reloads the booking and explains the waiting list in an alert; everything
        // else goes to the shared result handling.
        if (event.mIsUpdate) {
            destroyCurrentDialog();
            showTipMessage(getString(event.mIsSuccessful ? R.string.phone_number_outbound_call_update_successful : R.string.phone_number_outbound_call_update_failed), Toast.LENGTH_LONG);
        } else if (event.mOnWaitingList && event.mIsSuccessful) {
            startDataLoading();

            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getBaseActivity());
            mCurrentDialogFragment = new WeakReference<AppCompatDialogFragment>(
                    builder.setContent(getString(R.string.booking_subscribe_on_waiting_list_successful, event.mBookingName))
                            .setPositiveButtonText(getString(R.string.i_understood))
                            .setOnActionDialogSelectedListener(new AlertDialogFragment.OnActionDialogSelectedListener() {

                                @Override
                                public void onPositiveClick() {
                                }

                                @Override
                                public void onNegativeClick() {
                                }

                                @Override
                                public void onCancelClick() {
                                }

                            }).create());
        } else {
            showMessageAfterBookingSubscription(event.mIsSuccessful, event.mErrorCode, event.mBookingName, getString(R.string.booking_subscribe_successful, event.mBookingName), event.mErrorMessage, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookingJob.UnsubscribeEventJob event) {
        LogUtils.LOGD(TAG, "UnsubscribeEventJob received:");
        // Unsubscribe results share the handling used for subscribe results, with the unsubscribe
        // success text.
        showMessageAfterBookingSubscription(event.mIsSuccessful, event.mErrorCode, event.mBookingName, getString(R.string.booking_unsubscribe_successful, event.mBookingName), event.mErrorMessage, false);
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onEvent(CloseActivitiesEvent e) {
        // Exit when another instance of this form shows the same booking.
        if (e.find(NAME)) {
            // Skips its own event, matched by mUniqueId, and events for other bookings.
            if (e.mUniqueId != mUniqueId && mBooking != null && StringUtils.equals(e.mStrDataId, mBooking.id)) {
                LogUtils.LOGD(TAG, "CloseActivitiesEvent received:");
                exit();
            }
        }
    }

    @Subscribe
    public void onEvent(BookingNotFoundEvent e) {
        // Reacts only to reports from other screens about this booking id. It cancels the
        // countdown and calls super.exit directly, so this class's exit is skipped and no
        // RefreshBookingStateEvent is posted for a booking that no longer exists.
        if (e.mUniqueId != mUniqueId) {
            if (StringUtils.equals(e.mId, mBooking.id)) {
                LogUtils.LOGD(TAG, "BookingNotFoundEvent received:");
                cancelCountDown();
                super.exit();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshClubRegisterEvent e) {
        if (mBooking != null && mBooking.club != null) {
            // Exit when the club has the same identifier as our booking sender club
            if (e.mClubId == mBooking.club.id) {
                LogUtils.LOGD(TAG, "Refresh club profile (RefreshClubRegisterEvent) #" + mBooking.club.id);
                exit();
            }
        }
    }

    @Override
    public void onClickWebLink(String website) {

    }

    @Override
    public void onClickEmailLink(String email) {
    }

    @Override
    public void onClickPhoneLink(String phoneNumber) {
        // Opens a phone entry dialog prefilled with the given number; subscribe passes an empty
        // string.
        if (mMultiClicksFilter.isClickEnable()) {
            TextDialogFragment.Builder builder = new TextDialogFragment.Builder((BaseActivity) getContext());
            builder.setTitle(getString(R.string.phone_number))
                    .setSubtitle(getString(R.string.phone_number_outbound_call))
                    .setPhoneNumber()
                    .setText(phoneNumber)
                    .setOnActionDialogSelectedListener(new TextDialogFragment.OnActionDialogSelectedListener() {
                        @Override
                        public void onPositiveClick(String value) {
                            // A number needs more than 5 characters: "06123" is rejected with a
                            // tip, and "061234" is accepted.
                            if (!TextUtils.isEmpty(value) && value.length() > 5) {
                                // The number is stored in the booking location and shown at once,
                                // then sent through subscribe. An existing subscription makes the
                                // job an update.
                                mBooking.location.location = value;
                                mLocationView.setContact(mBooking.location.location, ContactType.PHONE, BookingForm.this);
                                mLocationView.setVisibility(View.VISIBLE);
                                subscribe(mBooking.isSubscribed());
                            } else {
                                showTipMessage(getString(R.string.phone_number_outbound_call_error));
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    })
                    .create();
        }
    }

    @Override
    public void onClickAddressLink(String address) {
        if (mMultiClicksFilter.isClickEnable()) {
            // Opens the booking's stored location rather than the address argument.
            HelpUtils.openLocation(this, mBooking.location.location);
        }
    }

    @Override
    public void onClickFacebookLink(String facebook) {

    }

    @Override
    public void onClickInstagramLink(String instagram) {

    }

    @Override
    public void onClickTwitterLink(String twitter) {

    }

    @Override
    public void onClickPinterestLink(String pinterest) {

    }

    @Override
    public void onClickTiktokLink(String tiktok) {

    }

    @Override
    public void onClickSnapchatLink(String snapchat) {

    }

    @Override
    public void onClickYoutubeLink(String youtube) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExternalOrderEvent e) {
        LogUtils.LOGD(TAG, "ExternalOrderEvent received");

        // Reloads the booking after an external order, but only when a booking is set.
        if (mBooking != null) {
            getBooking();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookingJob.GetCalendarEvent e) {
        LogUtils.LOGD(TAG, "Refresh club profile GetCalendarEvent");
        destroyCurrentDialog();

        // A successful calendar job gives an ICS file URI, which is handed to any app that can
        // view application/ics; on failure only the dialog is dismissed.
        if (e.mIsSuccessful && e.mUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(e.mUri, "application/ics");
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshBookingUpdatedEvent e) {
        LogUtils.LOGD(TAG, "RefreshBookingUpdatedEvent received");

        // Only events for this booking id count: a deletion closes the form, and any other update
        // reloads it.
        if (mBooking != null && StringUtils.equals(mBooking.id, e.mBookingId)) {
            if (e.mIsDelete) {
                exit();
            } else {
                getBooking();
            }
        }
    }

    @Override
    protected boolean isBillingEnable() {
        // Turns on the base class billing support needed for the in-app purchases made through
        // mBillingManager.
        return true;
    }

    //endregion
}
