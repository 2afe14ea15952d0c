/*
 * Builds one Gson and one Retrofit service the first time a module is constructed, and hands both
 * to each RestApi class it creates. The Gson reads and writes Joda DateTime values as strings.
 * Later instances find the static pair already set and reuse it.
 */
package com.nornetia.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.nornetia.util.NetworkUtils;

import org.joda.time.DateTime;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the RestApi classes, all sharing one Retrofit client. Each call names its whole url, so a
 * change of the server setting counts from the next call on.
 */
public class WebServicesModule {
    /**
     * Set together with sGson under the class lock, and only while it is still null, so each
     * module instance hands out the same pair.
     */
    private static RestApiBase.Service sService;
    private static Gson sGson;

    public WebServicesModule() {
        // Only the first thread to pass the null check inside the lock builds the pair; any later
        // construction skips the block.
        synchronized (WebServicesModule.class) {
            if (sService == null) {
                sGson = new GsonBuilder()
                        .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                        .registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
                            @Override
                            public void write(JsonWriter out, DateTime value) throws IOException {
                                // A null date becomes JSON null; any other date is written as its
                                // toString text.
                                out.value(value != null ? value.toString() : null);
                            }

                            @Override
                            public DateTime read(JsonReader in) throws IOException {
                                // A JSON null has to be consumed with nextNull before returning,
                                // or the reader would still be on that token.
                                if (in.peek() == JsonToken.NULL) {
                                    in.nextNull();
                                    return null;
                                }
                                // Text that DateTime cannot parse throws rather than giving null.
                                return new DateTime(in.nextString());
                            }
                        })
                        .create();
                // The callbacks of asynchronous calls are posted to the main thread, so they may
                // touch views.
                Handler handler = new Handler(Looper.getMainLooper());
                // The server url is read here only, at the first construction; Retrofit requires a
                // base url that ends in a slash.
                sService = new Retrofit.Builder()
                        .baseUrl(NetworkUtils.getBaseServerUrl() + "/")
                        .addConverterFactory(GsonConverterFactory.create(sGson))
                        .callbackExecutor(handler::post)
                        .build()
                        .create(RestApiBase.Service.class);
            }
        }
    }

    public RestApiBrowse provideRestApiBrowse() {
        return new RestApiBrowse(sService, sGson);
    }

    public RestApiBooking provideRestApiBooking() {
        return new RestApiBooking(sService, sGson);
    }

    public RestApiNutrition provideRestApiNutrition() {
        return new RestApiNutrition(sService, sGson);
    }
}
