/*
 * Robolectric tests of ads and the hourly win limit as the player meets them. They restart the
 * game with saved progress, tap buttons through the GameTest helpers, answer dialogs and wait on
 * the host until ad state, screens or log lines change. The launcher's log lines show whether an
 * ad was loaded or opened. The last test stops the idle watcher thread and drives its step through
 * reflection to check the order of queued work.
 */
package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.LpxGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AdsTest extends GameTest {
    private static boolean logged(String text) {
        // True when any line under the game's tag contains the text, such as the "ad interstitial
        // opened" line written by sendTrackAdEvent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LpxGame.TAG)) if (item.msg.contains(text)) return true;
        return false;
    }

    /** Restarts the game with puzzles 2..(1 + solved) solved. */
    private void restartWithSolved(int solved) {
        DataHelper.setGameTutorialShowed();
        // solved 11 saves 2.lpix through 12.lpix, so puzzle 1 stays unsolved before the restart
        // reads them back.
        for (int i = 2; i <= solved + 1; i++) DataHelper.save(i + ".lpix");
        restart();
    }

    private void skip() {
        tap(field(screen().Menu, "_btnSkip"));
    }

    @Test
    public void interstitialLoadsAtStartAndShowsOnSkip() throws InterruptedException {
        restartWithSolved(11);
        host.until(() -> host.game().hasAd(), 5000);
        play();
        String file = screen().FileName;
        skip();
        // Skipping marks the skipped puzzle as solved: its number is in the saved set.
        assertTrue(DataHelper.load().contains(Integer.parseInt(file.replace(".lpix", ""))));
        // The idle thread goes on while no frame is drawn; the ad is posted once all the same.
        Thread.sleep(2500);
        host.until(() -> logged("ad interstitial opened"), 5000);
        host.until(() -> !file.equals(screen().FileName), 5000);
    }

    @Test
    public void aSkipThatReachesTheHourlyLimitIsNotResumed() {
        restartWithSolved(11);
        host.until(() -> host.game().hasAd(), 5000);
        play();
        String file = screen().FileName;
        // Eleven recent wins pass the limit that isWinsPerHour(10) checks, as the last test shows,
        // so this skip leads back to the start menu.
        for (int i = 0; i < 11; i++) DataHelper.saveWin();
        skip();
        host.until(() -> host.game().CurrentScreen == GameScreens.StartMenu, 5000);
        // With the counter cleared play is allowed again, and the puzzle it opens is not the
        // skipped one.
        DataHelper.clearWinCounter();
        play();
        assertNotEquals(file, screen().FileName);
    }

    @Test
    public void skipWithoutAReadyAdShowsTheMessageAndWithAdsOffMovesOn() {
        restartWithSolved(10);
        // Ten puzzles from the restart plus 12.lpix make eleven saved.
        DataHelper.save("12.lpix");
        play();
        // No ad has loaded yet, so skipping asks for a donation instead.
        assertFalse(host.game().hasAd());
        screen().skip();
        assertEquals(DataHelper.Strings.get("donate2"), shadowOf(host.dialog()).getTitle());
        host.answer(AlertDialog.BUTTON_POSITIVE);
        // With ads off the same skip moves to another puzzle without any ad.
        DataHelper.disableAd();
        String file = screen().FileName;
        skip();
        host.until(() -> !file.equals(screen().FileName), 5000);
        // The eleven saved before plus the skipped puzzle.
        assertEquals(12, DataHelper.load().size());
    }

    @Test
    public void withAdsOffNothingLoads() {
        // Disabled before the restart, so the fresh game starts with ads off.
        DataHelper.disableAd();
        restartWithSolved(11);
        play();
        // After 2.5 seconds of running, the log still holds no "loaded" line from either kind of
        // ad.
        host.run(2500);
        assertFalse(host.game().hasAd());
        assertFalse(host.game().hasRewardedVideo());
        assertFalse(logged("loaded"));
    }

    @Test
    public void rewardedVideoGivesAHintWhenNoneAreLeft() {
        DataHelper.setGameTutorialShowed();
        DataHelper.setHintCount(0);
        play();
        // With no hints left, the button switches to video mode once a video is ready and shows 1.
        host.until(() -> screen().Menu.BtnHint.isRewardVideoMode(), 5000);
        assertEquals("1", field(screen().Menu.BtnHint, "_hintCountStr"));
        tap(screen().Menu.BtnHint);
        assertEquals(DataHelper.Strings.get("hintMessageVideo"), shadowOf(host.dialog()).getTitle());
        // Answering negative leads to the reward, which brings the count to 1.
        host.answer(AlertDialog.BUTTON_NEGATIVE);
        host.until(() -> DataHelper.getHintCount() == 1, 5000);
    }

    @Test
    public void tooManyWinsInAnHourAskToDonateAndAVideoResetsThem() {
        // Eleven wins pass the limit, so Play asks for a donation; the first dialog is the one
        // without a video offer because none has loaded.
        for (int i = 0; i < 11; i++) DataHelper.saveWin();
        tap(host.game().StartScreen.PlayBtn);
        assertEquals(DataHelper.Strings.get("donateMessageNoVideo"), shadowOf(host.dialog()).getTitle());
        host.answer(AlertDialog.BUTTON_NEGATIVE);
        host.until(() -> host.game().hasRewardedVideo(), 5000);
        tap(host.game().StartScreen.PlayBtn);
        assertEquals(DataHelper.Strings.get("donateMessageVideo"), shadowOf(host.dialog()).getTitle());
        host.answer(AlertDialog.BUTTON_NEGATIVE);
        // The finished video clears the recent wins, after which Play opens the puzzle.
        host.until(() -> !DataHelper.isWinsPerHour(10), 5000);
        DataHelper.setGameTutorialShowed();
        play();
        assertEquals(GameScreens.Game, host.game().CurrentScreen);
    }

    @Test
    public void winsPerHourCountsTwelveRecentWinsAndNoneWithAdsOff() {
        for (int i = 0; i < 10; i++) DataHelper.saveWin();
        // Ten wins stay under the limit of 10 and the eleventh passes it.
        assertFalse(DataHelper.isWinsPerHour(10));
        DataHelper.saveWin();
        assertTrue(DataHelper.isWinsPerHour(10));
        DataHelper.saveWin();
        DataHelper.saveWin();
        // Thirteen wins were saved but WINS holds twelve, so only twelve are kept.
        assertEquals(12, DataHelper.getString("WINS").split(",").length);
        long hourAgo = TimeUtils.millis() - 3_601_000L;
        // A time just over an hour old in the first entry is enough to turn the check false, and
        // one more win turns it true again.
        DataHelper.setString("WINS", hourAgo + DataHelper.getString("WINS").substring(DataHelper.getString("WINS").indexOf(',')));
        assertFalse(DataHelper.isWinsPerHour(10));
        DataHelper.saveWin();
        assertTrue(DataHelper.isWinsPerHour(10));
        DataHelper.disableAd();
        // With ads off the check is false whatever wins are stored.
        assertFalse(DataHelper.isWinsPerHour(10));
        DataHelper.clearWinCounter();
        DataHelper.saveWin();
        // Ads are still off, so after clearWinCounter a new win is not stored and WINS stays
        // empty.
        assertEquals("", DataHelper.getString("WINS"));
    }

    @Test
    public void idleWorkRunsInItsOrder() throws Exception {
        host.run(300);
        LpxGame game = host.game();
        java.lang.reflect.Field stop = LpxGame.class.getDeclaredField("_stopWatch");
        stop.setAccessible(true);
        // The private flag stops the idle watcher and join waits for it, so only the calls below
        // run the queued work.
        stop.set(game, true);
        game._idleWatch.join();
        Method step = LpxGame.class.getDeclaredMethod("showAdOrMsg");
        step.setAccessible(true);
        List<String> ran = new ArrayList<>();
        game.loadAd();
        game.registerTask(() -> ran.add("task"));
        game.registerAdReady(() -> ran.add("ad"));
        game.showAd();
        game.registerMsgRunnable(() -> ran.add("message"));
        game.registerPriorityTask(() -> ran.add("priority"));
        game.registerAfterLoad(() -> ran.add("after load"));
        // Six steps with a frame after each cover the five queued items, and they run in an order
        // other than that of registration: after-load first, then priority, message and ad, with
        // the plain task last.
        for (int i = 0; i < 6; i++) {
            step.invoke(game);
            host.frame();
        }
        assertEquals(List.of("after load", "priority", "message", "ad", "task"), ran);
        // The network reported the load from loadAd, which the launcher's listener logs.
        assertTrue(logged("ad interstitial loaded"));
    }
}
