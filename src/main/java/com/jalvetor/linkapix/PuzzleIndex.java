/*
 * Links a package to a puzzle's info; it is empty unless both are set.
 */
package com.jalvetor.linkapix;

public class PuzzleIndex {
    public PackageData Package;
    public LinkapixInfo Info;

    public boolean isEmpty() {
        return Package == null || Info == null;
    }
}
