/*
 * Holds a position, a nullable Boolean isForward, a bubbleAddX offset, a beforeGo flag, and a
 * screen position starting at zero.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.math.Vector2;

public class ZmeyData {
    public Vector2 pos;
    public Boolean isForward;
    public float bubbleAddX;
    public boolean beforeGo;
    public Vector2 screenPos = new Vector2();

    public ZmeyData(Vector2 pos, Boolean isForward) {
        this.pos = pos;
        this.isForward = isForward;
    }
}
