package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;

import org.junit.Test;

public class PlayTest extends GameTest {
    @Test
    public void playOpensPuzzleOneAndDrawsAPath() {
        DataHelper.setGameTutorialShowed();
        play();
        assertEquals(GameScreens.Game, host.game().CurrentScreen);
        assertEquals("1.lpix", screen().FileName);
        host.drag(cell(0, 0), cell(1, 0), cell(2, 0));
        assertEquals(1, screen().Paths.size());
        assertEquals(3, screen().Paths.get(0).size());
    }
}
