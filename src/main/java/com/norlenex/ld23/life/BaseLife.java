package com.norlenex.ld23.life;

import com.badlogic.gdx.math.Vector2;
import com.norlenex.ld23.LD23;

public abstract class BaseLife {

	public enum Type {
		Human, Tree, Statue, Beast
	}

	public LD23 main;
	public Vector2 position = new Vector2();
	public Type type;
	public boolean dead = false;

	public BaseLife(LD23 main, Type type) {
		this.main = main;
		this.type = type;
	}

	public abstract void update(float delta);

	/**
	 * A dead entity stays in main.entities, drawn at half alpha, and is no longer updated.
	 */
	public void die() {
		dead = true;
	}
}
