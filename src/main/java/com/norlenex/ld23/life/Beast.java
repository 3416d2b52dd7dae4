/*
 * Hunts from the water: a beast dies on any frame its cell is not water, and otherwise, every
 * STEP_TIME seconds, picks the nearest living human and kills it if close enough or swims one cell
 * toward it. It sits in main.entities and main.beasts, and dying removes it from beasts only.
 */
package com.norlenex.ld23.life;

import com.norlenex.ld23.LD23;

public class Beast extends BaseLife {

	public static float STEP_TIME = 0.5f;
	public static float KILL_RANGE = 2f;

	float nextStep = 0f;

	public Beast(LD23 main) {
		super(main, Type.Beast);
	}

	@Override
	public void update(float delta) {
		if (!main.world.isWater(position)) {
			die();
			return;
		}
		nextStep += delta;
		if (nextStep >= STEP_TIME) {
			nextStep = 0f;
			hunt();
		}
	}

	/**
	 * Kills the nearest human within KILL_RANGE, else swims one cell toward it.
	 */
	private void hunt() {
		Human prey = null;
		for (int i = 0; i < main.humans.size; i++) {
			Human human = main.humans.get(i);
			// The strict comparison keeps the earlier human on a tie.
			if (prey == null || position.dst(human.position) < position.dst(prey.position)) prey = human;
		}
		if (prey == null) return;

		if (position.dst(prey.position) <= KILL_RANGE) {
			prey.die();
			return;
		}
		// signum moves one cell on each axis, so it can move diagonally: from (95, 74) toward
		// (100, 70) it goes to (96, 73). If that cell is not water the beast stays put.
		int x = (int) position.x + (int) Math.signum(prey.position.x - position.x);
		int y = (int) position.y + (int) Math.signum(prey.position.y - position.y);
		if (main.world.isWater(x, y)) position.set(x, y);
	}

	@Override
	public void die() {
		super.die();
		main.beasts.removeValue(this, true);
		main.particles.spawnBlood(position.x, position.y);
	}
}
