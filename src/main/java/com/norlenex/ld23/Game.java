package com.norlenex.ld23;

public class Game {

	public LD23 main;

	public boolean won = false;
	public boolean lost = false;

	public Game(LD23 main) {
		this.main = main;
	}

	public void update(float delta) {
	}
}
