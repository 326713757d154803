/*
 * Maps a progress value t, normally 0 to 1, onto easing curves. Each Out curve mirrors its In
 * curve as 1 - In(1 - t). Each InOut curve runs In on the first half with t doubled and halved
 * output, then Out on the second half shifted up by 0.5. Calc picks a curve by EaseType and falls
 * back to Linear.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.math.MathUtils;

public class Ease {
    public static float Linear(float t) {return t;}

    public static float QuadIn(float t) {
        return t * t;
    }

    public static float QuadOut(float t) {
        return 1 - QuadIn(1 - t);
    }

    public static float QuadInOut(float t) {
        float v = t * 2f;
        // Example: t 0.25 gives v 0.5, QuadIn 0.25, halved to 0.125; at t 0.5 both halves meet at
        // 0.5.
        return t <= 0.5f ? QuadIn(v) / 2f : QuadOut(v - 1f) / 2f + 0.5f;
    }

    public static float CubeIn(float t) {
        return t * t * t;
    }

    public static float CubeOut(float t) {
        return 1f - CubeIn(1f - t);
    }

    public static float CubeInOut(float t) {
        float v = t * 2f;
        return t <= 0.5f ? CubeIn(v) / 2f : CubeOut(v - 1f) / 2f + 0.5f;
    }

    /**
     * Dips below zero before rising. Example: t 0.5 gives 0.25 × (1.35079 - 1.70158) ≈ -0.088,
     * while t 1 gives exactly 1.
     */
    public static float BackIn(float t) {
        return t * t * (2.70158f * t - 1.70158f);
    }

    public static float BackOut(float t) {
        return 1f - BackIn(1f - t);
    }

    public static float BackInOut(float t) {
        float v = t * 2f;
        return t <= 0.5f ? BackIn(v) / 2f : BackOut(v - 1f) / 2f + 0.5f;
    }

    public static float ExpoIn(float t) {
        // Starts just above zero (t 0 gives 2^-10 ≈ 0.001) and reaches 1 at t 1.
        return (float) Math.pow(2f, 10 * (t - 1f));
    }

    public static float ExpoOut(float t) {
        return 1 - ExpoIn(1 - t);
    }

    public static float ExpoInOut(float t) {
        float v = t * 2f;
        return t < 0.5f ? ExpoIn(v) / 2f : ExpoOut(v - 1f) / 2f + 0.5f;
    }

    public static float SineIn(float t) {
        return -MathUtils.cos(t * (float) Math.PI / 2f) + 1f;
    }

    public static float SineOut(float t) {
        return MathUtils.sin(t * (float) Math.PI / 2f);
    }

    public static float SineInOut(float t) {
        return -MathUtils.cos(t * (float) Math.PI) / 2f + 0.5f;
    }

    public static float ElasticIn(float t) {
        return 1f - ElasticOut(1f - t);
    }

    /**
     * Decaying sine oscillation around 1; the 0.075 phase shift makes t 0 give sin(-π/2) + 1 = 0.
     */
    public static float ElasticOut(float t) {
        return (float) Math.pow(2.0, -10.0f * t) * MathUtils.sin((t - 0.075f) * (float) Math.PI * 2.0f / 0.3f) + 1.0f;
    }

    public static float ElasticInOut(float t) {
        float v = t * 2.0f;
        return t <= 0.5f ? ElasticIn(v) / 2f : ElasticOut(v - 1f) / 2f + 0.5f;
    }

    /**
     * Every EaseType constant has its own case, so the trailing Linear return is reached only if
     * the switch matches nothing.
     */
    public static float Calc(EaseType type, float t) {
        switch (type) {
            case Linear: return Linear(t);

            case QuadIn: return QuadIn(t);
            case QuadOut: return QuadOut(t);
            case QuadInOut: return QuadInOut(t);

            case CubeIn: return CubeIn(t);
            case CubeOut: return CubeOut(t);
            case CubeInOut: return CubeInOut(t);

            case BackIn: return BackIn(t);
            case BackOut: return BackOut(t);
            case BackInOut: return BackInOut(t);

            case ExpoIn: return ExpoIn(t);
            case ExpoOut: return ExpoOut(t);
            case ExpoInOut: return ExpoInOut(t);

            case SineIn: return SineIn(t);
            case SineOut: return SineOut(t);
            case SineInOut: return SineInOut(t);

            case ElasticIn: return ElasticIn(t);
            case ElasticOut: return ElasticOut(t);
            case ElasticInOut: return ElasticInOut(t);
        }
        return Linear(t);
    }
}
