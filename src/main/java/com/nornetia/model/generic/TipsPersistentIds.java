/*
 * Keeps the ids of closed tips in one shared list, filled once from the tips preferences on the
 * first call of get. Both contains and add go through get, so either of them may trigger that
 * load.
 */
package com.nornetia.model.generic;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornetia.MyApplication;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The ids of the tips that the user has closed, kept in the preferences so that they stay hidden.
 */
public class TipsPersistentIds {
    private static final String PREFERENCES_NAME = "tips";
    private static final String KEY_IDS = "closed_ids";
    private static TipsPersistentIds sInstance;

    public ArrayList<String> items = new ArrayList<>();

    public static synchronized TipsPersistentIds get() {
        if (sInstance == null) {
            sInstance = new TipsPersistentIds();
            // The stored set is copied into the list; with nothing stored, the empty default
            // leaves the list empty.
            sInstance.items.addAll(getPreferences().getStringSet(KEY_IDS, new HashSet<>()));
        }
        return sInstance;
    }

    public static boolean contains(ItemTips tips) {
        return get().items.contains(tips.id);
    }

    public static void add(ItemTips tips) {
        if (!contains(tips)) {
            get().items.add(tips.id);
            // The full list is saved as a fresh set each time, replacing the stored one; apply
            // writes it asynchronously.
            getPreferences().edit().putStringSet(KEY_IDS, new HashSet<>(get().items)).apply();
        }
    }

    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
