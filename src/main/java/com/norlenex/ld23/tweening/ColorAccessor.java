/*
 * Lets the tween engine read and write a Color's alpha channel, so a colour can be faded in or out
 * over time.
 */
package com.norlenex.ld23.tweening;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;

public class ColorAccessor implements TweenAccessor<Color> {

	public static final int TWEEN_ALPHA = 0;
	
	@Override
	public int getValues(Color target, int tweenType, float[] returnValues) {
		switch( tweenType) {
			case TWEEN_ALPHA:
				returnValues[0] = target.a;
				return 1;
		}
		// Unknown tween types report zero values.
		return 0;
	}

	@Override
	public void setValues(Color target, int tweenType, float[] newValues) {
		switch( tweenType ) {
			case TWEEN_ALPHA:
				target.a = newValues[0];
				break;
		}
	}

}
