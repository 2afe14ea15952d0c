package com.nornetia.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The full user. The signed-in one is kept in memory: sign-in stores it with setLoggedUser.
 */
public class User extends UserCompact {
    private static User sLoggedUser;

    @SerializedName("email")
    public String email;
    @SerializedName("is_valid_email")
    public boolean validEmail;
    @SerializedName("can_set_favorite")
    public boolean canSetFavorite;
    @SerializedName("subscriptions")
    public ArrayList<Subscription> subscriptions;

    public User() {
    }

    public User(UserCompact user) {
        super(user);
    }

    public static User getLoggedUser() {
        return sLoggedUser;
    }

    public static void setLoggedUser(User user) {
        sLoggedUser = user;
    }

    /**
     * True once the user has confirmed the email address; external purchases require it.
     */
    public boolean isValidEmail() {
        return validEmail;
    }

    public Subscription getSubscription(String sku) {
        if (subscriptions != null && sku != null) {
            for (Subscription subscription : subscriptions) {
                if (sku.equals(subscription.sku)) {
                    return subscription;
                }
            }
        }
        return null;
    }
}
