package com.nornetia.network.cache;

/**
 * Where downloaded bitmaps are cached.
 */
public enum BitmapCacheType {
    DISK
}
