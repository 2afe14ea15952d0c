package com.nornetia.model.nutrition;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of the diet items (recipes) of the lists. Two items are equal when they have the
 * same id. It travels in a Parcel or through Java serialization.
 */
public abstract class DietPreviewItem implements Parcelable, Serializable {
    @SerializedName("id")
    public long id;

    public DietPreviewItem() {
    }

    public DietPreviewItem(DietPreviewItem item) {
        id = item.id;
    }

    protected DietPreviewItem(Parcel in) {
        id = in.readLong();
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DietPreviewItem && ((DietPreviewItem) object).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
