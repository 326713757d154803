/*
 * Gathers static helpers for screen-relative sizing, cutting sprite frames and animations from an
 * atlas region, building scaled image-button styles, converting between RGB and HSB colours,
 * hit-testing rectangles and actors, and drawing centred text. Sizes taken as fractions are
 * multiplied by the screen dimensions held on LpxGame.Instance, so those must be set before any
 * sizing helper is called. The animation builders call subRegion once per frame.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class DrawHelper {
    public static TextureRegion subRegion(TextureRegion region, float x, float y, float w, float h) {
        x = Math.round(region.getRegionX() + x);
        // The requested y is measured from the region's top edge (regionY minus its height); all
        // four values are rounded to whole texels. Example: regionY 100, height 50 and y 10 give
        // texture y 60.
        y = Math.round(region.getRegionY() - region.getRegionHeight() + y);
        w = Math.round(w);
        h = Math.round(h);

        TextureRegion result = new TextureRegion(region.getTexture(), (int)x, (int)y, (int)w, (int)h);
        // The new region is flipped vertically before it is returned.
        result.flip(false, true);
        return result;
    }
    /**
     * Each row of points is {x, y, width, height} relative to the atlas region, giving one frame
     * per row in that order.
     */
    public static Animation<TextureRegion> createAnimation(TextureRegion atlas, int[][] points, float frameDuration) {
        TextureRegion[] regions = new TextureRegion[points.length];

        for (int i=0;i<points.length;i++)
            regions[i] = subRegion(atlas, points[i][0], points[i][1], points[i][2], points[i][3]);
        return new Animation<TextureRegion>(frameDuration, regions);
    }
    public static Animation<TextureRegion> createAnimationFlipped(TextureRegion atlas, int[][] points, float frameDuration) {
        TextureRegion[] regions = new TextureRegion[points.length];

        for (int i=0;i<points.length;i++)
            regions[i] = subRegion(atlas, points[i][0] + points[i][2], points[i][1], -points[i][2], points[i][3]);
        return new Animation<TextureRegion>(frameDuration, regions);
    }
    @Deprecated
    public static Vector2 getSizeByH(TextureRegion texture, float h) {
        Vector2 vec = new Vector2();
        getSizeByH(texture, h, vec);
        return vec;
    }
    /**
     * h is a fraction of screen height; the width keeps the region's aspect ratio. Example: screen
     * height 1000 and h 0.1 give 100; a 40x20 region scales by 5 to 200x100.
     */
    public static void getSizeByH(TextureRegion texture, float h, Vector2 vec) {
        float _h = percentHeight(h);
        float scale = _h / texture.getRegionHeight();
        vec.set(texture.getRegionWidth() * scale, _h);
    }
    @Deprecated
    public static Vector2 getSizeByW(TextureRegion texture, float w) {
        Vector2 vec = new Vector2();
        getSizeByW(texture, w, vec);
        return vec;
    }
    /**
     * w is a fraction of screen width; the height follows the region's aspect ratio, and the
     * result is written into vec.
     */
    public static void getSizeByW(TextureRegion texture, float w, Vector2 vec) {
        float _w = percentWidth(w);
        float scale = _w / texture.getRegionWidth();
        vec.set(_w, texture.getRegionHeight() * scale);
    }
    public static float percentWidth(float percentW) {
        return LpxGame.Instance.ScreenWidth * percentW;
    }
    public static float percentHeight(float percentH) {
        return LpxGame.Instance.ScreenHeight * percentH;
    }
    /**
     * Scales both button images so the up image is w wide, keeping its proportions.
     */
    public static ImageButton.ImageButtonStyle createButtonStyle(TextureRegion textureUp, TextureRegion textureDown, float w) {
        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
        buttonStyle.imageUp = new TextureRegionDrawable(textureUp);
        buttonStyle.imageDown = new TextureRegionDrawable(textureDown);
        // The same factor, taken from the up image, is applied to the down image, so both scale
        // together. Example: a 64-wide up image with w 128 doubles both.
        float scale = w / buttonStyle.imageUp.getMinWidth();
        buttonStyle.imageUp.setMinWidth(buttonStyle.imageUp.getMinWidth() * scale);
        buttonStyle.imageUp.setMinHeight(buttonStyle.imageUp.getMinHeight() * scale);
        buttonStyle.imageDown.setMinWidth(buttonStyle.imageDown.getMinWidth() * scale);
        buttonStyle.imageDown.setMinHeight(buttonStyle.imageDown.getMinHeight() * scale);
        return buttonStyle;
    }
    /**
     * Same as createButtonStyle, but the factor makes the up image h tall.
     */
    public static ImageButton.ImageButtonStyle createButtonStyleH(TextureRegion textureUp, TextureRegion textureDown, float h) {
        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
        buttonStyle.imageUp = new TextureRegionDrawable(textureUp);
        buttonStyle.imageDown = new TextureRegionDrawable(textureDown);
        float scale = h / buttonStyle.imageUp.getMinHeight();
        buttonStyle.imageUp.setMinWidth(buttonStyle.imageUp.getMinWidth() * scale);
        buttonStyle.imageUp.setMinHeight(buttonStyle.imageUp.getMinHeight() * scale);
        buttonStyle.imageDown.setMinWidth(buttonStyle.imageDown.getMinWidth() * scale);
        buttonStyle.imageDown.setMinHeight(buttonStyle.imageDown.getMinHeight() * scale);
        return buttonStyle;
    }
    /**
     * Takes 0–255 components and returns hue, saturation and brightness in 0–1, reusing hsbvals
     * when given. Example: pure blue (0,0,255) gives hue (4+1-1)/6 ≈ 0.667, saturation 1,
     * brightness 1.
     */
    public static float[] RGBtoHSB(int r, int g, int b, float[] hsbvals) {
        if (hsbvals == null)
            hsbvals = new float[3];
        float hue, saturation, brightness;
        int cmax = (r > g) ? r : g;
        if (b > cmax) cmax = b;
        int cmin = (r < g) ? r : g;
        if (b < cmin) cmin = b;

        brightness = ((float) cmax) / 255.0f;
        // Black has cmax 0, so saturation and hue fall to 0 rather than dividing by zero.
        if (cmax != 0)
            saturation = ((float) (cmax - cmin)) / ((float) cmax);
        else
            saturation = 0;
        if (saturation == 0)
            hue = 0;
        else {
            // Each value says how far that channel sits below the maximum, scaled by the range;
            // the dominant channel picks which pair forms the hue.
            float redc = ((float) (cmax - r)) / ((float) (cmax - cmin));
            float greenc = ((float) (cmax - g)) / ((float) (cmax - cmin));
            float bluec = ((float) (cmax - b)) / ((float) (cmax - cmin));
            if (r == cmax)
                hue = bluec - greenc;
            else if (g == cmax)
                hue = 2.0f + redc - bluec;
            else
                hue = 4.0f + greenc - redc;
            hue = hue / 6.0f;
            // A red-dominant colour with more green than blue yields a negative hue, which is
            // wrapped into 0–1.
            if (hue < 0)
                hue = hue + 1.0f;
        }
        hsbvals[0] = hue;
        hsbvals[1] = saturation;
        hsbvals[2] = brightness;
        return hsbvals;
    }
    /**
     * Returns an opaque ARGB int; only the hue's fractional part is used, and saturation and
     * brightness are expected in 0–1.
     */
    public static int HSBtoRGB(float hue, float saturation, float brightness) {
        int r = 0, g = 0, b = 0;
        if (saturation == 0)
            r = g = b = (int) (brightness * 255.0f + 0.5f);
        else {
            // The hue is spread over six sectors; h's integer part picks the sector and f is the
            // position within it.
            float h = (hue - (float) Math.floor(hue)) * 6.0f;
            float f = h - (float) Math.floor(h);
            float p = brightness * (1.0f - saturation);
            float q = brightness * (1.0f - saturation * f);
            float t = brightness * (1.0f - (saturation * (1.0f - f)));
            // Example: hue 0.5, saturation 1, brightness 1 give h 3, f 0, p 0, q 1, so sector 3
            // yields r 0, g 255, b 255 and 0xff00ffff.
            switch ((int) h) {
                case 0:
                    r = (int) (brightness * 255.0f + 0.5f);
                    g = (int) (t * 255.0f + 0.5f);
                    b = (int) (p * 255.0f + 0.5f);
                    break;
                case 1:
                    r = (int) (q * 255.0f + 0.5f);
                    g = (int) (brightness * 255.0f + 0.5f);
                    b = (int) (p * 255.0f + 0.5f);
                    break;
                case 2:
                    r = (int) (p * 255.0f + 0.5f);
                    g = (int) (brightness * 255.0f + 0.5f);
                    b = (int) (t * 255.0f + 0.5f);
                    break;
                case 3:
                    r = (int) (p * 255.0f + 0.5f);
                    g = (int) (q * 255.0f + 0.5f);
                    b = (int) (brightness * 255.0f + 0.5f);
                    break;
                case 4:
                    r = (int) (t * 255.0f + 0.5f);
                    g = (int) (p * 255.0f + 0.5f);
                    b = (int) (brightness * 255.0f + 0.5f);
                    break;
                case 5:
                    r = (int) (brightness * 255.0f + 0.5f);
                    g = (int) (p * 255.0f + 0.5f);
                    b = (int) (q * 255.0f + 0.5f);
                    break;
            }
        }
        return 0xff000000 | (r << 16) | (g << 8) | (b << 0);
    }
    /**
     * True only when the actor's whole bounds lie within the rectangle at (x1, y1) of size w by h,
     * edges included.
     */
    public static boolean inscribed(float x1, float y1, float w, float h, Actor a) {
        return x1 <= a.getX() && y1 <= a.getY() &&
                x1 + w >= a.getX() + a.getWidth() && y1 + h >= a.getY() + a.getHeight();
    }
    /**
     * Edges count as inside, so a point on the actor's border returns true.
     */
    public static boolean contains(float x, float y, Actor a) {
        return x >= a.getX() && y >= a.getY() && x <= a.getX() + a.getWidth() && y <= a.getY() + a.getHeight();
    }
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }
    /**
     * Centres str in a box of width w starting at x, without wrapping; any Throwable is logged
     * under LpxGame.TAG instead of reaching the caller, and the font keeps the colour afterwards.
     */
    public static void drawString(String str, float x, float y, float w, float r, float g, float b, float a, BitmapFont font, Batch batch) {
        try {
            font.setColor(r, g, b, a);
            font.draw(batch, str, x, y, w, Align.center, false);
        } catch (Throwable th) {
            Gdx.app.error(LpxGame.TAG, th.getMessage(), th);
        }
    }

    public static void drawString(String str, float x, float y, float w, Color color, BitmapFont font, Batch batch) {
        try {
            font.setColor(color);
            font.draw(batch, str, x, y, w, Align.center, false);
        } catch (Throwable th) {
            Gdx.app.error(LpxGame.TAG, th.getMessage(), th);
        }
    }

    /**
     * Inclusive range test: true when x1 ≤ x ≤ x2.
     */
    public static boolean contains(float x, float x1, float x2){
        return x >= x1 && x <= x2;
    }
    /**
     * Point-in-rectangle test with all four edges inclusive.
     */
    public static boolean contains(float mx, float my, float x, float y, float w, float h) {
        return mx >= x && my >= y && mx <= x + w && my <= y + h;
    }
}
