/*
 * Holds static networking helpers: GET requests to an info service that has three mirror URLs, and
 * a throttled error reporter. serverRequest turns paired field and value arrays into query
 * parameters and sends every failure to the callback's onError, whether the device is offline, the
 * reply is empty or HTML-like, the request fails, or it is cancelled. switchInfoUrl rotates the
 * mirror that later requests use. postError builds a short report with a trimmed stack trace and
 * hands it to the platform resolver.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NetHelper {
    public static String SERVICE_URL = "https://info.example/app-info?";
    public static String[] SERVICE_URLS = new String[] { SERVICE_URL, "https://mirror1.example/app-info?", "https://mirror2.example/app-info?" };
    public static String FACEBOOK_PAGE_URL = "https://www.facebook.com/example-page";
    public static String VK_PAGE_URL = "https://vk.com/example-page";
    public static String IOS_APP_URL = "https://itunes.apple.com/app/idYOUR_APP_ID";
    public static String ANDROID_APP_URL = "market://details?id=YOUR_PACKAGE_NAME";    
    /**
     * While true, LpxGame refuses to load, show or report ads.
     */
    public static boolean CheckPacksInProgress;
    private static int _requestTimeout = 200000;
    
    public static void postError(Throwable e) {
        postError(e, null);
    }
    
    private static long _timeFilter;
    /**
     * At most one report per 20 s; for example, errors at 0 s and 5 s send only the first. Since
     * _timeFilter starts at 0, the first call always passes.
     */
    public static void postError(Throwable e, String msg) {
        if (LpxGame.Instance == null) {
            return;
        }
        
        if (TimeUtils.millis() - _timeFilter < 20000) {
            return;
        }
        
        _timeFilter = TimeUtils.millis();
        String err = "";
        if (LpxGame.Instance.GameScreen != null) {
            err += "FileName: " + LpxGame.Instance.GameScreen.FileName + ", ";
        }
        err += " {" + Thread.currentThread().getName() + "}, \r\n";
        err += " " + Locale.getDefault().getLanguage() + ", \r\n";
		if (msg != null) {
            err += msg + ", \r\n";
        }        
		
        if (e != null) {
            err += "       " + e.toString() + "\r\n";        
            StackTraceElement[] el = e.getStackTrace();
            // Only stack frames from the game's or libGDX's packages are kept, with those package
            // prefixes removed to shorten the report.
            for (int i = 0, c = el.length; i < c; i++) {
                String str = el[i].toString() + "\r\n";
                if (str.contains("com.jalvetor.linkapix") || str.contains("com.badlogic.gdx")) {
                    str = str.replace("com.jalvetor.linkapix", "");
                    str = str.replace("com.badlogic.gdx", "");
                    err += str;
                }
            }
            
            Gdx.app.error(LpxGame.TAG, e.toString(), e);
        }
		
		Gdx.app.error(LpxGame.TAG, err);
        if (LpxGame.Instance != null) {
            LpxGame.Instance.ActionResolver.sendErrorTrackEvent(err, e);
        }
    }
        
    public static void getInfoString(NetCallback callback) {
        int version = LpxGame.Instance.ActionResolver.getAppVersion();
        // The query fields are e=i, v=app version, g=app id and l=language.
        serverRequest(new String[] {"e", "v", "g", "l"}, new String[] {"i", "" + version, LpxGame.Instance.ActionResolver.getOxoAppId(), Locale.getDefault().getLanguage()}, callback);
    }
    
    public static void serverRequest(final String[] fields, final String[] values, NetCallback callback) {
        // Uses the currently selected mirror and a 5000 ms timeout.
        serverRequest(fields, values, SERVICE_URL, 5000, callback);
    }
    
    public static void serverRequest(final String[] fields, final String[] values, String serviceUrl, int timeout, final NetCallback callback) {
        try {
            boolean isOnline = LpxGame.Instance.ActionResolver.isOnline();
            if (!isOnline) {
                // When offline, onError is called synchronously and no request is made.
                callback.onError("");
                return;
            }

            HttpRequestBuilder builder = new HttpRequestBuilder();
            Map<String, String> params = new HashMap<String, String>();
            for (int i = 0; i < fields.length; i++) {
                // Fields with a null or empty value are left out of the query.
                if (values[i] == null || values[i].length() <= 0) {
                    continue;
                }

                params.put(fields[i], values[i]);
            }

            Net.HttpRequest httpRequest = builder.newRequest().method("GET").url(serviceUrl + HttpParametersUtils.convertHttpParameters(params)).timeout(timeout).build();
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    try {
                        String infoStr = httpResponse.getResultAsString();
                        // A reply containing "html>" in any letter case counts as an error; a
                        // valid reply is passed on trimmed.
                        if (infoStr != null && infoStr.length() > 0 && !infoStr.toLowerCase().contains("html>")) {
                            callback.onSuccess(infoStr.trim());
                        } else {
                            callback.onError("");
                        }
                    } catch (Exception e) {
                        callback.onError("");
                        Gdx.app.error(LpxGame.TAG, e.getMessage(), e);
                    }
                }

                @Override
                public void failed(Throwable t) {
                    callback.onError("");
                    Gdx.app.error(LpxGame.TAG, t.getMessage(), t);
                }

                @Override
                public void cancelled() {
                    callback.onError("");
                    Gdx.app.error(LpxGame.TAG, "req canceled");
                }
            });
        } catch (Exception e) {
            callback.onError("");
            Gdx.app.error(LpxGame.TAG, e.getMessage(), e);
        }
    }

    public static int serviceInfoUrlIndex;
    public static void switchInfoUrl() {
        ++serviceInfoUrlIndex;
        // Cycles 0, 1, 2, 0 across the three entries of SERVICE_URLS; from index 2 the next call
        // goes back to the first URL.
        if (serviceInfoUrlIndex > 2) {
            serviceInfoUrlIndex = 0;    
        }
        
        SERVICE_URL = SERVICE_URLS[serviceInfoUrlIndex];
    }
    
    /**
     * serverRequest never calls start(); only onSuccess and onError are used.
     */
    public static interface NetCallback {
        void start();
        void onSuccess(String str);
        void onError(String errInfo);
    }
}
