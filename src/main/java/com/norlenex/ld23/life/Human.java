/*
 * A human walks the land at random and sometimes leaves a statue behind. Every frame it first
 * drowns if its cell is water. Otherwise, every STEP_TIME seconds, it picks a land cell nearby,
 * tweens there, and may add a Statue to main.entities.
 */
package com.norlenex.ld23.life;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.MathUtils;
import com.norlenex.ld23.LD23;
import com.norlenex.ld23.tweening.Vector2Accessor;

public class Human extends BaseLife {

	public static float STEP_TIME = 1f;
	public static int STEP_RANGE = 2;
	public static int STATUE_CHANCE = 60;

	float nextStep = 0f;

	public Human(LD23 main) {
		super(main, Type.Human);
	}

	@Override
	public void update(float delta) {
		if (main.world.isWater(position)) {
			die();
			return;
		}
		nextStep += delta;
		if (nextStep >= STEP_TIME) {
			nextStep = 0f;
			step();
		}
	}

	/**
	 * Walks to a land cell up to STEP_RANGE away, and now and then raises a statue where it stood.
	 */
	private void step() {
		// Each axis gets an offset from -2 to 2 inclusive, so it may pick its own cell; a pick
		// that is not land wastes the step.
		int x = (int) position.x + MathUtils.random(-STEP_RANGE, STEP_RANGE);
		int y = (int) position.y + MathUtils.random(-STEP_RANGE, STEP_RANGE);
		if (!main.world.isLand(x, y)) return;

		// The move lasts STEP_TIME, so position is fractional in between, which is why the cell is
		// always found with int casts.
		Tween.to(position, Vector2Accessor.TWEEN_XY, STEP_TIME).target(x, y).start(main.tweens);
		// One chance in 60 per successful step. The statue goes on the cell the human is leaving,
		// because position only changes once the tween manager next updates.
		if (MathUtils.random(1, STATUE_CHANCE) == 1) {
			Statue statue = new Statue(main, (int) position.x, (int) position.y);
			main.entities.add(statue);
			main.sounds.statue.play();
			main.particles.spawnStatue(statue.position.x, statue.position.y);
		}
	}

	@Override
	public void die() {
		super.die();
		main.humans.removeValue(this, true);
		main.sounds.humandie.play();
		main.particles.spawnBlood(position.x, position.y);
	}
}
