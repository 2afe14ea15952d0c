/*
 * A quiz entry read from JSON: the question as name, the mailto value used to send the answer, and
 * the offered answers as QuizOption labels.
 */
package com.nornetia.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question whose answer is mailed.
 */
public class ItemQuiz implements GenericItem, Serializable {
    public static final String TYPE = "quiz";
    @SerializedName("name")
    public String name;
    @SerializedName("mailto")
    public String mailto;
    @SerializedName("options")
    public ArrayList<QuizOption> options;
}
