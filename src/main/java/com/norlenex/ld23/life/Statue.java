/*
 * A statue counts toward Game's win while alive, and breaks with a sound and particles once its
 * cell is flooded.
 */
package com.norlenex.ld23.life;

import com.norlenex.ld23.LD23;

public class Statue extends BaseLife {

	public Statue(LD23 main, int x, int y) {
		super(main, Type.Statue);
		position.set(x, y);
	}

	@Override
	public void update(float delta) {
		if (main.world.isWater(position)) {
			main.sounds.statuedie.play();
			die();
		}
	}

	@Override
	public void die() {
		super.die();
		main.particles.spawnStatue(position.x, position.y);
	}
}
