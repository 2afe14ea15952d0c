/*
 * Tests BaseListFragment's paging and request handling without a network by subclassing it.
 * TestList.sendRequest puts in a PendingRequest around a dynamic proxy of retrofit's Call, which
 * only records whether cancel was called, and mSend lets the test turn sending off. The fragment
 * is attached to a plain FragmentActivity. Pages are then fed through treatResponse to check that
 * they are appended, that a reload which sends nothing keeps the request in progress without
 * cancelling it, and that an empty answer shows the default view.
 */
package com.nornetia.ui.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.nornetia.model.DataList;
import com.nornetia.network.Pagination;
import com.nornetia.network.PendingRequest;
import com.nornetia.network.UrlParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    public static class TestList extends BaseListFragment<String> {
        boolean mSend = true;
        boolean mCancelled;

        @Override
        protected void sendRequest(String initialUrl, String searchQuery, List<UrlParameter> additionalParams) {
            if (mSend) {
                // The flag is cleared for each new request, so mCancelled only tells about the
                // request that is pending now.
                mCancelled = false;
                // Every Call method goes to the lambda, and only a call named cancel sets the
                // flag.
                mNetworkPendingGetRequest = new PendingRequest((Call<?>) Proxy.newProxyInstance(Call.class.getClassLoader(),
                        new Class<?>[]{Call.class}, (proxy, method, args) -> mCancelled |= method.getName().equals("cancel")));
            }
        }

        @Override
        protected void notifyAdapter() {
        }

        PendingRequest pendingRequest() {
            return mNetworkPendingGetRequest;
        }
    }

    @Test
    public void pagesFillTheListAndARefusedReloadLeavesTheRequestInProgress() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TestList list = new TestList();
        list.setArguments(BaseListFragment.createBundle(new Bundle(), "http://server/list", false));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        list.loadDataList();
        Pagination pagination = new Pagination();
        pagination.next = "http://server/list?page=2";
        list.treatResponse(pagination, new DataList<>(Arrays.asList("a", "b")));
        // The url comes from the first page's pagination, so the second answer goes after "a" and
        // "b" rather than replacing them.
        list.loadDataList(pagination.next, null, true, false, false, false);
        // A null pagination gives no next page.
        list.treatResponse(null, new DataList<>(Collections.singletonList("c")));
        assertEquals(Arrays.asList("a", "b", "c"), list.getDataList());

        list.loadDataList();
        PendingRequest inProgress = list.pendingRequest();
        list.mSend = false;
        // With mSend off, this reload sends nothing, so it can show what happens to the request
        // already pending.
        list.loadDataList();
        // The same object is still there, and it was not cancelled.
        assertSame(inProgress, list.pendingRequest());
        assertFalse(list.mCancelled);

        // This answer belongs to the reload, so it replaces the list. Being empty, it shows
        // mDefaultView.
        list.treatResponse(null, new DataList<>(Collections.<String>emptyList()));
        assertEquals(Collections.emptyList(), list.getDataList());
        assertEquals(View.VISIBLE, list.mDefaultView.getVisibility());
    }
}
