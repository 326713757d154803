/*
 * Actor that draws a string twice with a shared BitmapFont: first in the shadow color at an
 * offset, then in the actor's color, centered in its bounds. setText computes the centering
 * offsets, and both setScale overloads recompute them because glyph size depends on the scale. The
 * shadow offset scales with the actor's X scale.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.LpxGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LabelWithShadow extends Actor
{
	private final BitmapFont _font;
	private float _fontScale;
	private final Vector2 _shadowOffset;
	private final Color _shadowColor;
	private String _text = "";
	private float _x;
	private float _y;

	public LabelWithShadow(BitmapFont font, float fontScale, Vector2 shadowOffset, Color color, Color shadowColor)
	{
		_font = font;
		_fontScale = fontScale;
		// Stored as passed, not copied.
		_shadowOffset = shadowOffset;
		setColor(color);
		_shadowColor = shadowColor;
	}

	@Override
	public void setScale(float scale)
	{
		setScale(scale, scale);
	}

	@Override
	public void setScale(float scaleX, float scaleY)
	{
		super.setScale(scaleX, scaleY);
		// Relays out the current text, since the glyph width changes with scale.
		setText(_text);
	}

	public void setText(String text)
	{
		_text = text;

		_font.getData().setScale(_fontScale * getScaleX());
		GlyphLayout layout = new GlyphLayout();
		layout.setText(_font, text);
		// Centering uses the size at this call, so a later size change needs another setText; for
		// example, width 200 and text width 80 give _x = 60.
		_x = getWidth() / 2.0f - layout.width / 2.0f;
		// Lowered by 0.65 of the text height and by the shadow's Y offset.
		_y = getHeight() / 2.0f - layout.height * 0.65f - _shadowOffset.y;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		try
		{
			// Scale and color are set on every draw because the font is shared.
			_font.getData().setScale(_fontScale * getScaleX());
			// Shadow alpha is the actor alpha times parentAlpha times the shadow color's own
			// alpha.
			_font.setColor(_shadowColor.r, _shadowColor.g, _shadowColor.b, getColor().a * parentAlpha * _shadowColor.a);
			_font.draw(batch, _text, getX() + _x + _shadowOffset.x * getScaleX(), getY() + _y + _shadowOffset.y * getScaleX());
			_font.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			_font.draw(batch, _text, getX() + _x, getY() + _y);
		}
		catch (Exception e)
		{
			// Any drawing exception is logged and the actor's base draw still runs.
			Gdx.app.error(LpxGame.TAG, e.getMessage(), e);
		}
		super.draw(batch, parentAlpha);
	}
}
