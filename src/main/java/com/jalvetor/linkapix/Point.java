/*
 * Mutable grid coordinates whose equality and hash depend on x and y only, so equal cells match in
 * hash sets and maps.
 */
package com.jalvetor.linkapix;

/**
 * A grid cell. Two points are equal when their coordinates are.
 */
public class Point {
    public int x;
    public int y;

    public Point() {}

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean equals(int x, int y) {
        return this.x == x && this.y == y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && equals(((Point) o).x, ((Point) o).y);
    }

    @Override
    public int hashCode() {
        // (1,2) hashes to 33, as does (0,33); equals tells them apart.
        return 31 * x + y;
    }
}
