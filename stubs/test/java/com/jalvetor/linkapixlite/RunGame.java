/*
 * The program's start under the host stand-in (see GameHost): starts AndroidLauncher, draws frames
 * for a few seconds and prints what the screen shows. Run with: mvn test -Dtest=RunGame
 */
package com.jalvetor.linkapixlite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.NetHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunGame {
    @Test
    public void run() throws Exception {
        InfoServer info = new InfoServer(0, "stubs/info.txt");
        NetHelper.SERVICE_URL = info.url();
        NetHelper.SERVICE_URLS = new String[] {info.url(), info.url(), info.url()};
        GameHost host = new GameHost();
        try {
            for (int second = 1; second <= 3; second++) {
                host.run(1000);
                LpxGame game = host.game();
                System.out.println("after " + second + " s: " + game.CurrentScreen + " screen, " + host.width + "x" + host.height
                        + ", assets " + game.Assets.TexPack + "x, starts counted " + game.NumStarts);
                for (Actor actor : game.StartScreen.Stage.getActors()) {
                    if (actor.isVisible()) {
                        System.out.printf("  %-16s at %4.0f,%4.0f size %4.0fx%-4.0f alpha %.2f%n", actor.getClass().getSimpleName(),
                                actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight(), actor.getColor().a);
                    }
                }
            }
        } finally {
            host.stop();
            info.stop();
        }
    }
}
