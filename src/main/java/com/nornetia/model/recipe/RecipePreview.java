/*
 * Describes a recipe summary as Gson maps it from JSON, adding purchase, subscription, author,
 * nutrition and display fields on top of DietPreviewItem. Display helpers fall back to
 * placeholders when data is missing, and the purchase helpers keep the purchase object and
 * needSubscription in step. A copy constructor duplicates the nested objects, equality is layered
 * on the superclass check, and Parcelable support writes and reads the superclass state first. The
 * Parcel constructor and writeToParcel must keep the same field order, and the copy constructor
 * must grow with them whenever a field is added.
 */
package com.nornetia.model.recipe;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nornetia.model.Author;
import com.nornetia.model.BasicType;
import com.nornetia.model.Image;
import com.nornetia.model.ImagesList;
import com.nornetia.model.Tag;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.nutrition.DietPreviewItem;
import com.nornetia.model.nutrition.Nutrients;
import com.nornetia.model.nutrition.NutrientsRatio;
import com.nornetia.model.nutritionplan.NutritionPlanLinked;
import com.nornetia.model.purchase.Purchase;
import com.nornetia.model.user.User;
import com.nornetia.model.user.UserPreview;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecipePreview extends DietPreviewItem implements GenericItem {
    /**
     * This DecimalFormat pattern keeps at least one integer digit and at most one fractional
     * digit, and it drops a trailing zero.
     */
    private static final String SERVING_PATTERN = "#0.#";
    public static final String TYPE = "recipe_simplified";
    @SerializedName("purchase_v2")
    public Purchase purchase;
    @SerializedName("is_premium")
    public boolean isPremium;
    @SerializedName("need_subscription")
    public boolean needSubscription;
    @SerializedName("subscriptions_info")
    public String subscriptionsInfo;

    @SerializedName("is_favorite")
    public boolean isFavorite;
    @SerializedName("can_favorite")
    public boolean canFavorite;
    @SerializedName("author")
    public Author author;
    @SerializedName("name")
    public String name;
    @SerializedName("energy")
    public String energy;
    @SerializedName("meal_type")
    public BasicType mealType;
    @SerializedName("level")
    public BasicType level;
    @SerializedName("cost")
    public BasicType cost;
    @SerializedName("total_time")
    public int totalTime;
    @SerializedName("number_of_servings")
    public float nbOfServings;
    @SerializedName("tags")
    public ArrayList<Tag> tags;
    @SerializedName("diet")
    public ArrayList<Tag> dietTags;
    @SerializedName("nutrients")
    public Nutrients nutrients;
    @SerializedName("images")
    public ArrayList<ImagesList> images;
    @SerializedName("nutrients_ratio")
    public NutrientsRatio nutrientsRatio;
    @SerializedName("nutrition_plan")
    public NutritionPlanLinked plan;

    public Purchase getPurchase() {
        return purchase;
    }

    /**
     * Marks the recipe as bought locally and creates an empty Purchase when none exists. Clearing
     * needSubscription lets getPurchaseLabel start returning the purchase's urlTitle.
     */
    public void setPurchaseSuccessful() {
        if (purchase == null) {
            purchase = new Purchase();
        }
        purchase.isPurchased = true;
        needSubscription = false;
    }

    /**
     * Returns the purchase's urlTitle only when no subscription is required and that title is
     * non-empty. In every other case, including a null purchase, the caller's default is returned.
     */
    public String getPurchaseLabel(String defaultLabel) {
        if (!needSubscription && getPurchase() != null && !TextUtils.isEmpty(getPurchase().urlTitle)) {
            return getPurchase().urlTitle;
        }
        return defaultLabel;
    }

    public boolean isPremium() {
        return isPremium;
    }

    /**
     * Returns -1 when there is no linked nutrition plan.
     */
    public long getPlanId() {
        return plan != null ? plan.id : -1;
    }

    /**
     * Shows '-' when the cost is missing; getLevel does the same for a missing level.
     */
    public String getCost() {
        return cost != null ? cost.name : "-";
    }

    public String getLevel() {
        return level != null ? level.name : "-";
    }

    /**
     * Formats a serving count with SERVING_PATTERN, so 3.0f gives "3" and 0.5f gives "0.5".
     */
    public static String formatNbOfServingToString(float nbOfServing) {
        DecimalFormat formatter = new DecimalFormat(SERVING_PATTERN);
        return formatter.format(nbOfServing);
    }

    /**
     * Builds a fresh list of chip tags in display order: the meal type first, then the diet tags,
     * then the other tags. Null parts are skipped, so the result is empty rather than null when
     * nothing is set.
     */
    public ArrayList<com.nornetia.ui.widget.chip.Tag> getTags() {
        ArrayList<com.nornetia.ui.widget.chip.Tag> tagsList = new ArrayList<>();
        if (mealType != null)
            tagsList.add(mealType);
        if (dietTags != null)
            tagsList.addAll(dietTags);
        if (tags != null)
            tagsList.addAll(tags);
        return tagsList;
    }

    /**
     * Two previews are equal when the superclass check passes, the names match and the favorite
     * flags match. The name check is skipped when this object's name is null or empty, so from
     * that side a named preview can still compare equal.
     */
    @Override
    public boolean equals(Object object) {
        RecipePreview recipe = object instanceof RecipePreview ? (RecipePreview) object : null;
        if (recipe == null) {
            return false;
        }

        if (!super.equals(object)) {
            return false;
        }

        if (!TextUtils.isEmpty(name) && !name.equals(recipe.name)) {
            return false;
        }

        if (isFavorite != recipe.isFavorite) {
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the author is a UserPreview whose id matches the logged-in user's.
     * The logged user is looked up only after the type check passes, and other Author types never
     * count.
     */
    public boolean isMine() {
        return author instanceof UserPreview && author.id == User.getLoggedUser().id;
    }

    /**
     * The right to edit follows ownership alone.
     */
    public boolean canBeUpdated() {
        return isMine();
    }

    public RecipePreview() {
        super();
    }

    /**
     * Creates a preview known only by id, or by id and name in the next constructor. Every other
     * field keeps its default until it is filled.
     */
    public RecipePreview(long id) {
        super();
        this.id = id;
    }

    public RecipePreview(long id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * Duplicates the author, types, nutrients, images, ratio, plan and purchase, so edits on the
     * copy do not reach the source. tags and dietTags get new lists, but those lists still share
     * the same Tag elements.
     */
    public RecipePreview(RecipePreview recipe) {
        super(recipe);
        this.isFavorite = recipe.isFavorite;
        this.canFavorite = recipe.canFavorite;
        if (recipe.author != null) {
            this.author = recipe.author.clone();
        }
        this.name = recipe.name;
        this.energy = recipe.energy;
        if (recipe.mealType != null) {
            this.mealType = new BasicType(recipe.mealType);
        }
        if (recipe.level != null) {
            this.level = new BasicType(recipe.level);
        }
        if (recipe.cost != null) {
            this.cost = new BasicType(recipe.cost);
        }
        this.totalTime = recipe.totalTime;
        this.nbOfServings = recipe.nbOfServings;

        if (recipe.tags != null) {
            this.tags = new ArrayList<>();
            this.tags.addAll(recipe.tags);
        }

        if (recipe.dietTags != null) {
            this.dietTags = new ArrayList<>();
            this.dietTags.addAll(recipe.dietTags);
        }

        if (recipe.nutrients != null) {
            this.nutrients = new Nutrients(recipe.nutrients);
        }

        // Each ImagesList is rebuilt image by image, so the outer list, the inner lists and the
        // Image objects are not shared.
        if (recipe.images != null) {
            this.images = new ArrayList<>();
            for (ImagesList imagesList : recipe.images) {
                ImagesList imageList = new ImagesList();
                for (Image image : imagesList) {
                    imageList.add(new Image(image));
                }

                this.images.add(imageList);
            }
        }

        if (recipe.nutrientsRatio != null) {
            this.nutrientsRatio = new NutrientsRatio(recipe.nutrientsRatio);
        }

        if (recipe.plan != null) {
            plan = new NutritionPlanLinked(recipe.plan);
        }

        if (recipe.purchase != null) {
            purchase = new Purchase(recipe.purchase);
        }

        isPremium = recipe.isPremium;
        needSubscription = recipe.needSubscription;
        subscriptionsInfo = recipe.subscriptionsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the exact order writeToParcel writes: the superclass state first, then each field
     * below. A mismatch would shift every later value.
     */
    public RecipePreview(Parcel in) {
        super(in);
        // readParcelable takes the class loader of each nested Parcelable type so that type can be
        // found while reading.
        this.purchase = in.readParcelable(Purchase.class.getClassLoader());
        isPremium = in.readByte() == 1;
        needSubscription = in.readByte() == 1;
        subscriptionsInfo = in.readString();
        isFavorite = in.readByte() == 1;
        canFavorite = in.readByte() == 1;
        author = in.readParcelable(Author.class.getClassLoader());
        name = in.readString();
        energy = in.readString();
        mealType = in.readParcelable(BasicType.class.getClassLoader());
        level = in.readParcelable(BasicType.class.getClassLoader());
        cost = in.readParcelable(BasicType.class.getClassLoader());
        totalTime = in.readInt();
        nbOfServings = in.readFloat();
        // The lists are created before readList fills them, so tags, dietTags and images are never
        // null after unparceling.
        tags = new ArrayList<>();
        in.readList(tags, Tag.class.getClassLoader());
        dietTags = new ArrayList<>();
        in.readList(dietTags, Tag.class.getClassLoader());
        nutrients = in.readParcelable(Nutrients.class.getClassLoader());
        images = new ArrayList<>();
        in.readList(images, ImagesList.class.getClassLoader());
        nutrientsRatio = in.readParcelable(NutrientsRatio.class.getClassLoader());
        plan = in.readParcelable(NutritionPlanLinked.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first so that super(in) in the Parcel constructor reads the same
        // leading data.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(purchase, flags);
        // Booleans travel as one byte each, 1 for true and 0 for false, and are decoded by
        // comparing with 1.
        dest.writeByte((byte) (isPremium ? 1 : 0));
        dest.writeByte((byte) (needSubscription ? 1 : 0));
        dest.writeString(subscriptionsInfo);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (canFavorite ? 1 : 0));
        dest.writeParcelable(author, flags);
        dest.writeString(name);
        dest.writeString(energy);
        dest.writeParcelable(mealType, flags);
        dest.writeParcelable(level, flags);
        dest.writeParcelable(cost, flags);
        dest.writeInt(totalTime);
        dest.writeFloat(nbOfServings);
        dest.writeList(tags);
        dest.writeList(dietTags);
        dest.writeParcelable(nutrients, flags);
        dest.writeList(images);
        dest.writeParcelable(nutrientsRatio, flags);
        dest.writeParcelable(plan, flags);
    }

    /**
     * Lets Android rebuild RecipePreview objects and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<RecipePreview> CREATOR = new Creator<RecipePreview>() {
        @Override
        public RecipePreview createFromParcel(Parcel in) {
            return new RecipePreview(in);
        }

        @Override
        public RecipePreview[] newArray(int size) {
            return new RecipePreview[size];
        }
    };
}
