package com.nornetia.model.training;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Which leaderboard a workout's results go to: the part of the workout, the board and the level.
 */
public class TrainingLeaderBoardResume implements Serializable {
    @SerializedName("part_id")
    public long partId;
    @SerializedName("board")
    public String board;
    @SerializedName("level")
    public String level;
}
