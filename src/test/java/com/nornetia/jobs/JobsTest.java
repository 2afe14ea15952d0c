package com.nornetia.jobs;

import com.birbit.android.jobqueue.Job;
import com.nornetia.MyApplication;
import com.nornetia.StandIn;
import com.nornetia.jobs.booking.BookingJob;
import com.nornetia.jobs.nutrition.NutritionJob;
import com.nornetia.jobs.util.ReadWriteFileJob;
import com.nornetia.jobs.workout.WorkoutJob;
import com.nornetia.model.booking.Booking;
import com.nornetia.model.booking.BookingState;
import com.nornetia.model.generic.ConnectorType;
import com.nornetia.model.generic.GenericItemsList;
import com.nornetia.model.generic.ItemConnector;
import com.nornetia.model.nutrition.DiaryDieteticDay;
import com.nornetia.model.nutrition.DiaryMeal;
import com.nornetia.model.workout.WorkoutPreview;
import com.nornetia.network.Pagination;
import com.nornetia.network.RestApiBooking;
import com.nornetia.network.RestApiBrowse;
import com.nornetia.network.RestApiNutrition;
import com.nornetia.network.WebServicesModule;
import com.nornetia.network.error.GenericException;
import com.nornetia.provider.dao.DaoChipSeaScale;
import com.nornetia.stubs.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Robolectric provides the Android classes, the main looper that the waits idle, and the
 * application whose job manager run uses.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * A new server for each test instance: setUp starts it and tearDown stops it.
     */
    private final StandInServer mServer = new StandInServer();
    private final WebServicesModule mModule = new WebServicesModule();
    /**
     * Copy-on-write, because events may be added from the thread that posts them while the test
     * thread streams over the list.
     */
    private final List<Object> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty("server.url", mServer.start(StandIn.DATA));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Undoes setUp: stops collecting events, stops the server and clears the property, so
        // later urls fall back to BuildConfig.SERVER_URL.
        EventBus.getDefault().unregister(this);
        mServer.stop();
        System.clearProperty("server.url");
    }

    /**
     * Subscribes to Object, so every event posted on the default bus ends up in mEvents.
     */
    @Subscribe
    public void onEvent(Object event) {
        mEvents.add(event);
    }

    /**
     * Returns the first matching event in arrival order; earlier events stay in the list, so a
     * second call for the same type returns the first event again.
     */
    private <T> T run(Job job, Class<T> eventType) throws InterruptedException {
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
        // Fails the test with "timed out" after about 10 s if no event of this type arrives.
        StandIn.waitUntil(() -> mEvents.stream().anyMatch(eventType::isInstance));
        return eventType.cast(mEvents.stream().filter(eventType::isInstance).findFirst().get());
    }

    private Booking readBooking(String id) {
        // The booking is read right after getBooking returns, with no wait, so it is whatever the
        // listener set before that return, or null.
        AtomicReference<Booking> booking = new AtomicReference<>();
        mModule.provideRestApiBooking().getBooking(new RestApiBooking.OnGetBookingListener() {
            @Override
            public void onResult(Booking result) {
                booking.set(result);
            }

            @Override
            public void onFailure(GenericException e) {
                fail(e.toString());
            }
        }, 7, id, true);
        return booking.get();
    }

    @Test
    public void subscriptionIsOnTheNextReadOfTheBooking() throws Exception {
        // The club comes from a fresh read of the same booking, so the job subscribes to b1 at its
        // own club.
        BookingJob.SubscribeEventJob event = run(BookingJob.subscribe(1, readBooking("b1").club, "Yoga flow", "b1", false, false, null, false),
                BookingJob.SubscribeEventJob.class);

        assertTrue(event.mIsSuccessful);
        assertEquals("Yoga flow", event.mBookingName);
        // A second read shows the server recorded the subscription in both the state and the
        // participant count.
        Booking booking = readBooking("b1");
        assertEquals(BookingState.SUBSCRIBED, booking.state);
        assertEquals(4, booking.nbParticipants);
    }

    @Test
    public void refusedSubscriptionGivesTheServerCodeAndMessage() throws Exception {
        // The stub data refuses b2, and the server's 409 code and message reach the event
        // unchanged.
        BookingJob.SubscribeEventJob event = run(BookingJob.subscribe(1, readBooking("b2").club, "Spinning", "b2", false, false, null, false),
                BookingJob.SubscribeEventJob.class);

        assertFalse(event.mIsSuccessful);
        assertEquals(409, event.mErrorCode);
        assertEquals("This booking is full", event.mErrorMessage);
    }

    @Test
    public void favoriteWorkoutIsOnTheNextReadAndAnUnknownOneFails() throws Exception {
        WorkoutPreview workout = new WorkoutPreview();
        workout.id = 3;
        workout.isFavorite = true;
        // With isFavorite true, setFavoriteWorkout adds the workout and answers with
        // AddFavoriteEvent; with false it removes it and answers with RemoveFavoriteEvent.
        WorkoutJob.AddFavoriteEvent added = run(WorkoutJob.setFavoriteWorkout(workout, -1), WorkoutJob.AddFavoriteEvent.class);
        assertTrue(added.mIsSuccessful);
        assertEquals(3, added.mWorkoutId);

        AtomicReference<GenericItemsList> favorites = new AtomicReference<>();
        mModule.provideRestApiBrowse().getGenericItemsList(new RestApiBrowse.OnGetGenericItemsListListener() {
            @Override
            public void onResult(Pagination pagination, GenericItemsList result) {
                favorites.set(result);
            }

            @Override
            public void onFailure(GenericException restException) {
                fail(restException.toString());
            }
        }, "/workouts/favorites", null, null, null, -1);
        // Unlike the booking and day reads, this one waits, since the listener may be called after
        // getGenericItemsList returns.
        StandIn.waitUntil(() -> favorites.get() != null);
        assertTrue(favorites.get().items.stream().anyMatch(item -> ((WorkoutPreview) item).id == 3));

        // The same object with an id the server does not know: the removal fails, yet the event
        // still carries the id.
        workout.id = 99;
        workout.isFavorite = false;
        WorkoutJob.RemoveFavoriteEvent removed = run(WorkoutJob.setFavoriteWorkout(workout, -1), WorkoutJob.RemoveFavoriteEvent.class);
        assertFalse(removed.mIsSuccessful);
        assertEquals(99, removed.mWorkoutId);
    }

    @Test
    public void consumingAFoodAddsItToTheMealAndDayTotals() throws Exception {
        AtomicReference<DiaryDieteticDay> day = new AtomicReference<>();
        mModule.provideRestApiNutrition().getDieteticDay(new RestApiNutrition.OnGetDieteticDayListener() {
            @Override
            public void onResult(DiaryDieteticDay diaryDieteticDay) {
                day.set(diaryDieteticDay);
            }

            @Override
            public void onFailure(GenericException exception) {
                fail(exception.toString());
            }
        }, "2024-05-06", true);
        // The day is used right after getDieteticDay returns, so it must already be set by then.
        DiaryMeal breakfast = day.get().meals.breakfast;
        // Only the first breakfast food is marked consumed here; the job then recomputes the
        // totals on the day and meal passed in.
        breakfast.foods.get(0).isConsumed = true;

        // Position 2 is not used in the sums; it comes back unchanged in the event, as the
        // assertion below checks.
        NutritionJob.RefreshDayNutrientsEvent event = run(NutritionJob.computeDiaryDay("2024-05-06", day.get(), breakfast, breakfast.foods.get(0), 2),
                NutritionJob.RefreshDayNutrientsEvent.class);

        assertTrue(event.mIsSuccessful);
        assertEquals("2024-05-06", event.mDate);
        assertEquals(2, event.mPosition);
        // The smoothie (180 kcal) was already consumed; the oat flakes add 150 kcal and 5 g of proteins.
        assertEquals(330, breakfast.nutrients.consumed.energy, 0.01);
        // Proteins come to 9 g, so the smoothie had already counted for 4 g before the oat flakes'
        // 5 g.
        assertEquals(9, breakfast.nutrients.consumed.proteins, 0.01);
        // Lunch has nothing consumed, so the day is the breakfast.
        assertEquals(330, day.get().nutrients.consumed.energy, 0.01);
    }

    @Test
    public void scaleConnectorIsWrittenThenDeleted() throws Exception {
        ItemConnector connector = new ItemConnector();
        connector.name = "Scale";
        connector.type = ConnectorType.SCALE_CHIPSEA;
        // The path comes from a DAO of the same type the job writes through, so both point at one
        // file.
        File file = new DaoChipSeaScale().getFile();

        // The write runs in the background, so the test waits for the file to appear before
        // reading it.
        ReadWriteFileJob.writeFile(new DaoChipSeaScale(), connector);
        StandIn.waitUntil(file::exists);
        // The written content holds the connector type as scale_chipsea.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("scale_chipsea"));

        ReadWriteFileJob.deleteFile(new DaoChipSeaScale());
        // The delete is also asynchronous; the file disappearing within the wait is the test's
        // only check.
        StandIn.waitUntil(() -> !file.exists());
    }
}
