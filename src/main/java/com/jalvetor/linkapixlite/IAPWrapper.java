/*
 * Connects the game's hint packs to in-app billing through the IabHelper created in the
 * constructor. setup() must run first: once the helper's setup succeeds, it queries the hint
 * product IDs, keeps the returned inventory and passes prices and owned flags to LpxGame. buySku
 * maps a game-side LpxSku to a store product ID, records it in last_request and starts the
 * purchase flow. The purchase listener reads last_request to grant hints, and for the ads bundle
 * it also disables ads, before the item is consumed. The stored inventory lets an item that is
 * already owned be granted and consumed again.
 */
package com.jalvetor.linkapixlite;

import android.util.Log;

import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.NetHelper;
import com.jalvetor.linkapix.pay.LpxSku;
import com.jalvetor.linkapix.pay.LpxSkuInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IAPWrapper{
    public int purchases_count;

    private static boolean billingInit = false;
    private static boolean billingSupported = false;

	AndroidLauncher launcher;

    public IabHelper mHelper;

	/**
	 * Stays null until an inventory query succeeds; while it is null, a purchase that fails
	 * because the item is already owned grants nothing.
	 */
	private Inventory _inventory;
    String _prefix = null;
	/**
	 * Product ID from the latest buySku call. The purchase listener reads it on failure and also
	 * for the test-mode check.
	 */
	String last_request = null;

    static final int RC_REQUEST = 100002;

	static final String SKU_10_HINT = "10_hints";
	static final String SKU_25_HINT = "25_hints";
	static final String SKU_50_HINT = "50_hints";
	static final String SKU_50_HINT_ADV = "50_hints_and_adv";
	static final String SKU_TEST = "android.test.purchased";

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase){
			if (result.isFailure()) {
				// Response 7: the item is already owned, so grant and consume it
				if(_inventory != null && result.getResponse() == 7 && (
						last_request.equalsIgnoreCase(SKU_10_HINT) ||
						last_request.equalsIgnoreCase(SKU_25_HINT) ||
						last_request.equalsIgnoreCase(SKU_50_HINT) ||
						last_request.equalsIgnoreCase(SKU_50_HINT_ADV) ||
						(last_request.equalsIgnoreCase(SKU_TEST) && LpxGame.TEST)))
				{
					// In test mode the test product is granted as 10 hints, matching the mapping
					// in buySku.
					if(last_request.equalsIgnoreCase(SKU_10_HINT) || (last_request.equalsIgnoreCase(SKU_TEST) && LpxGame.TEST))
						LpxGame.Instance.purchaseHintsProcess(10);
					else if(last_request.equalsIgnoreCase(SKU_25_HINT))
						LpxGame.Instance.purchaseHintsProcess(25);
					else if(last_request.equalsIgnoreCase(SKU_50_HINT))
						LpxGame.Instance.purchaseHintsProcess(50);
					else if(last_request.equalsIgnoreCase(SKU_50_HINT_ADV))
					{
						LpxGame.Instance.purchaseHintsProcess(50);
						launcher.disableAdsProcess();
					}
					consumeLast();
				}
				return;
			}
			// The test-mode check reads last_request, not the purchase's SKU. If the test product
			// was requested, any successful purchase grants 10 hints.
			if (purchase.getSku().equals(SKU_10_HINT) || (last_request.equalsIgnoreCase(SKU_TEST) && LpxGame.TEST)) {
				LpxGame.Instance.purchaseHintsProcess(10);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			else if (purchase.getSku().equals(SKU_25_HINT)) {
				LpxGame.Instance.purchaseHintsProcess(25);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			else if (purchase.getSku().equals(SKU_50_HINT)) {
				LpxGame.Instance.purchaseHintsProcess(50);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			else if (purchase.getSku().equals(SKU_50_HINT_ADV)) {
				// Unlike the other three packs, this bundle is granted without a consumeAsync
				// call.
				LpxGame.Instance.purchaseHintsProcess(50);
				launcher.disableAdsProcess();
			}
		}
	};
    
    /**
     * Finds the purchase for last_request in the stored inventory and consumes it synchronously. A
     * failure is only reported through NetHelper.postError.
     */
    private void consumeLast()
    {
		if(_inventory != null)
		{
			Purchase p = _inventory.getPurchase(last_request);
			try {
				mHelper.consume(p);
			} catch (IabException e) {
				NetHelper.postError(e);
			}
		}
    }

	/**
	 * Only logs the result. Hints are granted before consumption starts, so a failed consume does
	 * not take them back.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{
			if (result.isSuccess()) 
			{
				Log.d(LpxGame.TAG, "Consumption successful. Provisioning.");
			}
			else 
			{
				Log.e(LpxGame.TAG, result.getMessage());
			}
		}
	};

	public IAPWrapper(AndroidLauncher launcher)
	{
		this.launcher = launcher;
		
		if(mHelper == null){
			String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

			mHelper = new IabHelper(launcher, base64EncodedPublicKey);
		}
	}
	
	public void setup()
	{
		// Skips a second setup when setup() is called again.
		if(!mHelper.isSetupDone()) {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						return;
					}
					try {
						List<String> productIds = new ArrayList<>();
						productIds.add(SKU_10_HINT);
						productIds.add(SKU_25_HINT);
						productIds.add(SKU_50_HINT);
						productIds.add(SKU_50_HINT_ADV);
						// The test product is queried only in test mode, so only then can it
						// appear in the inventory.
						if (LpxGame.TEST) {
							productIds.add(SKU_TEST);
						}
						mHelper.queryInventoryAsync(true, productIds, mGotInventoryListener);
					} catch (Exception e) {
						NetHelper.postError(e);
					}

				}
			});
		}
	}
	
	public void buySku(LpxSku sku)
	{
		String buySKU = null;
		if(sku == LpxSku.SKU_10_HINT){
			// Example: with LpxGame.TEST set, a SKU_10_HINT request buys android.test.purchased
			// instead.
			buySKU = LpxGame.TEST ? SKU_TEST : SKU_10_HINT;
		}
		else if(sku == LpxSku.SKU_25_HINT){
			buySKU = SKU_25_HINT;
		}
		else if(sku == LpxSku.SKU_50_HINT){
			buySKU = SKU_50_HINT;
		}
		else if(sku == LpxSku.SKU_50_HINT_ADV){
			buySKU = SKU_50_HINT_ADV;
		}

		// Set before the purchase flow starts, so the finish listener can read it.
		last_request = buySKU;

		try {
			// RC_REQUEST is the request code for this flow. Any exception is reported, and no
			// purchase starts.
			mHelper.launchPurchaseFlow(launcher, buySKU, RC_REQUEST, mPurchaseFinishedListener);
		} catch (Exception e) {
			NetHelper.postError(e);
		}
	}


	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			if (result == null || result.isFailure()) {
				Log.e(LpxGame.TAG, result != null ? result.getMessage() : "null");
			} else {
				_inventory = inventory;

				final ArrayList<LpxSkuInfo> lpxSkuInfoList = new ArrayList<>();

				for (Map.Entry<String, SkuDetails> skuDetailsEntry : inventory.mSkuMap.entrySet()) {

					SkuDetails skuInfo = skuDetailsEntry.getValue();

					// The test product is reported as the 10-hint pack only when the real 10-hint
					// entry is missing. Example: if the map holds both keys, only the real one
					// adds a SKU_10_HINT entry.
					if (skuDetailsEntry.getKey().equals(SKU_10_HINT) ||
							(LpxGame.TEST && skuDetailsEntry.getKey().equals(SKU_TEST) && !inventory.mSkuMap.containsKey(SKU_10_HINT))) {
						lpxSkuInfoList.add(new LpxSkuInfo(
								LpxSku.SKU_10_HINT,
								skuInfo.getPrice(),
								inventory.hasPurchase(SKU_10_HINT) ||
									(LpxGame.TEST && inventory.hasPurchase(SKU_TEST) && !inventory.mSkuMap.containsKey(SKU_10_HINT))));
					} else if (skuDetailsEntry.getKey().equals(SKU_25_HINT)) {
						lpxSkuInfoList.add(new LpxSkuInfo(
								LpxSku.SKU_25_HINT,
								skuInfo.getPrice(),
								inventory.hasPurchase(SKU_25_HINT)));
					} else if (skuDetailsEntry.getKey().equals(SKU_50_HINT)) {
						lpxSkuInfoList.add(new LpxSkuInfo(
								LpxSku.SKU_50_HINT,
								skuInfo.getPrice(),
								inventory.hasPurchase(SKU_50_HINT)));
					} else if (skuDetailsEntry.getKey().equals(SKU_50_HINT_ADV)) {
						lpxSkuInfoList.add(new LpxSkuInfo(
								LpxSku.SKU_50_HINT_ADV,
								skuInfo.getPrice(),
								inventory.hasPurchase(SKU_50_HINT_ADV)));
					}
				}
				// Entries follow the map's iteration order, and keys other than these products are
				// skipped.
				LpxGame.Instance.updatePrices(lpxSkuInfoList);
			}
		}
	};


}
