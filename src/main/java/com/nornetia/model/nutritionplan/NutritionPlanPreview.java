/*
 * A nutrition plan as it appears in lists, read from JSON under the type nutrition_plan and passed
 * as a Parcelable or through Java serialization. NutritionPlan extends it through the copy
 * constructor. The Parcel form writes id, name, state, startedAt, purchase in that order, and the
 * Parcel constructor must read them back the same way.
 */
package com.nornetia.model.nutritionplan;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetia.model.ContentState;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.purchase.Purchase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A nutrition plan of a list. state is null while the plan is not in the user's diary; startedAt
 * is its first day there.
 */
public class NutritionPlanPreview implements GenericItem, Parcelable, Serializable {
    public static final String TYPE = "nutrition_plan";
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("state")
    public ContentState state;
    @SerializedName("started_at")
    public String startedAt;
    @SerializedName("purchase")
    public Purchase purchase;

    public NutritionPlanPreview() {
    }

    public NutritionPlanPreview(long id) {
        this.id = id;
    }

    /**
     * A shallow copy: the Purchase object is shared, so changing it through the copy changes it
     * here too.
     */
    public NutritionPlanPreview(NutritionPlanPreview preview) {
        id = preview.id;
        name = preview.name;
        state = preview.state;
        startedAt = preview.startedAt;
        purchase = preview.purchase;
    }

    protected NutritionPlanPreview(Parcel in) {
        id = in.readLong();
        name = in.readString();
        String stateName = in.readString();
        // state travels as its enum name, with a null string for no state; a name ContentState
        // lacks makes valueOf throw.
        state = stateName != null ? ContentState.valueOf(stateName) : null;
        startedAt = in.readString();
        // Purchase's class loader is passed so readParcelable can find its CREATOR.
        purchase = in.readParcelable(Purchase.class.getClassLoader());
    }

    public ContentState getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(state != null ? state.name() : null);
        dest.writeString(startedAt);
        dest.writeParcelable(purchase, flags);
    }

    public static final Creator<NutritionPlanPreview> CREATOR = new Creator<NutritionPlanPreview>() {
        @Override
        public NutritionPlanPreview createFromParcel(Parcel in) {
            return new NutritionPlanPreview(in);
        }

        @Override
        public NutritionPlanPreview[] newArray(int size) {
            return new NutritionPlanPreview[size];
        }
    };
}
