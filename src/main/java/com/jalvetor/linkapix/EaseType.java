/*
 * Names each easing curve that Ease.Calc can evaluate, from Linear through Elastic.
 */
package com.jalvetor.linkapix;

public enum EaseType {
    Linear, QuadIn, QuadOut, QuadInOut, CubeIn, CubeOut, CubeInOut,
    BackIn, BackOut, BackInOut, ExpoIn, ExpoOut, ExpoInOut, SineIn,
    SineOut, SineInOut, ElasticIn, ElasticOut, ElasticInOut,
}
