/*
 * Lets the tween engine read and write a DrawVector's position as x alone, y alone or both
 * together, so a brush point can glide across the map.
 */
package com.norlenex.ld23.tweening;

import aurelienribon.tweenengine.TweenAccessor;

import com.norlenex.ld23.world.DrawVector;

public class DrawVectorAccessor implements TweenAccessor<DrawVector> {

	public static final int TWEEN_X = 0;
	public static final int TWEEN_Y = 1;
	public static final int TWEEN_XY = 2;

	@Override
	public int getValues(DrawVector target, int tweenType,
			float[] returnValues) {
		switch( tweenType ) {
			case TWEEN_X:
				returnValues[0] = target.x;
				return 1;
			case TWEEN_Y:
				returnValues[0] = target.y;
				return 1;
			case TWEEN_XY:
				returnValues[0] = target.x;
				returnValues[1] = target.y;
				return 2;
		}
		// The return value tells the engine how many slots were filled; unknown types fill none.
		return 0;
	}

	@Override
	public void setValues(DrawVector target, int tweenType, float[] newValues) {
		switch( tweenType ) {
			case TWEEN_X:
				target.x = newValues[0];
				break;
			case TWEEN_Y:
				target.y = newValues[0];
				break;
			case TWEEN_XY:
				target.x = newValues[0];
				target.y = newValues[1];
				break;
		}
	}

}
