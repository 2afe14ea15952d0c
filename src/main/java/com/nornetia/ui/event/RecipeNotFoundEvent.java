/*
 * Holds one recipe id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class RecipeNotFoundEvent {
    public long mId;

    public RecipeNotFoundEvent(long id) {
        mId = id;
    }
}
