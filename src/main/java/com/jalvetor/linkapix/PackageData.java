/*
 * Groups one package's data: background and foreground texture arrays fixed at construction, plus
 * folder, rank, score weight and a ZmeyData set there. The rest stay public and mutable, with size
 * starting at 20 and calculated at false.
 */
package com.jalvetor.linkapix;

import java.util.ArrayList;

public class PackageData {
    public ArrayList<String> files = new ArrayList();
    public float x;
    public int scoreWeight;
    public final TexData[] bgTexs;
    public final TexData[] goTexs;
    public String folder;
    public boolean fragmented;
    public int size = 20;
    public String rank;
    public float scale;
    public boolean calculated = false;
    public float height;
    public int index;
    public ZmeyData zmeyData;
    public boolean downloaded;

    public PackageData(TexData[] bgTexs, TexData[] goTexs, String folder, ZmeyData zmeyData, String rank, int scoreWeight) {
        this.bgTexs = bgTexs;
        this.goTexs = goTexs;
        this.folder = folder;
        this.zmeyData = zmeyData;
        this.rank = rank;
        this.scoreWeight = scoreWeight;
    }
}
