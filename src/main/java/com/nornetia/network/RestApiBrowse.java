/*
 * Wraps the list, product and favorite endpoints over RestApiBase. The two reads answer a listener
 * asynchronously, while setFavorite runs on the calling thread and throws on failure.
 */
package com.nornetia.network;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornetia.model.generic.GenericItemsList;
import com.nornetia.model.product.Product;
import com.nornetia.network.error.GenericException;
import com.nornetia.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of items, products and favorites.
 */
public class RestApiBrowse extends RestApiBase {

    public interface OnGetGenericItemsListListener {
        void onResult(Pagination pagination, GenericItemsList result);

        void onFailure(GenericException restException);
    }

    public interface OnGetProductListener {
        void onResult(Product product);

        void onFailure(GenericException e);
    }

    RestApiBrowse(Service service, Gson gson) {
        super(service, gson);
    }

    /**
     * GET url with the additional parameters, the search text, the chosen filter and the target
     * user. The answer is the list with its "pagination".
     */
    public PendingRequest getGenericItemsList(OnGetGenericItemsListListener listener, String url, List<UrlParameter> additionalParams,
                                              String searchQuery, String genericFilterId, long userTargetId) {
        // Works on a copy, so the parameters added below leave the caller's list unchanged.
        List<UrlParameter> params = additionalParams != null ? new ArrayList<>(additionalParams) : new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {
            params.add(new UrlParameter("search", searchQuery));
        }
        // A null filter id is left out, but an empty one is still sent; the target user id is sent
        // only when it is positive.
        if (genericFilterId != null) {
            params.add(new UrlParameter("filter_id", genericFilterId));
        }
        if (userTargetId > 0) {
            params.add(new UrlParameter("user_target_id", Long.toString(userTargetId)));
        }
        // One call yields two results, so the parser packs them in a Pair: "pagination" goes to
        // Pagination, which is null when the member is absent, and the whole object goes to
        // GenericItemsList. This request is never synchronous.
        return request(mService.get(NetworkUtils.formatUrlParameters(toUrl(url), params)),
                json -> Pair.create(mGson.fromJson(((JsonObject) json).get("pagination"), Pagination.class), mGson.fromJson(json, GenericItemsList.class)),
                answer -> listener.onResult(answer.first, answer.second), listener::onFailure, false);
    }

    public PendingRequest getProduct(OnGetProductListener listener, String productUrl, long userId) {
        // user_id is always added, whatever its value.
        return request(mService.get(NetworkUtils.formatUrlParameters(toUrl(productUrl), "user_id", userId)), as(Product.class),
                listener::onResult, listener::onFailure, false);
    }

    /**
     * Marks the item of this type (its class's TYPE) and id as a favorite of the user, or no more.
     */
    public void setFavorite(String type, String id, boolean favorite, long userTargetId) throws GenericException {
        String url = NetworkUtils.formatUrlParameters(NetworkUtils.getBaseServerUrl("favorites", type, id), "user_target_id", userTargetId);
        // Adding is a PUT with an empty object and removing is a DELETE on the same url; the
        // answer's body is not parsed, and a failure is thrown. Unlike the list call,
        // user_target_id is sent even when it is not positive.
        execute(favorite ? mService.put(url, new JsonObject()) : mService.delete(url), null);
    }
}
