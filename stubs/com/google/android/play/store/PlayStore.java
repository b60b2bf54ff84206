package com.google.android.play.store;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

/**
 * Stand-in for the Google Play store's billing service, which needs the store app and a paying
 * player. It answers unpaid: a purchase is never paid and no SKU is owned. Product details come
 * from catalogue.json beside this file, the store console's data.
 */
public class PlayStore {

    /** Paid SKUs. Only code among the tests adds to it. */
    static final Set<String> paid = new HashSet<>();

    /**
     * Asks the store to buy the SKU: true once paid.
     */
    public static boolean purchase(Context context, String sku) {
        return paid.contains(sku);
    }

    /**
     * Whether a paid purchase of the SKU, a redeemed promo code among them, waits to be consumed.
     */
    public static boolean isOwned(String sku) {
        return paid.contains(sku);
    }

    public static void consume(String sku) {
        paid.remove(sku);
    }

    /**
     * The catalogue's details of the listed product ids, with the price formatted for the
     * device's locale; unknown ids are left out.
     */
    public static JSONArray queryProductDetails(Context context, JSONArray productIds) throws JSONException {
        NumberFormat format = NumberFormat.getCurrencyInstance(context.getResources().getConfiguration().getLocales().get(0));
        JSONArray catalogue = readCatalogue();
        Set<String> wanted = new HashSet<>();
        for (int i = 0; i < productIds.length(); i++) {
            wanted.add(productIds.getString(i));
        }
        JSONArray details = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject product = catalogue.getJSONObject(i);
            if (wanted.contains(product.getString("productId"))) {
                format.setCurrency(Currency.getInstance(product.getString("currency")));
                product.put("price", format.format(product.getLong("priceMicros") / 1e6));
                details.put(product);
            }
        }
        return details;
    }

    private static JSONArray readCatalogue() throws JSONException {
        try (InputStream in = PlayStore.class.getResourceAsStream("catalogue.json");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return new JSONArray(scanner.useDelimiter("\\A").next());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
