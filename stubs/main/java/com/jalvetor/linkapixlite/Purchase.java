/*
 * Part of the in-app billing stand-in (see IabHelper): one purchase of a product.
 */
package com.jalvetor.linkapixlite;

public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() { return mSku; }
}
