/*
 * Part of the in-app billing stand-in (see IabHelper): a product and its price.
 */
package com.jalvetor.linkapixlite;

public class SkuDetails {
    private final String mPrice;

    public SkuDetails(String price) {
        mPrice = price;
    }

    public String getPrice() { return mPrice; }
}
