package com.norlenex.ld23.life;

import com.norlenex.ld23.LD23;

public class Human extends BaseLife {

	public Human(LD23 main) {
		super(main, Type.Human);
	}

	@Override
	public void update(float delta) {
	}
}
