/*
 * Exercises RecipePreview: Parcel round trips through writeToParcel and CREATOR, the copy
 * constructor, the merged chip tag list, servings formatting, equality, purchase labels and
 * ownership. recipe() builds a preview with every nested object filled. assertSameContent compares
 * values field by field, reading level and cost through their getters and the plan through
 * getPlanId. Tests change a recipe or its copy and then check the source, so each test builds its
 * own fresh recipe.
 */
package com.nornetia.model.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.nornetia.model.Author;
import com.nornetia.model.BasicType;
import com.nornetia.model.Image;
import com.nornetia.model.ImageLabel;
import com.nornetia.model.ImagesList;
import com.nornetia.model.Tag;
import com.nornetia.model.nutrition.Nutrients;
import com.nornetia.model.nutrition.NutrientsRatio;
import com.nornetia.model.nutritionplan.NutritionPlanLinked;
import com.nornetia.model.product.ProductPreview;
import com.nornetia.model.purchase.Purchase;
import com.nornetia.model.user.User;
import com.nornetia.model.user.UserPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecipePreviewTest {

    private static BasicType basicType(String name) {
        BasicType type = new BasicType();
        type.name = name;
        return type;
    }

    private static Tag tag(String name) {
        Tag tag = new Tag();
        tag.name = name;
        return tag;
    }

    /**
     * Gives every nested object a distinct value so that a lost or shared field shows up after a
     * parcel or a copy. nbOfServings 2.5 checks that a fractional float is kept exactly.
     */
    private static RecipePreview recipe() {
        RecipePreview recipe = new RecipePreview(42, "Salad");
        recipe.purchase = new Purchase();
        recipe.purchase.sku = "sku.salad";
        recipe.purchase.urlTitle = "Buy the salad";
        recipe.isPremium = true;
        recipe.subscriptionsInfo = "info";
        recipe.isFavorite = true;
        UserPreview author = new UserPreview();
        author.id = 7;
        author.firstname = "Ana";
        author.lastname = "Lee";
        recipe.author = author;
        recipe.energy = "320 kcal";
        recipe.mealType = basicType("Lunch");
        recipe.level = basicType("Easy");
        recipe.cost = basicType("Cheap");
        recipe.totalTime = 25;
        recipe.nbOfServings = 2.5f;
        recipe.tags = new ArrayList<>(Arrays.asList(tag("Quick"), tag("Summer")));
        recipe.dietTags = new ArrayList<>(Arrays.asList(tag("Vegan")));
        recipe.nutrients = new Nutrients();
        recipe.nutrients.proteins = 12.5f;
        Image image = new Image();
        image.url = "https://img.example/salad.jpg";
        image.label = ImageLabel.LARGE_WIDE;
        ImagesList imagesList = new ImagesList();
        imagesList.add(image);
        recipe.images = new ArrayList<>(Arrays.asList(imagesList));
        recipe.nutrientsRatio = new NutrientsRatio();
        recipe.nutrientsRatio.fats = 30;
        recipe.plan = new NutritionPlanLinked();
        recipe.plan.id = 99;
        return recipe;
    }

    /**
     * Compares values rather than references, so it suits both parcels and copies. The author must
     * still be a UserPreview, and its full name is built from firstname and lastname as 'Ana Lee'.
     */
    private static void assertSameContent(RecipePreview expected, RecipePreview actual) {
        assertEquals(expected.id, actual.id);
        assertEquals(expected.name, actual.name);
        assertEquals(expected.purchase.sku, actual.purchase.sku);
        assertEquals(expected.isPremium, actual.isPremium);
        assertEquals(expected.subscriptionsInfo, actual.subscriptionsInfo);
        assertEquals(expected.isFavorite, actual.isFavorite);
        assertTrue(actual.author instanceof UserPreview);
        assertEquals("Ana Lee", actual.author.getAuthorFullName());
        assertEquals(expected.author.id, actual.author.id);
        assertEquals(expected.energy, actual.energy);
        assertEquals("Lunch", actual.mealType.name);
        assertEquals("Easy", actual.getLevel());
        assertEquals("Cheap", actual.getCost());
        assertEquals(expected.totalTime, actual.totalTime);
        assertEquals(expected.nbOfServings, actual.nbOfServings, 0f);
        assertEquals("Vegan", actual.dietTags.get(0).name);
        assertEquals(2, actual.tags.size());
        assertEquals("Summer", actual.tags.get(1).name);
        assertEquals(12.5f, actual.nutrients.proteins, 0f);
        Image image = actual.images.get(0).get(0);
        assertEquals("https://img.example/salad.jpg", image.url);
        assertSame(ImageLabel.LARGE_WIDE, image.label);
        assertEquals(30, actual.nutrientsRatio.fats);
        assertEquals(99, actual.getPlanId());
    }

    /**
     * Writes with writeToParcel and reads back through CREATOR directly, so no class loader is
     * needed. The position is reset to 0 between the write and the read.
     */
    private static RecipePreview throughParcel(RecipePreview recipe) {
        Parcel parcel = Parcel.obtain();
        recipe.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RecipePreview read = RecipePreview.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void parcelKeepsNestedObjectsAndTheirTypes() {
        RecipePreview source = recipe();
        RecipePreview read = throughParcel(source);
        assertSameContent(source, read);
        // The nested list comes back as an ImagesList rather than a plain list, so the element
        // type survives the parcel.
        assertTrue(read.images.get(0) instanceof ImagesList);

        // A preview built from an id alone round-trips with a null author and purchase and an
        // empty, not null, tags list. With no plan, getPlanId gives -1, and with no cost, getCost
        // gives '-'.
        RecipePreview empty = throughParcel(new RecipePreview(5));
        assertNull(empty.author);
        assertNull(empty.purchase);
        assertTrue(empty.tags.isEmpty());
        assertEquals(-1, empty.getPlanId());
        assertEquals("-", empty.getCost());
    }

    @Test
    public void copyIsDeepExceptForTheTagObjects() {
        RecipePreview source = recipe();
        RecipePreview copy = new RecipePreview(source);
        assertSameContent(source, copy);

        // Each change below hits a different nested object of the copy: author, mealType,
        // nutrients, images, plan and purchase. The source keeps its values, so these are all
        // copied in depth.
        copy.author.id = 8;
        copy.mealType.name = "Dinner";
        copy.nutrients.proteins = 1;
        copy.images.get(0).get(0).url = "other";
        copy.plan.id = 1;
        copy.setPurchaseSuccessful();
        // Removing from the copy's tags leaves the source with 2, so the list is new. Yet the
        // remaining element is the very Tag object of the source, so the Tag items themselves are
        // shared.
        copy.tags.remove(0);
        assertEquals(7, source.author.id);
        assertEquals("Lunch", source.mealType.name);
        assertEquals(12.5f, source.nutrients.proteins, 0f);
        assertEquals("https://img.example/salad.jpg", source.images.get(0).get(0).url);
        assertEquals(99, source.getPlanId());
        assertFalse(source.purchase.isPurchased);
        assertEquals(2, source.tags.size());
        assertSame(source.tags.get(1), copy.tags.get(0));
    }

    @Test
    public void tagsStartWithMealTypeThenDietThenOthers() {
        RecipePreview recipe = recipe();
        // getTags puts the meal type first, then the diet tags, then the plain tags: Lunch, Vegan,
        // Quick, Summer. A null meal type, diet tag list or tag list is skipped rather than
        // failing, down to an empty result.
        assertEquals(Arrays.asList("Lunch", "Vegan", "Quick", "Summer"), names(recipe.getTags()));

        recipe.mealType = null;
        recipe.dietTags = null;
        assertEquals(Arrays.asList("Quick", "Summer"), names(recipe.getTags()));
        recipe.tags = null;
        assertTrue(recipe.getTags().isEmpty());
    }

    /**
     * getTags returns chip widget tags, not model Tag objects, so the names are read through
     * getName.
     */
    private static ArrayList<String> names(ArrayList<com.nornetia.ui.widget.chip.Tag> tags) {
        ArrayList<String> names = new ArrayList<>();
        for (com.nornetia.ui.widget.chip.Tag tag : tags) {
            names.add(tag.getName());
        }
        return names;
    }

    @Test
    public void servingsKeepAtMostOneDecimal() {
        // Servings are rounded to one decimal and a trailing .0 is dropped: 2.0 gives '2', 2.75
        // rounds up to '2.8', and 0.5 keeps its leading zero.
        assertEquals("2", RecipePreview.formatNbOfServingToString(2.0f));
        assertEquals("2.8", RecipePreview.formatNbOfServingToString(2.75f));
        assertEquals("0.5", RecipePreview.formatNbOfServingToString(0.5f));
    }

    @Test
    public void equalityNeedsSameIdNameAndFavoriteState() {
        RecipePreview recipe = recipe();
        // A copy equals its source, while null does not, and neither does a recipe with the same
        // name but id 43.
        assertTrue(recipe.equals(new RecipePreview(recipe)));
        assertFalse(recipe.equals(null));
        assertFalse(recipe.equals(new RecipePreview(43, "Salad")));
        // Among items of other types, only the recipe itself is found.
        assertEquals(1, Arrays.asList(new ProductPreview(), recipe).indexOf(recipe));

        RecipePreview other = new RecipePreview(recipe);
        other.name = "Soup";
        assertFalse(recipe.equals(other));
        // An unnamed recipe matches any name, but not the other way round.
        other.name = null;
        assertTrue(other.equals(recipe));
        assertFalse(recipe.equals(other));

        other = new RecipePreview(recipe);
        other.isFavorite = false;
        // The favorite flag takes part in equality, so clearing it on one copy makes the two
        // unequal.
        assertFalse(recipe.equals(other));
    }

    @Test
    public void purchaseLabelFallsBackToTheDefault() {
        RecipePreview recipe = recipe();
        // The purchase's urlTitle is used only when no subscription is needed and the title is
        // non-empty. A needed subscription, an empty title or no purchase at all each give the
        // default that is passed in.
        assertEquals("Buy the salad", recipe.getPurchaseLabel("Unlock"));
        recipe.needSubscription = true;
        assertEquals("Unlock", recipe.getPurchaseLabel("Unlock"));
        recipe.needSubscription = false;
        recipe.purchase.urlTitle = "";
        assertEquals("Unlock", recipe.getPurchaseLabel("Unlock"));
        recipe.purchase = null;
        assertEquals("Unlock", recipe.getPurchaseLabel("Unlock"));

        recipe.needSubscription = true;
        // setPurchaseSuccessful both marks the purchase as bought and clears needSubscription.
        recipe.setPurchaseSuccessful();
        assertTrue(recipe.getPurchase().isPurchased);
        assertFalse(recipe.needSubscription);
    }

    @Test
    public void onlyAUserAuthorWithTheLoggedIdIsMine() {
        User user = new User();
        user.id = 7;
        // isMine compares the author's id with the logged user set here, id 7, which matches the
        // author from recipe().
        User.setLoggedUser(user);
        RecipePreview recipe = recipe();
        assertTrue(recipe.isMine());
        // canBeUpdated holds here for a recipe that isMine.
        assertTrue(recipe.canBeUpdated());

        recipe.author.id = 8;
        assertFalse(recipe.isMine());

        // An Author that is not a UserPreview is not mine, even with the matching id 7.
        Author club = new Author();
        club.id = 7;
        recipe.author = club;
        assertFalse(recipe.isMine());
    }
}
