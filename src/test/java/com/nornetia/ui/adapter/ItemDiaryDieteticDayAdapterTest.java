/*
 * Tests ItemDiaryDieteticDayAdapter. DietListItem.builder flattens a diary day into rows, and a
 * meal row's click and a removal must reach the right listener call and the right list entry. The
 * listener is a dynamic Proxy that records each called method's name with its last argument. That
 * way any listener method can be called without writing an implementation, and mCalls shows what
 * the adapter reported.
 */
package com.nornetia.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetia.StandIn;
import com.nornetia.model.food.Food;
import com.nornetia.model.generic.ItemCallToAction;
import com.nornetia.model.nutrition.DiaryDieteticDay;
import com.nornetia.model.nutrition.DiaryFood;
import com.nornetia.model.nutrition.DiaryMeal;
import com.nornetia.model.nutrition.DiaryMeals;
import com.nornetia.model.nutrition.DiaryRecipe;
import com.nornetia.model.recipe.RecipePreview;
import com.nornetia.ui.adapter.ItemDiaryDieteticDayAdapter.DietListItem;
import com.nornetia.ui.adapter.ItemDiaryDieteticDayAdapter.ItemDiaryDieteticDayListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemDiaryDieteticDayAdapterTest {

    private final List<String> mCalls = new ArrayList<>();
    /**
     * Returning null suits void listener methods, and reading args[args.length - 1] needs each
     * call to have at least one argument.
     */
    private final ItemDiaryDieteticDayListener mListener = (ItemDiaryDieteticDayListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ItemDiaryDieteticDayListener.class}, (proxy, method, args) -> {
                mCalls.add(method.getName() + " " + args[args.length - 1]);
                return null;
            });

    private static DiaryMeal meal() {
        DiaryMeal meal = new DiaryMeal();
        meal.foods = new ArrayList<>();
        meal.recipes = new ArrayList<>();
        return meal;
    }

    @Test
    public void builderGivesTheDayThenItsMealsThenItsItems() {
        DiaryDieteticDay day = new DiaryDieteticDay();
        day.meals = new DiaryMeals();
        day.meals.breakfast = meal();
        day.meals.dinner = meal();
        ItemCallToAction callToAction = new ItemCallToAction();
        day.items = new ArrayList<>(Collections.singletonList(callToAction));

        // The day gives the first row, then one row for each meal that is set, breakfast before
        // dinner, then one row for each extra item. That makes 4 rows here.
        List<DietListItem> rows = DietListItem.builder(day, new ArrayList<>());

        assertEquals(4, rows.size());
        assertSame(day, rows.get(0).mDiaryDieteticDay);
        assertSame(day.meals.breakfast, rows.get(1).mDiaryMeal);
        assertSame(day.meals.dinner, rows.get(2).mDiaryMeal);
        assertSame(callToAction, rows.get(3).mItem);
    }

    @Test
    public void mealRowGivesItsPositionAndRemoveMealContentTakesTheEntryAtItsIndex() {
        DiaryMeal meal = meal();
        DiaryFood food = new DiaryFood();
        food.id = 5;
        food.food = new Food();
        food.food.name = "Apple";
        DiaryRecipe recipe = new DiaryRecipe();
        recipe.id = 5;
        recipe.recipe = new RecipePreview(5, "Soup");
        meal.foods.add(food);
        meal.recipes.add(recipe);
        ItemDiaryDieteticDayAdapter adapter = new ItemDiaryDieteticDayAdapter(1, RuntimeEnvironment.getApplication(), mListener);
        DietListItem row = new DietListItem();
        row.mDiaryMeal = meal;
        // The same meal row fills all three positions, so binding position 2 still shows this
        // meal, and the position is what tells the rows apart.
        adapter.getData().addAll(Collections.nCopies(3, row));

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 2);
        // Clicking the recipe named Soup calls showRecipe with the bound adapter position 2 as its
        // last argument.
        StandIn.find(holder.itemView, "Soup").performClick();
        assertEquals(Collections.singletonList("showRecipe 2"), mCalls);

        // The food and the recipe share id 5: the index in the meal (foods, then recipes) decides.
        adapter.removeMealContent(2, 1, 5);
        // Index 1 within the meal counts foods first, so with one food it points at the recipe,
        // and the food with the same id 5 stays.
        assertEquals(1, meal.foods.size());
        assertEquals(0, meal.recipes.size());
    }
}
