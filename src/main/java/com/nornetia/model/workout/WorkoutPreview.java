package com.nornetia.model.workout;

import com.nornetia.model.generic.GenericItem;
import com.nornetia.model.purchase.Purchase;
import com.nornetia.model.training.TrainingLeaderBoardResume;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A workout or video class. Id 0 stands for the whole workouts list.
 */
public class WorkoutPreview implements GenericItem, Serializable {
    public static final String TYPE = "workout";
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("is_favorite")
    public boolean isFavorite;
    @SerializedName("purchase")
    public Purchase purchase;
    @SerializedName("is_tutorial")
    public boolean isTutorial;
    @SerializedName("bypass_detail")
    public boolean byPassDetail;
    @SerializedName("leaderboard")
    public TrainingLeaderBoardResume leaderboard;

    public String getName() {
        return name;
    }

    /**
     * A tutorial that goes straight to its video, without the workout's page.
     */
    public boolean isTutorialWithByPassDetail() {
        return isTutorial && byPassDetail;
    }

    public TrainingLeaderBoardResume getLeaderboard() {
        return leaderboard;
    }
}
