/*
 * Declares the platform services that shared game code calls without knowing the host:
 * connectivity and installed-package checks, crash and analytics tracking, dialogs and toasts, ads
 * and rewarded video, purchases and restores, review requests, keeping the screen on, memory
 * queries and exiting. An implementing class supplies each behaviour, and callers reach every
 * service only through this contract.
 */
package com.jalvetor.linkapix;

import com.jalvetor.linkapix.pay.LpxSku;

public interface ActionResolver {
    boolean isOnline();
    boolean isPackageInstalled(String packageName);
    void setCrashInfo(String key, String value);
    void sendErrorTrackEvent(String category, Throwable throwable);
    int getAppVersion();
    /**
     * Shows a two-button dialog and runs the Runnable paired with whichever button is chosen.
     */
    void messageBox2But(String title, String message, String positive, Runnable yes, String negative, Runnable no);
    void messageBoxOk(String title, String message, Runnable runnable);
    void messageBox(String title, String message, boolean cancelable);
    String getExternalFilesDir();
    boolean isSilentMode();
    void keepOn(boolean on);
    double getAvailableMemory();
    long updateTime();
    void showToast(String s, int gravity, int x, int y);
    void hideToast();
    void appExit();
    void loadAd();
    void loadRewardVideo();
    void sendTrackEvent(String category, String action, String label);
    void sendTrackPurchase(String productName, String category, String orderId, String paymentCurrency, double revenue, int quantity, String sku);
    void sendTrackAdEvent(String adFormat, String event, String provider, int freq);
    void onAdOpened();
    boolean requestReview();
    void buySku(LpxSku sku);
    void restorePurchases();
    String getOxoAppId();

    int getTexPack();
}
