package com.norlenex.ld23;

import com.norlenex.ld23.life.BaseLife;

public class Game {

	public static float BEAST_TIME = 10f;
	public static int STATUES_TO_WIN = 5;

	public LD23 main;

	public boolean won = false;
	public boolean lost = false;

	float nextBeast = 0f;

	public Game(LD23 main) {
		this.main = main;
	}

	/**
	 * Play stops while the world is generating and once the game is won or lost.
	 */
	public void update(float delta) {
		if (main.world.generating || won || lost) return;

		int statues = 0;
		// Entities added during the loop, such as a new statue, are updated in the same pass.
		for (int i = 0; i < main.entities.size; i++) {
			BaseLife life = main.entities.get(i);
			if (!life.dead) life.update(delta);
			if (!life.dead && life.type == BaseLife.Type.Statue) statues++;
		}

		nextBeast += delta;
		if (nextBeast >= BEAST_TIME) {
			nextBeast = 0f;
			main.world.spawnBeast();
			main.sounds.beast.play();
		}

		if (main.humans.size == 0) lost = true;
		else if (statues >= STATUES_TO_WIN) won = true;
	}
}
