/*
 * Holds a product on sale as Gson reads it from the server, and lets screens pass it in a Parcel
 * or as Serializable. ItemTypeAdapterFactory picks this class for a list item whose "type" equals
 * TYPE.
 */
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
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    /**
     * Where the whole product is read; the whole product's url, when it has one, is its link.
     */
    @SerializedName("url")
    public String url;
    @SerializedName("is_subscription")
    public boolean subscription;
    @SerializedName("purchase")
    public Purchase purchase;

    public ProductPreview() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, since a Parcel carries
     * no field names.
     */
    protected ProductPreview(Parcel in) {
        id = in.readLong();
        name = in.readString();
        url = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        subscription = in.readByte() == 1;
        // Purchase's class loader lets the nested Parcelable be rebuilt, and a null purchase
        // written by writeParcelable comes back as null.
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
        dest.writeString(url);
        dest.writeByte((byte) (subscription ? 1 : 0));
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
