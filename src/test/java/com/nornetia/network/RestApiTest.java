/*
 * Runs the REST clients from WebServicesModule against a local StandInServer. Its address is
 * published through the server.url system property before each test and cleared after it.
 * Callback-based calls report through a listener, so each result goes into an AtomicReference and
 * the test waits with StandIn.waitUntil until it is set. addNutritionPlan instead returns directly
 * or throws GenericException. The tests cover a 403 failure with its message, a 409 conflict that
 * force lifts, and reading dashboard items into their own classes.
 */
package com.nornetia.network;

import com.nornetia.StandIn;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.GenericItemsList;
import com.nornetia.model.generic.Section;
import com.nornetia.model.nutritionplan.AddNutritionPlanRequestParams;
import com.nornetia.model.product.Product;
import com.nornetia.model.recipe.RecipePreview;
import com.nornetia.model.user.User;
import com.nornetia.model.workout.WorkoutPreview;
import com.nornetia.network.error.GenericException;
import com.nornetia.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RestApiTest {
    private final StandInServer mServer = new StandInServer();
    private final WebServicesModule mModule = new WebServicesModule();

    @Before
    public void setUp() throws Exception {
        // The base address returned by start is published as server.url, and tearDown clears it
        // again after stopping the server.
        System.setProperty("server.url", mServer.start(StandIn.DATA));
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("server.url");
    }

    @Test
    public void lockedProductReachesOnFailureWith403AndServerMessage() throws Exception {
        // The callback may run on another thread, so the failure is shared through an
        // AtomicReference and awaited below.
        AtomicReference<GenericException> failure = new AtomicReference<>();
        mModule.provideRestApiBrowse().getProduct(new RestApiBrowse.OnGetProductListener() {
            @Override
            public void onResult(Product product) {
                fail("a locked product was given");
            }

            @Override
            public void onFailure(GenericException e) {
                failure.set(e);
            }
        }, "/products/2", 1);
        StandIn.waitUntil(() -> failure.get() != null);
        assertEquals(403, failure.get().getStatusCode());
        assertEquals("Reserved to the members of the club", failure.get().getMessage());
    }

    @Test
    public void planningOverAPlanInProgressIs409UnlessForced() throws Exception {
        AddNutritionPlanRequestParams params = new AddNutritionPlanRequestParams();
        params.nutritionPlanId = "2";
        params.date = "2024-05-06";
        // With force '0' the server refuses to plan over the plan in progress and answers 409.
        // Resending with '1' succeeds and returns a plan started on the requested date.
        params.force = "0";
        try {
            mModule.provideRestApiNutrition().addNutritionPlan(params);
            fail("planned over the plan in progress");
        } catch (GenericException e) {
            assertEquals(409, e.getStatusCode());
        }
        params.force = "1";
        assertEquals("2024-05-06", mModule.provideRestApiNutrition().addNutritionPlan(params).startedAt);
    }

    @Test
    public void dashboardItemsAreReadIntoTheClassesOfTheirType() throws Exception {
        AtomicReference<GenericItemsList> list = new AtomicReference<>();
        mModule.provideRestApiBrowse().getGenericItemsList(new RestApiBrowse.OnGetGenericItemsListListener() {
            @Override
            public void onResult(Pagination pagination, GenericItemsList result) {
                list.set(result);
            }

            @Override
            public void onFailure(GenericException restException) {
                fail(restException.toString());
            }
        }, "/dashboard", null, null, null, -1);
        StandIn.waitUntil(() -> list.get() != null);
        // isMine checks against the logged user, so a user with id 1 is set before the check.
        User user = new User();
        user.id = 1;
        User.setLoggedUser(user);
        // The first item is a Section whose items mix types: index 0 is read as a WorkoutPreview
        // and index 1 as a RecipePreview.
        Section section = (Section) list.get().items.get(0);
        GenericItem workout = section.items.get(0);
        GenericItem recipe = section.items.get(1);
        assertTrue(workout instanceof WorkoutPreview);
        assertTrue(recipe instanceof RecipePreview);
        assertTrue(((RecipePreview) recipe).isMine());
    }
}
