/*
 * The full view of a nutrition plan, built by copying a NutritionPlanPreview and then filled with
 * detail fields from JSON. Its getters turn raw server values into ready ones: date strings into
 * DateTime, images into LARGE_WIDE uris, missing lists into non-null ones. setPurchaseSuccessful
 * and getPurchaseLabel share the purchase and needSubscription state.
 */
package com.nornetia.model.nutritionplan;

import android.text.TextUtils;

import com.nornetia.model.Author;
import com.nornetia.model.ImageLabel;
import com.nornetia.model.ImagesList;
import com.nornetia.model.Tag;
import com.nornetia.model.TimeUnits;
import com.nornetia.model.purchase.Purchase;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.ArrayList;

/**
 * The whole nutrition plan: its length in days, recipes, files, author and price.
 */
public class NutritionPlan extends NutritionPlanPreview {
    @SerializedName("ended_at")
    public String endedAt;
    @SerializedName("is_premium")
    public boolean isPremium;
    @SerializedName("need_subscription")
    public boolean needSubscription;
    @SerializedName("subscriptions_info")
    public String subscriptionsInfo;
    @SerializedName("subscriptions_url")
    public String subscriptionsUrl;
    @SerializedName("author")
    public Author author;
    @SerializedName("description")
    public String description;
    @SerializedName("nb_days")
    public int nbDays;
    @SerializedName("nb_recipes")
    public int nbRecipes;
    @SerializedName("files")
    public ArrayList<PlanFile> files;
    @SerializedName("tags")
    public ArrayList<Tag> tags;
    @SerializedName("images")
    public ArrayList<ImagesList> images;

    /**
     * Takes id, name, state, startedAt and purchase from the preview; the detail fields keep their
     * defaults until set.
     */
    public NutritionPlan(NutritionPlanPreview preview) {
        super(preview);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSubscriptionsInfo() {
        return subscriptionsInfo;
    }

    public Author getAuthor() {
        return author;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    /**
     * Records a purchase locally, creating the purchase when none came from the server.
     */
    public void setPurchaseSuccessful() {
        // A purchase copied from a preview is the same object, so marking it bought also shows in
        // that preview.
        if (purchase == null) {
            purchase = new Purchase();
        }
        purchase.isPurchased = true;
        // Clearing needSubscription lets getPurchaseLabel return the purchase title afterwards.
        needSubscription = false;
    }

    /**
     * The purchase's urlTitle when no subscription is needed and it is set, else the default.
     */
    public String getPurchaseLabel(String defaultLabel) {
        return !needSubscription && purchase != null && !TextUtils.isEmpty(purchase.urlTitle) ? purchase.urlTitle : defaultLabel;
    }

    /**
     * The length in whole weeks, or 0 when it is not a number of weeks: 14 days give 2, 10 give 0.
     */
    public int getNbWeeks() {
        // The nbDays > 0 test keeps negative multiples of 7 from giving negative weeks: -7 gives
        // 0, 21 gives 3.
        return nbDays > 0 && nbDays % 7 == 0 ? nbDays / 7 : 0;
    }

    public int getNbDays() {
        return nbDays;
    }

    public int getNbRecipes() {
        return nbRecipes;
    }

    public DateTime getStartedAt() {
        return TimeUnits.dateServerToDateTime(startedAt);
    }

    public DateTime getEndedAt() {
        return TimeUnits.dateServerToDateTime(endedAt);
    }

    public ArrayList<String> getImageUri() {
        return ImagesList.getImagesFromLabel(ImageLabel.LARGE_WIDE, images);
    }

    public ArrayList<PlanFile> getFiles() {
        // On null, a new empty list is returned but not stored, so items added to it are lost.
        return files != null ? files : new ArrayList<>();
    }

    public ArrayList<com.nornetia.ui.widget.chip.Tag> getTags() {
        // Copies tags into a new list of the widget Tag type, which the model Tag must extend or
        // implement; edits to it leave tags unchanged.
        return tags != null ? new ArrayList<>(tags) : new ArrayList<>();
    }
}
