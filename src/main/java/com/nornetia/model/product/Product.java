package com.nornetia.model.product;

import android.text.TextUtils;

import com.nornetia.model.Author;
import com.nornetia.model.ImagesList;
import com.nornetia.model.Tag;
import com.nornetia.model.generic.Section;
import com.nornetia.model.purchase.Purchase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The whole product: a subscription, sold through its purchase, or contents shown in sections. A
 * product with its own url is a link to it.
 */
public class Product extends ProductPreview {
    @SerializedName("url_title")
    public String urlTitle;
    @SerializedName("author")
    public Author author;
    @SerializedName("description")
    public String description;
    @SerializedName("tags")
    public ArrayList<Tag> tags;
    @SerializedName("images")
    public ArrayList<ImagesList> images;
    @SerializedName("items")
    public ArrayList<Section> items;

    public Product() {
    }

    public Product(ProductPreview preview) {
        id = preview.id;
        name = preview.name;
        url = preview.url;
        subscription = preview.subscription;
        purchase = preview.purchase;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Author getAuthor() {
        return author;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public ArrayList<com.nornetia.ui.widget.chip.Tag> getTags() {
        return tags != null ? new ArrayList<>(tags) : new ArrayList<>();
    }

    /**
     * Records a purchase locally, creating the purchase when none came from the server.
     */
    public void setPurchaseSuccessful() {
        if (purchase == null) {
            purchase = new Purchase();
        }
        purchase.isPurchased = true;
    }

    /**
     * The purchase's urlTitle while it is not bought and the title is set, else the default.
     */
    public String getPurchaseLabel(String defaultLabel) {
        return purchase != null && !purchase.isPurchased && !TextUtils.isEmpty(purchase.urlTitle) ? purchase.urlTitle : defaultLabel;
    }
}
