package com.nornetia.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.purchase.Purchase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product on sale, such as a subscription or a pack of contents.
 */
public class ProductPreview implements GenericItem, Parcelable, Serializable {
    public static final String TYPE = "product";
    @SerializedName(("id"))
    public long id;
    @SerializedName(("name"))
    public String name;
    @SerializedName(("purchase"))
    public Purchase purchase;

    public ProductPreview() {
    }

    protected ProductPreview(Parcel in) {
        id = in.readLong();
        name = in.readString();
        purchase = in.readParcelable(Purchase.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeParcelable(purchase, flags);
    }

    public static final Creator<ProductPreview> CREATOR = new Creator<ProductPreview>() {
        @Override
        public ProductPreview createFromParcel(Parcel in) {
            return new ProductPreview(in);
        }

        @Override
        public ProductPreview[] newArray(int size) {
            return new ProductPreview[size];
        }
    };
}
