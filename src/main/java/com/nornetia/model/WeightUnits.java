package com.nornetia.model;

import java.text.DecimalFormat;

/**
 * Weights are kept in grams.
 */
public class WeightUnits {

    /**
     * 12.46 gives "12 g" when rounded, "12.5 g" otherwise (one decimal at most); withSpace puts a
     * space between the value and its unit.
     */
    public static String toString(float weight, boolean withUnit, boolean rounded, boolean withSpace) {
        String value = rounded ? Integer.toString(Math.round(weight)) : new DecimalFormat("#0.#").format(weight);
        if (!withUnit) {
            return value;
        }
        return value + (withSpace ? " g" : "g");
    }
}
