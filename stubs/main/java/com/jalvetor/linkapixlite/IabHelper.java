/*
 * Stand-in for the store's in-app billing helper. There is no billing service here: setup
 * succeeds, the price query answers from the small catalogue below, nothing is owned, and every
 * purchase ends unpaid with "billing unavailable", so nothing is granted. Answers come on the UI
 * thread, as the store's would.
 */
package com.jalvetor.linkapixlite;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** The catalogue this stand-in sells from: product id to displayed price. */
    public static final Map<String, String> CATALOGUE = new TreeMap<>(Map.of(
            "10_hints", "US$1.09", "25_hints", "US$1.79", "50_hints", "US$2.49", "50_hints_and_adv", "US$2.99"));

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone;

    /**
     * Both arguments are ignored here, while the public helper keeps the context and the key.
     */
    public IabHelper(Context ctx, String base64PublicKey) {}

    public boolean isSetupDone() { return mSetupDone; }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(() -> {
            mSetupDone = true;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        mHandler.post(() -> {
            Inventory inventory = new Inventory();
            for (String sku : moreSkus) {
                if (querySkuDetails && CATALOGUE.containsKey(sku)) inventory.mSkuMap.put(sku, new SkuDetails(CATALOGUE.get(sku)));
            }
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
        });
    }

    /**
     * Unlike the public helper, this one checks no setup and opens no purchase screen; it always
     * answers billing unavailable with no purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        mHandler.post(() -> listener.onIabPurchaseFinished(
                new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable: " + sku), null));
    }

    public void consume(Purchase purchase) throws IabException {
        // Always throws, where the public helper asks the billing service to consume the purchase.
        throw new IabException(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + (purchase == null ? null : purchase.getSku()));
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mHandler.post(() -> {
            try {
                consume(purchase);
                listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume"));
            } catch (IabException e) {
                listener.onConsumeFinished(purchase, e.getResult());
            }
        });
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
