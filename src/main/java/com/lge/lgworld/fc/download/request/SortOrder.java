/*
 * Sort keys sent as strings, where the price and discount keys end in a sign: PRICE_LOW gives
 * "price-" and PRICE_HIGH gives "price+".
 */
package com.lge.lgworld.fc.download.request;

public enum SortOrder {
    NEW("new"), TOP("top"), ACCESSORY("accessory"), PAID("paid"), FREE("free"), PRICE_LOW("price-"), PRICE_HIGH(
            "price+"), DISCOUNT_HIGH("discount+"), UPDATE("update");

    private String key;

    SortOrder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}
