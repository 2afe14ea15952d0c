package com.nornetia.ui.event;

import java.util.Arrays;

/**
 * Asks the screens named in it to close, except the one with mUniqueId. mDataId -1 means every
 * item; screens keyed by a String id compare mStrDataId.
 */
public class CloseActivitiesEvent {
    public long mUniqueId;
    public String mStrDataId;
    public long mDataId;
    private final String[] mNames;

    public CloseActivitiesEvent(long uniqueId, String strDataId, long dataId, String... names) {
        mUniqueId = uniqueId;
        mStrDataId = strDataId;
        mDataId = dataId;
        mNames = names;
    }

    public CloseActivitiesEvent(long uniqueId, long dataId, String... names) {
        this(uniqueId, null, dataId, names);
    }

    public boolean find(String name) {
        return mNames != null && Arrays.asList(mNames).contains(name);
    }
}
