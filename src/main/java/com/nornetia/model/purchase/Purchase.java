/*
 * Holds the price, purchase state and link details of an item, filled by Gson from the serialized
 * JSON names and passed between Android components as a Parcelable. The Parcel constructor must
 * read the fields in exactly the order writeToParcel writes them, so any new field needs a
 * matching write and read at the same position. The copy constructor copies each field one by one,
 * so a new field must also be added there to survive copying.
 */
package com.nornetia.model.purchase;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nornetia.model.Author;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Purchase implements Parcelable, Serializable {
    @SerializedName("price")
    public String price;
    @SerializedName("original_price")
    public String originalPrice;
    @SerializedName("is_purchased")
    public boolean isPurchased;
    @SerializedName("can_update")
    public boolean canUpdate;
    @SerializedName("sku")
    public String sku;
    @SerializedName("ads")
    public String ads;
    @SerializedName("url_title")
    public String urlTitle;
    @SerializedName("url_title2")
    public String urlTitle2;
    @SerializedName("url")
    public String url;
    @SerializedName("indication")
    public String indication;
    @SerializedName("rights")
    public String rights;

    /**
     * Treats the content as in-app when it has no link: a null or empty url returns true.
     */
    public boolean isInAppContent(Author author) {
        return TextUtils.isEmpty(url);
    }

    public Purchase(Purchase p) {
        price = p.price;
        originalPrice = p.originalPrice;
        isPurchased = p.isPurchased;
        canUpdate = p.canUpdate;
        sku = p.sku;
        ads = p.ads;
        urlTitle = p.urlTitle;
        urlTitle2 = p.urlTitle2;
        url = p.url;
        indication = p.indication;
        rights = p.rights;
    }

    public Purchase() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans come back from single bytes, and only the value 1 yields true, which matches the 1
     * or 0 written in writeToParcel.
     */
    public Purchase(Parcel in) {
        price = in.readString();
        originalPrice = in.readString();
        isPurchased = in.readByte() == 1;
        canUpdate = in.readByte() == 1;
        sku = in.readString();
        ads = in.readString();
        urlTitle = in.readString();
        urlTitle2 = in.readString();
        url = in.readString();
        indication = in.readString();
        rights = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(originalPrice);
        dest.writeByte((byte) (isPurchased ? 1 : 0));
        dest.writeByte((byte) (canUpdate ? 1 : 0));
        dest.writeString(sku);
        dest.writeString(ads);
        dest.writeString(urlTitle);
        dest.writeString(urlTitle2);
        dest.writeString(url);
        dest.writeString(indication);
        dest.writeString(rights);
    }

    /**
     * Android calls this to rebuild instances and arrays on the receiving side of a Parcel,
     * through the Parcel constructor.
     */
    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel in) {
            return new Purchase(in);
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };
}
