package com.nornetia.model;

/**
 * Energies are kept in kcal.
 */
public class EnergyUnits {

    /**
     * Rounded to the unit: 319.6 gives "320 kcal", or "320" without the unit.
     */
    public static String toString(float energy, boolean withUnit) {
        String value = Integer.toString(Math.round(energy));
        return withUnit ? value + " kcal" : value;
    }
}
