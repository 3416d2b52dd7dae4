/*
 * Holds a pool of sound clips and plays one of them, chosen at random, each time play is called.
 */
package com.norlenex.ld23.sound;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class RandomSound {
	
	public Array<Sound> sounds;
	
	public RandomSound() {
		sounds = new Array<Sound>( true, 10 );
	}
	
	public void addSound( Sound snd ) {
		sounds.add( snd );
	}
	
	public void play() {
		sounds.get(MathUtils.random( sounds.size - 1 )).play();
	}
}
