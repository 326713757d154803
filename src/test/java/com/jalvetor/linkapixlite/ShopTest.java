/*
 * Covers the shop: opening it from the start menu, the prices it shows, purchases sent to the
 * billing helper, and how stored prices merge with the built-in ones. By default the activity's
 * IAP uses the IabHelper stub, whose purchases end unpaid. Tests that need a paid or an
 * already-owned answer replace IAP.mHelper with a subclass that calls the listener at once. A
 * purchase starts either from a tap on a panel's PayButton or from buySku on the activity, and a
 * frame is drawn before hint counts are read.
 */
package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.pay.LpxSku;
import com.jalvetor.linkapix.pay.LpxSkuInfo;
import com.jalvetor.linkapix.pay.PayButton;
import com.jalvetor.linkapix.pay.PayPanel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ShopTest extends GameTest {
    /** A store that takes the money: every purchase is paid. Set by the tests alone. */
    static class PaidHelper extends IabHelper {
        PaidHelper(Activity activity) {
            super(activity, "test");
        }

        @Override
        public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
            // Answers at once with OK and a Purchase for the requested sku, where the base class
            // posts a billing-unavailable answer to the UI thread.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
        }

        @Override
        public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
            // Reports every consume as OK, bypassing the base consume(), which always throws.
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "consumed"));
        }
    }

    private List<PayPanel> openShop() {
        tap(field(host.game().StartScreen, "_payBtn"));
        assertEquals(GameScreens.Pay, host.game().CurrentScreen);
        // 1200 ms of frames pass before the panels are collected.
        host.run(1200);
        return panels();
    }

    private List<PayPanel> panels() {
        List<PayPanel> panels = new ArrayList<>();
        // Only the stage's direct actors that are PayPanels are counted, in stage order.
        for (Actor a : host.game().PayScreen.Stage.getActors()) if (a instanceof PayPanel) panels.add((PayPanel) a);
        return panels;
    }

    private void buy(PayPanel panel) {
        for (Actor a : panel.getChildren()) if (a instanceof PayButton) tap(a);
        host.frame();
    }

    @Test
    public void shopShowsTheStorePricesAndBackReturns() {
        List<PayPanel> panels = openShop();
        assertEquals(4, panels.size());
        // US$1.09 and US$2.99 are the CATALOGUE prices of 10_hints and 50_hints_and_adv in the
        // IabHelper stub, so these prices come from the store query.
        assertEquals("US$1.09", host.game().PayScreen.Prices.get(0).price);
        assertEquals("US$2.99", host.game().PayScreen.Prices.get(3).price);
        tap(field(host.game().PayScreen.Menu, "_btnBack"));
        assertEquals(GameScreens.StartMenu, host.game().CurrentScreen);
        DataHelper.disableAd();
        // With ads disabled the shop shows one panel fewer.
        assertEquals(3, openShop().size());
    }

    @Test
    public void aPackAsksTheStoreAndUnpaidGrantsNothing() {
        buy(openShop().get(0));
        assertEquals("10_hints", host.activity.IAP.last_request);
        // The stub answers billing unavailable, so the count stays at 5, the starting count these
        // tests assume, and ads stay on.
        assertEquals(5, DataHelper.getHintCount());
        assertFalse(DataHelper.isAdDisabled());
    }

    @Test
    public void paidPacksAddHintsAndTheNoAdsPackTurnsAdsOff() {
        host.activity.IAP.mHelper = new PaidHelper(host.activity);
        host.activity.buySku(LpxSku.SKU_10_HINT);
        host.activity.buySku(LpxSku.SKU_25_HINT);
        host.activity.buySku(LpxSku.SKU_50_HINT);
        host.frame();
        // 5 + 10 + 25 + 50 = 90.
        assertEquals(90, DataHelper.getHintCount());
        List<PayPanel> panels = openShop();
        buy(panels.get(3));
        // The fourth panel adds 50 more hints, giving 140, and turns ads off, so a fresh panels()
        // count drops to 3.
        assertEquals(140, DataHelper.getHintCount());
        assertTrue(DataHelper.isAdDisabled());
        assertEquals(3, panels().size());
    }

    @Test
    public void anOwnedPackIsGrantedAgain() {
        host.activity.IAP.mHelper = new IabHelper(host.activity, "test") {
            @Override
            public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
                // Response 7, with no purchase and the message "Item already owned", is the answer
                // this test feeds in.
                listener.onIabPurchaseFinished(new IabResult(7, "Item already owned"), null);
            }
        };
        host.activity.buySku(LpxSku.SKU_25_HINT);
        host.frame();
        // 5 + 25 = 30: the owned pack is granted just as a bought one would be.
        assertEquals(30, DataHelper.getHintCount());
    }

    @Test
    public void storedPricesOverrideTheBuiltInOnesEntryByEntry() {
        Gdx.app.getPreferences("Settings").putString("SettingsPrices",
                "SKU_25_HINT|2,00 €|true;SKU_50_HINT|9;NO_SUCH|1|false;;SKU_50_HINT_ADV|3,00 €|false;").flush();
        // Entries are separated by ';' with fields split by '|'. The assertions expect index 1 to
        // take 2,00 € and owned, and index 3 to take 3,00 € while staying SKU_50_HINT_ADV. Indexes
        // 0 and 2 keep their built-in $0.99 and $2.19 despite the two-field SKU_50_HINT|9 entry,
        // the unknown code and the empty entry.
        ArrayList<LpxSkuInfo> prices = DataHelper.getPrices();
        assertEquals("$0.99", prices.get(0).price);
        assertEquals("2,00 €", prices.get(1).price);
        assertTrue(prices.get(1).isOwned);
        assertEquals("$2.19", prices.get(2).price);
        assertEquals("3,00 €", prices.get(3).price);
        assertEquals(LpxSku.SKU_50_HINT_ADV, prices.get(3).code);
    }
}
