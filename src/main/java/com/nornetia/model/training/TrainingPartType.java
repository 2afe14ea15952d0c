package com.nornetia.model.training;

/**
 * A kind of part of a training; WOD is the workout of the day.
 */
public enum TrainingPartType {
    WOD
}
