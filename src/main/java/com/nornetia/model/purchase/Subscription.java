package com.nornetia.model.purchase;

/**
 * A subscription on sale: the purchase offer of a subscription.
 */
public class Subscription extends Purchase {
}
