package com.badlogic.gdx.graphics.g2d;

/**
 * A NinePatch for the regions of a y-down (flipped) atlas. left, right, top and bottom are the
 * border sizes in pixels as the image shows them; the patches are cut from the unflipped image
 * and flipped, with the top and bottom rows swapped, so the patch draws upright under a y-down
 * camera.
 */
public class NinePatchFlipped extends NinePatch {
    public NinePatchFlipped(TextureRegion region, int left, int right, int top, int bottom) {
        super(flippedPatches(region, left, right, top, bottom));
    }

    private static TextureRegion[] flippedPatches(TextureRegion region, int left, int right, int top, int bottom) {
        TextureRegion image = new TextureRegion(region);
        if (image.isFlipY()) image.flip(false, true);
        int w = image.getRegionWidth(), h = image.getRegionHeight();
        top = Math.max(top, 0);
        bottom = Math.max(bottom, 0);
        int[] xs = {0, left, w - right}, ws = {left, w - left - right, right};
        // NinePatch rows go top, middle, bottom in y-up order, which is the image's bottom first.
        int[] ys = {h - bottom, top, 0}, hs = {bottom, h - top - bottom, top};
        TextureRegion[] patches = new TextureRegion[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                if (ws[col] <= 0 || hs[row] <= 0) continue;
                TextureRegion patch = new TextureRegion(image, xs[col], ys[row], ws[col], hs[row]);
                patch.flip(false, true);
                patches[row * 3 + col] = patch;
            }
        }
        return patches;
    }
}
