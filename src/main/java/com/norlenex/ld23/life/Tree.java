package com.norlenex.ld23.life;

import com.norlenex.ld23.LD23;

public class Tree extends BaseLife {

	public Tree(LD23 main, int x, int y) {
		super(main, Type.Tree);
		position.set(x, y);
	}

	@Override
	public void update(float delta) {
	}
}
