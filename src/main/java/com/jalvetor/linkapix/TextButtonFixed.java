/*
 * A TextButton made from text and a style, adding nothing else.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class TextButtonFixed extends TextButton {
    public TextButtonFixed(String text, TextButtonStyle style) {
        super(text, style);
    }
}
