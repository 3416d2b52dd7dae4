/*
 * Mirrors the world grids into an image: refresh paints every cell into a pixmap and uploads it to
 * the texture used for drawing.
 */
package com.norlenex.ld23.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class WorldTexture {

	public Pixmap pix;
	public Texture tex;
	
	public World world;
	public Color color;
	
	public WorldTexture( World world ) {
		pix = new Pixmap( World.WIDTH, World.HEIGHT, Pixmap.Format.RGBA8888);
		tex = new Texture( pix );
		this.world = world;
		color = new Color();
	}
	
	public void refresh() {
		for( int x = 0; x < World.WIDTH; x++ ) {
			for( int y = 0; y < World.HEIGHT; y++ ) {
				// Set values
				color.r = world.getElevation( x, y );
				color.g = world.getAge( x, y );
				// Entity codes become blue; for example, grass 128/256 gives 0.5.
				color.b = world.getEntity( x, y ) / 256f;
				color.a = 1f;
				
				pix.drawPixel( x, y, Color.rgba8888(color) );
			}
		}
		tex.draw( pix, 0, 0 );
	}
	
}
