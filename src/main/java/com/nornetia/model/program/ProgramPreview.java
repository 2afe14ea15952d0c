package com.nornetia.model.program;

import com.nornetia.model.ContentState;
import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.purchase.Purchase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A training program. A copy of a program has its source program; userProgram is the user's
 * follow-up of it, when the user follows it.
 */
public class ProgramPreview implements GenericItem, Serializable {
    public static final String TYPE = "program";
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("is_favorite")
    public boolean isFavorite;
    @SerializedName("source")
    public ProgramPreview source;
    @SerializedName("user_program")
    public UserProgram userProgram;
    @SerializedName("state")
    public ContentState state;
    @SerializedName("started_at")
    public String startedAt;
    @SerializedName("purchase")
    public Purchase purchase;

    public boolean isSrcProgram() {
        return source == null;
    }

    /**
     * The id of the program this one copies, or its own id for a source program.
     */
    public long getSourceId() {
        return source != null ? source.id : id;
    }

    /**
     * Favorites belong to the source program, so its flag follows.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
        if (source != null) {
            source.isFavorite = favorite;
        }
    }
}
