/*
 * Image button that draws, on top of its skin, a hint counter, a character sprite in a released or
 * pressed pose, and a frame-stepped explosion. The constructor fixes all sizes from the button
 * height and the texture pack in use. update() reloads the count and switches to reward-video mode
 * when the count is zero and a video is ready. hideZmey and showZmey start explode(), whose steps
 * change the opacity and explosion fields that draw reads every frame.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DelayActionFixed;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.RunnableActionFixed;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class HintButton extends ImageButton
{
	private int _hintCount;
	private String _hintCountStr;
	private boolean _showExplode = false;
	private float _explodeStateTime = 0;
	/**
	 * Alpha of the character, held between 0 and 1 by explode; public so GameTutorial can read it.
	 */
	public float ZmeyOpacity = 1;
	/**
	 * True only when the stored count is zero and a rewarded video is ready; the count then shows
	 * as 1 in yellow.
	 */
	private boolean _hasRewardVideo = false;

	/**
	 * Explosion size is fixed at construction: twice the button height, keeping the first frame's
	 * aspect.
	 */
	private final float _exW, _exH;
	private float _aWidth, _aHeight, _aScale, _pWidth, _pHeight, _aX, _aY;

	Color _hintColor = Color.WHITE;

	public HintButton(ImageButtonStyle imageButtonStyle)
	{
		super(imageButtonStyle);

		TextureRegion texture = LpxGame.Instance.Assets.GsHintZmeyRel;

		// The character texture is scaled to the button height, and the pressed texture uses the
		// same scale.
		_aScale = getHeight() / texture.getRegionHeight();
		_aWidth = texture.getRegionWidth() * _aScale;
		_aHeight = texture.getRegionHeight() * _aScale;
		// Offsets differ by texture pack; for any pack other than 1 to 3, _aX and _aY stay 0.
		if (LpxGame.Instance.Assets.TexPack == 1)
		{
			_aX = getWidth() - _aWidth - 20.0f * _aScale;
			_aY = 9 * _aScale;
		}
		else if (LpxGame.Instance.Assets.TexPack == 2)
		{
			_aX = getWidth() - _aWidth - 35.0f * _aScale;
			_aY = 18 * _aScale;
		}
		else if (LpxGame.Instance.Assets.TexPack == 3)
		{
			_aX = getWidth() - _aWidth - 55.0f * _aScale;
			_aY = 27 * _aScale;
		}

		_pWidth = LpxGame.Instance.Assets.GsHintZmeyPrs.getRegionWidth() * _aScale;
		_pHeight = LpxGame.Instance.Assets.GsHintZmeyPrs.getRegionHeight() * _aScale;

		TextureRegion exTexture = LpxGame.Instance.Assets.GsExplosion.getKeyFrame(0);
		_exH = getHeight() * 2.0f;
		float exScale = _exH / exTexture.getRegionHeight();
		_exW = exTexture.getRegionWidth() * exScale;

		update();
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		batch.setColor(1, 1, 1, parentAlpha);

		super.draw(batch, parentAlpha);

		// When pressed or checked, the contents shift by 3% of the height to look pushed in, and
		// the character shifts twice as far horizontally.
		float delta = isChecked() || isPressed() ? getHeight() * 0.03f : 0;

		// The digits font is shared, so its scale is set on every draw: text height is 80% of the
		// button height relative to the font's original line height.
		LpxGame.Instance.Assets.GsMenuDigitsFont.getData()
			.setScale(getHeight() / LpxGame.Instance.Assets.GsMenuDigitsFontOrigLineHeight * 0.8f);
		DrawHelper.drawString(
				_hintCountStr,
				getX() + getWidth() * 0.05f + delta,
				getY() + (getHeight() * 0.6f - LpxGame.Instance.Assets.GsMenuDigitsFont.getLineHeight() * 0.5f) + delta,
				getWidth() / 2.0f,
				_hintColor,
				LpxGame.Instance.Assets.GsMenuDigitsFont,
				batch);

		if (_showExplode)
		{
			// The explosion frame follows the state time and is drawn a third of its width left of
			// the character and a quarter of its height below it.
			TextureRegion exFrame =  LpxGame.Instance.Assets.GsExplosion.getKeyFrame(_explodeStateTime);
			batch.draw(
					exFrame,
					getX() + _aX + delta * 2.0f - _exW / 3.0f,
					getY() + _aY + delta - _exH / 4,
					_exW,
					_exH);
		}

		// Character alpha is ZmeyOpacity alone, not multiplied by parentAlpha; the line after the
		// sprites resets it.
		batch.setColor(1, 1, 1, ZmeyOpacity);

		if (!isChecked() && !isPressed())
		{
			batch.draw(
					LpxGame.Instance.Assets.GsHintZmeyRel,
					getX() + _aX,
					getY() + _aY,
					_aWidth,
					_aHeight);
		}
		else
		{
			batch.draw(
					LpxGame.Instance.Assets.GsHintZmeyPrs,
					getX() + _aX + delta * 2.0f,
					getY() + _aY + delta,
					_pWidth,
					_pHeight);
		}

		batch.setColor(1, 1, 1, parentAlpha);
	}

	public void update()
	{
		_hasRewardVideo = false;
		_hintCount = DataHelper.getHintCount();
		// Text alpha follows the actor's alpha at the time update runs, not at draw time.
		_hintColor = Color.WHITE.cpy().mul(1, 1, 1, getColor().a);

		if (_hintCount == 0)
		{
			if (LpxGame.Instance.hasRewardedVideo())
			{
				_hasRewardVideo = true;
				_hintColor = Color.WHITE.cpy().mul(1, 1, 1, getColor().a);
				if (_hintCount == 0 && _hasRewardVideo)
				{
					// Shows a count of 1 in yellow while a video is available.
					_hintCount = 1;
					_hintColor = Color.YELLOW.cpy().mul(1, 1, 1, getColor().a);
				}
			}
			else
			{
				// No video is ready, so a load is requested and the count stays 0.
				LpxGame.Instance.loadRewVideoAd();
			}
		}

		_hintCountStr = "" + _hintCount;
	}

	public boolean isRewardVideoMode()
	{
		return _hasRewardVideo;
	}
	
	public void hideZmey()
	{
		ZmeyOpacity = 1;
		explode(false);
	}

	public void showZmey()
	{
		ZmeyOpacity = 0;
		explode(true);
	}

	/**
	 * Runs 12 steps 0.042 s apart, about 0.5 s. Each step moves the opacity by 1/6 and clamps it,
	 * so from 0 the opacity reaches 1 after step 6, and steps 7 to 12 only advance the explosion.
	 * The last step hides the explosion.
	 */
	private void explode(final boolean showZmey)
	{
		final float a = 1f / 6f;
		int n = 12;

		_explodeStateTime = 0;
		_showExplode = true;

		SequenceAction seqAction = new SequenceAction();

		for (int i = 0; i < n; i++)
		{
			final boolean isEnd = i == n - 1;
			seqAction.addAction(new RunnableActionFixed(new Runnable()
			{
				@Override
				public void run()
				{
					_explodeStateTime += 0.042f;
					ZmeyOpacity += (showZmey ? 1 : -1) * a;
					ZmeyOpacity = MathUtils.clamp(ZmeyOpacity, 0, 1);
					if (isEnd)
					{
						_showExplode = false;
						_explodeStateTime = 0;
					}
				}
			}));
			seqAction.addAction(new DelayActionFixed(0.042f));
		}

		addAction(seqAction);
	}
}
