/*
 * Lets Gson read mixed lists. When Gson asks for GenericItem or Author, create maps each listed
 * class's TYPE string to that class. The returned adapter parses the JSON into a tree, looks up
 * its "type" and hands the tree to Gson's adapter for the matching class. Writing goes by the
 * value's runtime class instead.
 */
package com.nornetia.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.nornetia.model.Author;
import com.nornetia.model.booking.BookingPreview;
import com.nornetia.model.club.ClubPreview;
import com.nornetia.model.exercise.ExercisePreview;
import com.nornetia.model.form.FormPreview;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.generic.ItemCallToAction;
import com.nornetia.model.generic.ItemConnector;
import com.nornetia.model.generic.ItemFilter;
import com.nornetia.model.generic.ItemIdentification;
import com.nornetia.model.generic.ItemLink;
import com.nornetia.model.generic.ItemMeasurements;
import com.nornetia.model.generic.ItemNoTraining;
import com.nornetia.model.generic.ItemPremium;
import com.nornetia.model.generic.ItemQuiz;
import com.nornetia.model.generic.ItemRequestContents;
import com.nornetia.model.generic.ItemTips;
import com.nornetia.model.generic.ItemUserHealth;
import com.nornetia.model.generic.ItemWhiteLabel;
import com.nornetia.model.generic.Section;
import com.nornetia.model.nutritionplan.NutritionPlanPreview;
import com.nornetia.model.product.ProductPreview;
import com.nornetia.model.program.ProgramPreview;
import com.nornetia.model.recipe.RecipePreview;
import com.nornetia.model.training.TrainingPreview;
import com.nornetia.model.user.UserPreview;
import com.nornetia.model.workout.WorkoutPreview;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a GenericItem or an Author into the class whose TYPE constant is the JSON "type". An item
 * of an unknown type is read as null, an author of an unknown type as a plain Author.
 */
public class ItemTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Only the classes listed here can be picked by "type". For a given base, only those
     * assignable to it enter the map, so for Author only Author subclasses such as UserPreview are
     * used.
     */
    private static final Class<?>[] TYPED_CLASSES = {Section.class, ItemCallToAction.class, ItemConnector.class,
            ItemFilter.class, ItemIdentification.class, ItemLink.class, ItemMeasurements.class, ItemNoTraining.class,
            ItemPremium.class, ItemQuiz.class, ItemRequestContents.class, ItemTips.class, ItemUserHealth.class,
            ItemWhiteLabel.class, FormPreview.class, RecipePreview.class, WorkoutPreview.class, ProgramPreview.class,
            TrainingPreview.class, ProductPreview.class, NutritionPlanPreview.class, BookingPreview.class,
            ExercisePreview.class, ClubPreview.class, UserPreview.class};

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // The check is on the exact raw type, so a request for a concrete class such as
        // UserPreview gets null here and falls to Gson's reflective adapter. That is what keeps
        // the gson.getAdapter(cls) calls below from looping back into this factory.
        Class<? super T> base = typeToken.getRawType();
        if (base != GenericItem.class && base != Author.class) {
            return null;
        }
        Map<String, Class<?>> classes = new HashMap<>();
        for (Class<?> cls : TYPED_CLASSES) {
            if (base.isAssignableFrom(cls)) {
                try {
                    // getDeclaredField finds only a TYPE the class declares itself, not an
                    // inherited one; if two classes shared a TYPE string, the later one in the
                    // array would win.
                    classes.put((String) cls.getDeclaredField("TYPE").get(null), cls);
                } catch (ReflectiveOperationException e) {
                    // a class without TYPE is never read from a list
                }
            }
        }
        // getDelegateAdapter skips this factory and gives the reflective adapter for Author
        // itself; that adapter is the fallback for authors, while items have no fallback.
        TypeAdapter<T> plain = base == Author.class ? gson.getDelegateAdapter(this, typeToken) : null;
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else if (value.getClass() == Author.class) {
                    plain.write(out, value);
                } else {
                    ((TypeAdapter<T>) gson.getAdapter(value.getClass())).write(out, value);
                }
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // The whole value is read as a tree first, so that "type" can be looked up before
                // any class is chosen.
                JsonElement json = gson.getAdapter(JsonElement.class).read(in);
                // A JSON null, array or primitive gives null for either base.
                if (!json.isJsonObject()) {
                    return null;
                }
                JsonElement type = ((JsonObject) json).get("type");
                // A missing or non-primitive "type" finds no class; for example,
                // {"type":"product"} read as a GenericItem maps to ProductPreview.
                Class<?> cls = type != null && type.isJsonPrimitive() ? classes.get(type.getAsString()) : null;
                if (cls != null) {
                    return (T) gson.getAdapter(cls).fromJsonTree(json);
                }
                return plain != null ? plain.fromJsonTree(json) : null;
            }
        };
    }
}
