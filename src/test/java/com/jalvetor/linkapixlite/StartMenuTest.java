package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;

import com.jalvetor.linkapix.GameScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
    private GameHost host;

    @Before
    public void start() {
        host = new GameHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void startShowsTheMenu() {
        host.run(300);
        assertEquals(GameScreens.StartMenu, host.game().CurrentScreen);
        assertTrue(host.game().StartScreen.PlayBtn.isVisible());
    }
}
