/*
 * Time-based tweens for colour, scale and angle. Each call measures the milliseconds since
 * startTime, eases the fraction elapsed/duration, and requests a render while the tween is
 * unfinished so frames keep coming. Once duration has passed, the exact target is returned.
 * Callers repeat the call each frame with the same startTime.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;

public class InterpolationHelper {
	
	public static void colorTo (ElementColor fromColor, ElementColor toColor, ElementColor outColor,
			long startTime, float duration, EaseType ease) {
		// For example, a tween started 250 ms ago with a duration of 500 passes 0.5 to Ease.Calc.
		float currTime = TimeUtils.millis () - startTime;
				
		if (currTime < duration) {
			float r = fromColor.fr + (toColor.fr - fromColor.fr) * Ease.Calc (ease, currTime / duration);
			float g = fromColor.fg + (toColor.fg - fromColor.fg) * Ease.Calc (ease, currTime / duration);
			float b = fromColor.fb + (toColor.fb - fromColor.fb) * Ease.Calc (ease, currTime / duration);
			float a = fromColor.fa + (toColor.fa - fromColor.fa) * Ease.Calc (ease, currTime / duration);
			
			Gdx.graphics.requestRendering ();
			
			outColor.set (r, g, b, a);
			return;
		}
		
		// Copies the target directly so the final frame lands exactly on it.
		outColor.set (toColor);
	}

	public static float scaleTo (float fromScale, float toScale, long startTime, float duration, EaseType ease) {
		float currTime = TimeUtils.millis () - startTime;
		float diffScale = toScale - fromScale;
		float outScale;
		
		if (currTime < duration) {
			outScale = fromScale + (diffScale) * Ease.Calc (ease, currTime / duration);
			Gdx.graphics.requestRendering ();
			
			return outScale;
		}
		
		return toScale;
	}

	public static float rotateTo (float angle1, float angle2, long startTime, float duration, EaseType ease) {
		float currTime = TimeUtils.millis () - startTime;
		float curAngle;
		
		if (currTime < duration) {
			// lerp does not wrap, so going from 350 to 10 turns back through 340 degrees.
			curAngle = MathUtils.lerp (angle1, angle2, Ease.Calc (ease, currTime / duration));
			Gdx.graphics.requestRendering ();
			
			return curAngle;
		}
		
		return angle2;
	}

}
