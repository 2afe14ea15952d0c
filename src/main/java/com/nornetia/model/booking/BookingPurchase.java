package com.nornetia.model.booking;

import com.nornetia.model.purchase.Purchase;
import com.google.gson.annotations.SerializedName;

/**
 * A booking's purchase offer, with the places chosen: how many, and whether they make a private
 * group. unitPrice is the price of one place, or of the whole private group.
 */
public class BookingPurchase extends Purchase {
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("private_group")
    public boolean privateGroup;
    @SerializedName("unit_price")
    public float unitPrice;
    @SerializedName("currency")
    public String currency;

    public BookingPurchase() {
    }

    public BookingPurchase(BookingPurchase purchase) {
        super(purchase);
        quantity = purchase.quantity;
        privateGroup = purchase.privateGroup;
        unitPrice = purchase.unitPrice;
        currency = purchase.currency;
    }

    /**
     * At least one place is bought.
     */
    public int getQuantity() {
        return Math.max(quantity, 1);
    }
}
