/*
 * Robolectric tests of the tutorial replay and the hint button, driven by taps through the
 * GameTest helpers. A first start plays the tutorial, a started game spends hints from a count of
 * five, and with no hints and ads off the button leads to the shop.
 */
package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.game.HintButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HintTest extends GameTest {
    @Test
    public void tutorialPlaysTheAnswersUntilSkippedByADoubleTap() {
        play();
        assertTrue(screen().IsTutorial);
        host.until(() -> screen().Paths.size() > 0, 5000);
        // One tap during the replay only shows the tutorial hint toast; after half a second, two
        // quick taps end the replay and clear its paths.
        host.tap(360, 300);
        assertEquals(DataHelper.Strings.get("tutorialHint"), ShadowToast.getTextOfLatestToast());
        host.run(500);
        host.tap(360, 300);
        host.tap(360, 300);
        assertFalse(screen().IsTutorial);
        assertTrue(screen().Paths.isEmpty());
        assertTrue(DataHelper.isGameTutorialShowed());
    }

    @Test
    public void hintModeSpendsAHintAndDrawsTheAnswer() {
        DataHelper.setGameTutorialShowed();
        play();
        HintButton hint = screen().Menu.BtnHint;
        assertEquals("5", field(hint, "_hintCountStr"));
        tap(hint);
        assertTrue(screen().Menu.DoHint);
        // In hint mode a tap on cell 3,1 spends one hint at once; the answer drawn is the third
        // one, four cells long.
        host.tap(cell(3, 1)[0], cell(3, 1)[1]);
        assertEquals(4, DataHelper.getHintCount());
        assertEquals("4", field(hint, "_hintCountStr"));
        host.until(() -> !screen().Menu.DoHint, 8000);
        assertEquals(1, screen().Paths.size());
        assertEquals(4, screen().Paths.get(0).size());
        assertTrue(screen().Paths.get(0).containsAll(screen().Answers.get(2)));
    }

    @Test
    public void withoutHintsTheButtonLeadsToTheShopAndBack() {
        DataHelper.setGameTutorialShowed();
        DataHelper.disableAd();
        DataHelper.setHintCount(0);
        play();
        tap(screen().Menu.BtnHint);
        // With no hints and ads off the button opens the shop, and Back returns to the same
        // puzzle.
        assertEquals(GameScreens.Pay, host.game().CurrentScreen);
        host.run(600);
        tap(field(host.game().PayScreen.Menu, "_btnBack"));
        assertEquals(GameScreens.Game, host.game().CurrentScreen);
        assertEquals("1.lpix", screen().FileName);
    }
}
