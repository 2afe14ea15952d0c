/*
 * Turns every REST call into one of two shapes over the same parsing. request delivers a parsed
 * result or a GenericException to two consumers, while execute runs on the calling thread and
 * returns the result or throws. Both go through read, which turns a non-success status into a
 * GenericException and otherwise applies the parser to the JSON body.
 */
package com.nornetia.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.nornetia.network.error.GenericException;
import com.nornetia.util.NetworkUtils;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The calls of the RestApi classes. A listener form answers on the main thread, or before it
 * returns when its last argument (synchronous) is true; the form without a listener, for the
 * jobs, runs on the calling thread and throws the failure. A failure carries the HTTP status and
 * the "message" of the server's answer.
 */
public abstract class RestApiBase {

    public enum ResultCode {
        SUCCESS,
        FAILURE
    }

    interface Service {
        @GET
        Call<JsonElement> get(@Url String url);

        @POST
        Call<JsonElement> post(@Url String url, @Body JsonElement body);

        @PUT
        Call<JsonElement> put(@Url String url, @Body JsonElement body);

        @DELETE
        Call<JsonElement> delete(@Url String url);
    }

    protected final Service mService;
    protected final Gson mGson;

    protected RestApiBase(Service service, Gson gson) {
        mService = service;
        mGson = gson;
    }

    /**
     * A path given by the server ("/products/3") is taken from the base server url.
     */
    protected static String toUrl(String url) {
        return url.startsWith("/") ? NetworkUtils.getBaseServerUrl() + url : url;
    }

    /**
     * Returns a handle to the call in both modes; in synchronous mode the answer has already been
     * delivered by the time it returns.
     */
    protected <T> PendingRequest request(Call<JsonElement> call, Function<JsonElement, T> parser, Consumer<T> onResult, Consumer<GenericException> onFailure, boolean synchronous) {
        if (synchronous) {
            answer(() -> execute(call, parser), onResult, onFailure);
        } else {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    answer(() -> read(response, parser), onResult, onFailure);
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (!call.isCanceled()) {
                        // A transport failure has no HTTP status, so it is reported as status 0
                        // with the throwable's text.
                        onFailure.accept(new GenericException(0, t.toString()));
                    }
                }
            });
        }
        return new PendingRequest(call);
    }

    private interface Answer<T> {
        T get() throws GenericException;
    }

    /**
     * Exactly one consumer runs when answer.get either returns or throws GenericException;
     * onResult is called outside the try, so nothing it throws is sent to onFailure.
     */
    private static <T> void answer(Answer<T> answer, Consumer<T> onResult, Consumer<GenericException> onFailure) {
        T result;
        try {
            result = answer.get();
        } catch (GenericException e) {
            onFailure.accept(e);
            return;
        }
        onResult.accept(result);
    }

    protected <T> T execute(Call<JsonElement> call, Function<JsonElement, T> parser) throws GenericException {
        try {
            return read(call.execute(), parser);
        } catch (IOException e) {
            // An IOException leaves no HTTP answer, hence status 0.
            throw new GenericException(0, e.toString());
        }
    }

    private <T> T read(Response<JsonElement> response, Function<JsonElement, T> parser) throws GenericException {
        try {
            if (!response.isSuccessful()) {
                // The HTTP reason phrase is the default message; it is replaced by the "message"
                // member when the error body is a JSON object that has one, and an empty error
                // body is not parsed.
                String message = response.message();
                String error = response.errorBody() != null ? response.errorBody().string() : "";
                JsonElement json = error.isEmpty() ? null : new JsonParser().parse(error);
                if (json != null && json.isJsonObject() && ((JsonObject) json).has("message")) {
                    message = ((JsonObject) json).get("message").getAsString();
                }
                throw new GenericException(response.code(), message);
            }
            // A null parser, used by calls whose answer is ignored, or a success without a body
            // such as a 204, gives null.
            return parser == null || response.body() == null ? null : parser.apply(response.body());
        } catch (IOException | JsonParseException e) {
            // An error body that is unreadable or is not valid JSON still fails, with the
            // response's status and the exception's text.
            throw new GenericException(response.code(), e.toString());
        }
    }

    protected <T> Function<JsonElement, T> as(Class<T> cls) {
        return json -> mGson.fromJson(json, cls);
    }

    /**
     * Takes arguments as name, value pairs: body("consumed", true, "plan_id", 5L) gives
     * {"consumed":true,"plan_id":5}, and an unpaired last argument is dropped.
     */
    protected JsonObject body(Object... nameValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            body.add((String) nameValues[i], mGson.toJsonTree(nameValues[i + 1]));
        }
        return body;
    }
}
