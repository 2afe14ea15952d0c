/*
 * Turns one diary day into a flat list of rows and binds each row by whichever DietListItem field
 * is set: the day, a meal, or a generic item. The list starts empty; the owner fills getData(),
 * for instance with the result of builder, and then notifies. Every button calls the shared
 * listener with the row's adapter position. Food and recipe buttons also pass the index of that
 * entry in its meal. The owner later hands these same numbers back to removeMealContent and
 * refreshNutrients.
 */
package com.nornetia.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.nornetia.R;
import com.nornetia.model.EnergyUnits;
import com.nornetia.model.WeightUnits;
import com.nornetia.model.form.FormPreview;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.Section;
import com.nornetia.model.nutrition.DiaryDieteticDay;
import com.nornetia.model.nutrition.DiaryFood;
import com.nornetia.model.nutrition.DiaryMeal;
import com.nornetia.model.nutrition.DiaryNote;
import com.nornetia.model.nutrition.DiaryRecipe;
import com.nornetia.model.nutrition.DiaryShoppingList;
import com.nornetia.model.nutrition.Nutrients;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.ui.adapter.generic.ItemAbstractAdapter;
import com.nornetia.ui.adapter.generic.ItemSectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a diet diary day: the day's own row (add, info, nutrients, plans, forms, shopping
 * list), one row per meal with its foods, recipes and notes, then the day's call-to-action items.
 * The position a row gives its listener is its adapter position; inside a meal, positionInList
 * counts the foods, then the recipes.
 */
public class ItemDiaryDieteticDayAdapter extends HFRecyclerViewAdapter<ItemDiaryDieteticDayAdapter.DietListItem> {

    /**
     * Extending the section listener lets item rows be bound by ItemAbstractAdapter.addItemViews
     * with this same listener.
     */
    public interface ItemDiaryDieteticDayListener extends ItemSectionAdapter.ItemSectionListener {
        void addEntry();

        void addEntry(DiaryMeal diaryMeal);

        void addRecipe(DiaryMeal diaryMeal);

        void showToDietInfo();

        void showPlan(NutritionPlanPreview nutritionPlanPreview);

        void showForm(FormPreview form);

        void buildShoppingList(DiaryShoppingList diaryShoppingList);

        void showOverflowHeaderMenu(View anchor);

        void showFood(DiaryMeal diaryMeal, DiaryFood diaryFood, int pos);

        void showRecipe(DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, int pos);

        void showNote(DiaryMeal diaryMeal, DiaryNote note, int pos);

        void showOverflowFoodMenu(View anchor, DiaryMeal diaryMeal, DiaryFood diaryFood, int position, int positionInList);

        void deleteFood(DiaryMeal diaryMeal, DiaryFood diaryFood, int position, int positionInList);

        void showOverflowRecipeMenu(View anchor, DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, int position, int positionInList);

        void deleteRecipe(DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, int position, int positionInList);

        /**
         * No index within the meal is passed, because bindMeal counts only foods and recipes.
         */
        void showOverflowNoteMenu(View anchor, DiaryMeal diaryMeal, DiaryNote note, int position);

        void showOverflowMealMenu(View anchor, DiaryMeal diaryMeal);

        /**
         * consumed is the state of the box after the tap.
         */
        void consumeFood(DiaryMeal diaryMeal, DiaryFood diaryFood, int position, boolean consumed);

        void consumeRecipe(DiaryMeal diaryMeal, DiaryRecipe diaryRecipe, int position, boolean consumed);

        void consumeNote(DiaryMeal diaryMeal, DiaryNote note, int position, boolean consumed);

        /**
         * The seven definition methods are called from the day row in this order, matched by index
         * to the entries of R.array.diary_nutrients.
         */
        void showCarbohydratesDefinition();

        void showSugarDefinition();

        void showFiberDefinition();

        void showProteinsDefinition();

        void showFatsDefinition();

        void showIronDefinition();

        void showSodiumDefinition();

        /**
         * A diary day has no sections.
         */
        @Override
        default void onClickSectionButton(Section section) {
        }
    }

    /**
     * One row: the day's own row holds the day, a meal row its meal, an item row its item.
     */
    public static class DietListItem {

        /**
         * builder sets exactly one of the three fields per row, and bindRow tests them in this
         * order.
         */
        public DiaryDieteticDay mDiaryDieteticDay;
        public DiaryMeal mDiaryMeal;
        public GenericItem mItem;

        /**
         * The rows of a day; the meals the day lacks get no row.
         */
        public static List<DietListItem> builder(DiaryDieteticDay diaryDieteticDay, List<DietListItem> currentItems) {
            // The list is rebuilt from scratch, and the day row goes first, so it is always at
            // position 0; refreshNutrients relies on that.
            List<DietListItem> items = new ArrayList<>();
            DietListItem dayItem = new DietListItem();
            dayItem.mDiaryDieteticDay = diaryDieteticDay;
            items.add(dayItem);
            if (diaryDieteticDay.meals != null) {
                // Meals keep this fixed order. For example, a day with only lunch and dinner gives
                // rows day, lunch and dinner at positions 0, 1 and 2.
                for (DiaryMeal diaryMeal : new DiaryMeal[]{diaryDieteticDay.meals.breakfast, diaryDieteticDay.meals.morningSnacks, diaryDieteticDay.meals.lunch,
                        diaryDieteticDay.meals.afternoonSnacks, diaryDieteticDay.meals.dinner, diaryDieteticDay.meals.training,
                        diaryDieteticDay.meals.preTraining, diaryDieteticDay.meals.postTraining}) {
                    if (diaryMeal != null) {
                        DietListItem mealItem = new DietListItem();
                        mealItem.mDiaryMeal = diaryMeal;
                        items.add(mealItem);
                    }
                }
            }
            // The call-to-action items follow the meals, so their positions start right after the
            // last meal row.
            if (diaryDieteticDay.items != null) {
                for (GenericItem item : diaryDieteticDay.items) {
                    DietListItem listItem = new DietListItem();
                    listItem.mItem = item;
                    items.add(listItem);
                }
            }
            return items;
        }
    }

    /**
     * Not final, because removeListeners clears it.
     */
    private ItemDiaryDieteticDayListener mListener;

    /**
     * The owner must fill and notify the list before any row appears.
     */
    public ItemDiaryDieteticDayAdapter(long uniqueId, Context context, ItemDiaryDieteticDayListener listener) {
        super(new ArrayList<>(), context);
        mListener = listener;
    }

    @Override
    public void removeListeners() {
        mListener = null;
    }

    /**
     * Shows the new totals of the meal at this position and of the day.
     */
    public void refreshNutrients(int position) {
        // Position 0 is the day row, whose totals change along with any meal's totals.
        notifyItemChanged(0);
        notifyItemChanged(position);
    }

    /**
     * Removes from the meal at this position the food or recipe at positionInList, when it is the
     * one with this id.
     */
    public void removeMealContent(int position, int positionInList, long contentId) {
        // position must be a meal row. positionInList is split into foods first, then recipes:
        // with 3 foods, positionInList 4 gives recipeIndex 1, and positionInList 2 is the third
        // food.
        DiaryMeal diaryMeal = mData.get(position).mDiaryMeal;
        int foodsCount = diaryMeal.foods != null ? diaryMeal.foods.size() : 0;
        int recipeIndex = positionInList - foodsCount;
        // The id check stops an index that no longer points at the intended entry from removing
        // another one. On a mismatch nothing is removed, but the row is still rebound.
        if (positionInList < foodsCount && diaryMeal.foods.get(positionInList).id == contentId) {
            diaryMeal.foods.remove(positionInList);
        } else if (recipeIndex >= 0 && diaryMeal.recipes != null && recipeIndex < diaryMeal.recipes.size() && diaryMeal.recipes.get(recipeIndex).id == contentId) {
            diaryMeal.recipes.remove(recipeIndex);
        }
        // Rebinding redraws the meal from its changed lists, so the indexes captured by its
        // buttons are numbered afresh.
        notifyItemChanged(position);
    }

    @Override
    public void removeData(int position) {
        // The base only notifies the removal; here every row is rebound. Each row's buttons
        // captured their position, and every row after the removed one would otherwise report a
        // position off by one.
        mData.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected void bindRow(LinearLayout row, int position) {
        DietListItem listItem = mData.get(position);
        if (listItem.mDiaryDieteticDay != null) {
            bindDay(row, listItem.mDiaryDieteticDay);
        } else if (listItem.mDiaryMeal != null) {
            bindMeal(row, listItem.mDiaryMeal, position);
        } else {
            // Item rows reuse the generic item views, with this listener acting as their section
            // listener and the adapter position as their position.
            ItemAbstractAdapter.addItemViews(row, listItem.mItem, mListener, position);
        }
    }

    private void bindDay(LinearLayout row, DiaryDieteticDay day) {
        // These lambdas read mListener when clicked, not when bound, so removeListeners also
        // affects rows already on screen.
        addText(row, mContext.getString(R.string.diary_add_entry), v -> mListener.addEntry());
        addText(row, mContext.getString(R.string.diary_diet_info), v -> mListener.showToDietInfo());
        addText(row, "⋮", v -> mListener.showOverflowHeaderMenu(v));
        // Without consumed totals there is no energy line, and no nutrient line shows a number.
        Nutrients consumed = day.nutrients != null ? day.nutrients.consumed : null;
        if (consumed != null) {
            addText(row, EnergyUnits.toString(consumed.energy, true), null).setTypeface(null, Typeface.BOLD);
        }
        // Only carbohydrates, proteins and fats have a total.
        Float[] totals = consumed != null ? new Float[]{consumed.carbohydrates, null, null, consumed.proteins, consumed.fats, null, null} : new Float[7];
        // Unlike the lambdas above, these method references take the listener that is current at
        // bind time.
        Runnable[] definitions = {mListener::showCarbohydratesDefinition, mListener::showSugarDefinition, mListener::showFiberDefinition,
                mListener::showProteinsDefinition, mListener::showFatsDefinition, mListener::showIronDefinition, mListener::showSodiumDefinition};
        // nutrients[i] labels definitions[i] and totals[i], so the string array needs at least
        // seven entries.
        String[] nutrients = mContext.getResources().getStringArray(R.array.diary_nutrients);
        for (int i = 0; i < definitions.length; i++) {
            // Copied to a local so that each lambda captures its own entry.
            Runnable definition = definitions[i];
            // A null total leaves only the label; for example, index 1 (sugar) never shows a
            // number.
            String total = totals[i] != null ? " " + WeightUnits.toString(totals[i], true, true, true) : "";
            addText(row, nutrients[i] + total, v -> definition.run());
        }
        if (day.plans != null) {
            for (NutritionPlanPreview plan : day.plans) {
                // getName reads the plan's public name field by reflection and gives an empty text
                // where there is none.
                addText(row, getName(plan), v -> mListener.showPlan(plan));
            }
        }
        if (day.forms != null) {
            for (FormPreview form : day.forms) {
                addText(row, getName(form), v -> mListener.showForm(form));
            }
        }
        if (day.shoppingList != null) {
            // day is captured, so the click passes whatever shopping list the day holds at click
            // time.
            addText(row, mContext.getString(R.string.diary_shopping_list), v -> mListener.buildShoppingList(day.shoppingList));
        }
    }

    private void bindMeal(LinearLayout row, DiaryMeal meal, int position) {
        // A meal without consumed totals shows its type alone.
        boolean hasTotal = meal.nutrients != null && meal.nutrients.consumed != null;
        addText(row, meal.mealType + (hasTotal ? " " + EnergyUnits.toString(meal.nutrients.consumed.energy, true) : ""), null).setTypeface(null, Typeface.BOLD);
        // The meal type in the content description lets screen readers tell the meal menus apart.
        addText(row, "⋮", v -> mListener.showOverflowMealMenu(v, meal)).setContentDescription(mContext.getString(R.string.diary_menu, meal.mealType));
        addText(row, mContext.getString(R.string.diary_add_entry), v -> mListener.addEntry(meal));
        addText(row, mContext.getString(R.string.diary_add_recipe), v -> mListener.addRecipe(meal));
        // One counter runs through the foods and then the recipes, so recipe indexes start at the
        // food count, as removeMealContent expects.
        int positionInList = 0;
        if (meal.foods != null) {
            for (DiaryFood food : meal.foods) {
                // Copied because the lambdas need a fixed value. With 2 foods, the foods get 0 and
                // 1 and the first recipe gets 2.
                int index = positionInList++;
                // The name of each line comes from food.food, or recipe.recipe below, so those
                // must be non-null.
                LinearLayout line = addLine(row, food.food.name, food.isConsumed, v -> mListener.showFood(meal, food, position),
                        checked -> mListener.consumeFood(meal, food, position, checked));
                addText(line, "⋮", v -> mListener.showOverflowFoodMenu(v, meal, food, position, index)).setContentDescription(mContext.getString(R.string.diary_menu, food.food.name));
                addText(line, "✕", v -> mListener.deleteFood(meal, food, position, index));
            }
        }
        if (meal.recipes != null) {
            for (DiaryRecipe recipe : meal.recipes) {
                int index = positionInList++;
                LinearLayout line = addLine(row, recipe.recipe.name, recipe.isConsumed, v -> mListener.showRecipe(meal, recipe, position),
                        checked -> mListener.consumeRecipe(meal, recipe, position, checked));
                addText(line, "⋮", v -> mListener.showOverflowRecipeMenu(v, meal, recipe, position, index)).setContentDescription(mContext.getString(R.string.diary_menu, recipe.recipe.name));
                addText(line, "✕", v -> mListener.deleteRecipe(meal, recipe, position, index));
            }
        }
        if (meal.notes != null) {
            for (DiaryNote note : meal.notes) {
                // Notes pass only the meal's position, because they have no index in
                // positionInList.
                LinearLayout line = addLine(row, note.text, note.isConsumed, v -> mListener.showNote(meal, note, position),
                        checked -> mListener.consumeNote(meal, note, position, checked));
                addText(line, "⋮", v -> mListener.showOverflowNoteMenu(v, meal, note, position));
            }
        }
    }

    /**
     * Lets addLine take the consume action as a lambda on the new state.
     */
    private interface OnConsumeListener {
        void onConsume(boolean consumed);
    }

    /**
     * A line of a meal: its consumed box, then its name.
     */
    private LinearLayout addLine(LinearLayout row, String name, boolean consumed, View.OnClickListener onClick, OnConsumeListener onConsume) {
        LinearLayout line = new LinearLayout(mContext);
        CheckBox checkBox = new CheckBox(mContext);
        // Only a click listener is set, which user taps fire and setChecked does not, so binding
        // never reports a consume.
        checkBox.setChecked(consumed);
        checkBox.setContentDescription(mContext.getString(R.string.diary_consumed, name));
        // The box has already toggled when the click runs, so isChecked gives the new state.
        checkBox.setOnClickListener(v -> onConsume.onConsume(checkBox.isChecked()));
        line.addView(checkBox);
        addText(line, name, onClick);
        row.addView(line);
        // The line is returned so that the caller can append its menu and delete buttons after the
        // name.
        return line;
    }
}
