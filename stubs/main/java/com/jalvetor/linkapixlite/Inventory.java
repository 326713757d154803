/*
 * Part of the in-app billing stand-in (see IabHelper): the products queried and those owned.
 */
package com.jalvetor.linkapixlite;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public Map<String, SkuDetails> mSkuMap = new HashMap<>();
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
    public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }
}
