/*
 * Holds two values of any types, fixed once constructed.
 */
package com.jalvetor.linkapix;

public final class Pair<A, B> {
    public Pair(A a, B b) {
        this.A = a;
        this.B = b;
    }

    public final A A;
    public final B B;
}
