/*
 * An immutable order record, set once through the constructor. Only the store SKU and the order id
 * can be read back, and MainActivity uses them for purchases, consumption, ownership checks and
 * promo codes.
 */
package com.welnemex.sdk.frame.info;

import java.util.Currency;

/**
 * One purchase order of the game, as the store and the game server see it.
 */
public class OrderInfo {

    private final double productPrice;
    private final Currency currency;
    private final String gameName;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String cpProductId;
    private final String productName;
    private final String productDesc;
    private final String productId;
    private final String productDisplayName;
    private final String orderId;
    private final String transactionId;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public OrderInfo(double productPrice, Currency currency, String gameName, String serverId, String serverName,
                     String roleId, String roleName, int roleLevel, String cpProductId, String productName,
                     String productDesc, String productId, String productDisplayName, String orderId,
                     String transactionId) {
        this.productPrice = productPrice;
        this.currency = currency;
        this.gameName = gameName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.cpProductId = cpProductId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.productId = productId;
        this.productDisplayName = productDisplayName;
        this.orderId = orderId;
        this.transactionId = transactionId;
    }

    /**
     * The store SKU.
     */
    public String getProductId() {
        // Used as the SKU for PlayStore purchase, consume and isOwned.
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }
}
