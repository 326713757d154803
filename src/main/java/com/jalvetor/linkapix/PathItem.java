package com.jalvetor.linkapix;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * One cell of a path. dir1 and dir2 point to the previous and next cells (see GameScreen.setDirs),
 * and createTime is when the cell was added, for its colour ease.
 */
public class PathItem extends Point {
    public ElementColor color;
    public int dir1;
    public int dir2;
    public long createTime = TimeUtils.millis();

    public PathItem(int x, int y) {
        super(x, y);
    }
}
