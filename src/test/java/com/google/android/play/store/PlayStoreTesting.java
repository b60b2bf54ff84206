package com.google.android.play.store;

/**
 * Test code's way to have the store stand-in take a payment, which it never does by itself.
 */
public class PlayStoreTesting {

    public static void setPaid(String sku) {
        PlayStore.paid.add(sku);
    }
}
