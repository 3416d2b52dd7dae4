package com.norlenex.ld23.life;

import com.norlenex.ld23.LD23;

public class Beast extends BaseLife {

	public Beast(LD23 main) {
		super(main, Type.Beast);
	}

	@Override
	public void update(float delta) {
	}
}
