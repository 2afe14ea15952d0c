package com.nornetia.ui.adapter;

import com.nornetia.model.purchase.Subscription;

/**
 * The list of the subscriptions on sale; the screens that show it hear which one is selected.
 */
public class ItemPremiumSubscriptionAdapter {

    public interface Listener {
        void onSelectSubscription(Subscription subscription);
    }
}
