/*
 * A moving brush point: each update raises terrain at its position with the world's build stroke,
 * using its own random strength.
 */
package com.norlenex.ld23.world;

import com.badlogic.gdx.math.MathUtils;

public class DrawVector {

	public float x;
	public float y;
	public int brushSize;
	public float brushStrenght;

	public World world;
	
	public DrawVector( World world ) {
		this.world = world;
		brushSize = world.brushSize;
		brushStrenght = MathUtils.random( 0.1f, 0.5f );
	}
	
	public void update( float delta ) {
		world.touched( x, y, World.BUTTON_BUILD, brushSize, brushStrenght );
	}
	
	
}
