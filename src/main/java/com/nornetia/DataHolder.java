package com.nornetia;

/**
 * App-wide choices that outlive a screen: the generic list filter and the club of the shop.
 */
public class DataHolder {
    private String mGenericFilterId;
    private long mShopClubId = -1;

    public void setGenericFilterId(String id) {
        mGenericFilterId = id;
    }

    public String getGenericFilterId() {
        return mGenericFilterId;
    }

    /**
     * Clears the generic filter when it is the given id.
     */
    public void removeFilterId(String id) {
        if (id != null && id.equals(mGenericFilterId)) {
            mGenericFilterId = null;
        }
    }

    public void setShopClubId(long shopClubId) {
        mShopClubId = shopClubId;
    }
}
