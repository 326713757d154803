/*
 * Robolectric tests of the rate prompt and of the info messages that a start fetches from the
 * service. Before each test the service addresses in NetHelper point at a local InfoServer and
 * afterwards they are put back; its Lines give the reply for each language and Requests counts the
 * calls. restartAs fakes the start count in the Settings preferences, and infoShown restarts as
 * the fourth start and reports which dialog title, if any, the reply produced.
 */
package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.NetHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessagesTest extends GameTest {
    private InfoServer info;
    /**
     * The addresses are static fields, so they are saved here and restored after each test for the
     * tests that follow.
     */
    private String url;
    private String[] urls;

    @Before
    public void startInfoService() throws Exception {
        info = new InfoServer(0, null);
        url = NetHelper.SERVICE_URL;
        urls = NetHelper.SERVICE_URLS;
        NetHelper.SERVICE_URL = info.url();
        NetHelper.SERVICE_URLS = new String[] {info.url(), info.url(), info.url()};
        // The mirror index is static too and starts each test at the first mirror.
        NetHelper.serviceInfoUrlIndex = 0;
    }

    @After
    public void stopInfoService() {
        info.stop();
        NetHelper.SERVICE_URL = url;
        NetHelper.SERVICE_URLS = urls;
    }

    /** Restarts the game as its given start. */
    private void restartAs(int start) {
        // The counter is stored one lower, since the restart itself counts as a start.
        Gdx.app.getPreferences("Settings").putInteger("NumStartCount", start - 1).flush();
        restart();
        host.run(200);
    }

    /** The title of the dialog the next start shows with this reply, or null when none shows. */
    private String infoShown(String reply) {
        // Clearing earlier dialogs lets a start that shows none return null.
        ShadowAlertDialog.reset();
        info.Lines.put("en", reply);
        int before = info.Requests.get();
        restartAs(4);
        // Waits for this start's request, then gives the reply time to show.
        host.until(() -> info.Requests.get() > before, 3000);
        host.run(1500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void ratePromptAfterTenStartsLeadsToTheStoreOrThePage() {
        DataHelper.setGameTutorialShowed();
        // The eleventh start shows the rate question once play begins.
        restartAs(11);
        play();
        assertEquals(DataHelper.Strings.get("evalQuest"), shadowOf(host.dialog()).getTitle());
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(DataHelper.Strings.get("evalPositiveAndroid"), shadowOf(host.dialog()).getTitle());
        // A viewer is installed so the store intent resolves and is started.
        viewerFor(NetHelper.ANDROID_APP_URL);
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(NetHelper.ANDROID_APP_URL, openedUrl());
        assertTrue(DataHelper.isEvaluationShown());
        Preferences settings = Gdx.app.getPreferences("Settings");
        // Removing the stored key brings the prompt back; answering no twice still ends with it
        // marked as shown.
        settings.remove("EvaluationKey");
        settings.flush();
        tap(field(screen().Menu, "_btnBack"));
        play();
        host.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(DataHelper.Strings.get("evalNeg"), shadowOf(host.dialog()).getTitle());
        host.answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(DataHelper.isEvaluationShown());
    }

    @Test
    public void infoMessageFromTheFourthStartOpensItsLink() {
        info.Lines.put("en", "New pictures!~https://example.org/new~3");
        // The third start sends no request; the fourth does.
        restartAs(3);
        host.run(1500);
        assertEquals(0, info.Requests.get());
        assertEquals("New pictures!", infoShown("New pictures!~https://example.org/new~3"));
        viewerFor("https://example.org/new");
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://example.org/new", openedUrl());
    }

    @Test
    public void infoRepliesShowAsTheirTypeSays() {
        // Type 0 without a link shows no negative button, with a link it shows one, and positive
        // opens the link.
        assertEquals("Plain", infoShown("Plain~~0"));
        assertEquals(View.GONE, host.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Ask", infoShown("Ask~https://example.org~0"));
        assertEquals(View.VISIBLE, host.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        viewerFor("https://example.org");
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://example.org", openedUrl());
        // Type 1 with a key shows once; the same reply on a later start shows nothing.
        assertEquals("Once", infoShown("Once~~1~once-text"));
        assertNull(infoShown("Once~~1~once-text"));
        // Type 2 names a package: positive opens its store page, and once the package is installed
        // the message is not shown.
        assertEquals("Get it", infoShown("Get it~com.example.other~2"));
        viewerFor("market://details?id=com.example.other");
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.other", openedUrl());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.other";
        shadowOf(host.activity.getPackageManager()).installPackage(installed);
        assertNull(infoShown("Get it~com.example.other~2"));
        // A reply with too few fields or an eleven-digit type shows nothing.
        assertNull(infoShown("Short~x"));
        assertNull(infoShown("Long type~~12345678901"));
    }

    @Test
    public void failedRequestsTryTheNextMirrorThreeTimes() {
        info.Lines.put("en", "<html>down</html>");
        restartAs(4);
        // Each attempt fails on this reply: the first request plus three more give four, the
        // mirror index moves on to 1, and no dialog shows.
        host.until(() -> info.Requests.get() == 4, 5000);
        host.run(1000);
        assertEquals(4, info.Requests.get());
        assertEquals(1, NetHelper.serviceInfoUrlIndex);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        info.Lines.put("en", "Back up~~0");
        NetHelper.serviceInfoUrlIndex = 0;
        // The first mirror no longer points at the info server, so only a later mirror can answer:
        // one more request arrives and the index again ends at 1.
        NetHelper.SERVICE_URL = NetHelper.SERVICE_URLS[0] = "http://127.0.0.1:1/app-info?";
        restartAs(4);
        assertEquals("Back up", shadowOf(host.dialog()).getTitle());
        assertEquals(5, info.Requests.get());
        assertEquals(1, NetHelper.serviceInfoUrlIndex);
    }
}
