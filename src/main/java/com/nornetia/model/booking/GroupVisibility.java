package com.nornetia.model.booking;

/**
 * Whether the places bought for a booking make a group shared with others or a private one. The
 * picker shows the labels in this order, so index 1 is the private group.
 */
public enum GroupVisibility {
    SHARED("Shared group"),
    PRIVATE("Private group");

    private final String mLabel;

    GroupVisibility(String label) {
        mLabel = label;
    }

    public static GroupVisibility fromBoolean(boolean isPrivateGroup) {
        return isPrivateGroup ? PRIVATE : SHARED;
    }

    public static String[] toStringArray() {
        return new String[]{SHARED.toString(), PRIVATE.toString()};
    }

    public static int[] getValues() {
        return new int[]{SHARED.ordinal(), PRIVATE.ordinal()};
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
