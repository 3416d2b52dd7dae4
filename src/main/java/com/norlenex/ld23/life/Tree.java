/*
 * A tree lives on a mountain cell that holds an entity code, and dies when either is lost.
 */
package com.norlenex.ld23.life;

import com.norlenex.ld23.LD23;
import com.norlenex.ld23.world.World;

public class Tree extends BaseLife {

	public Tree(LD23 main, int x, int y) {
		super(main, Type.Tree);
		position.set(x, y);
	}

	@Override
	public void update(float delta) {
		World world = main.world;
		int x = (int) position.x;
		int y = (int) position.y;
		// The brush clears the entity code of the cells under its centre.
		if (world.getEntity(x, y) == 0) {
			// Cut by the brush: the code is already cleared.
			main.sounds.treecut.play();
			die();
		} else if (!world.isMountain(x, y)) {
			main.sounds.treefall.play();
			// Falling clears the code as well, so the cell shows no tree afterwards.
			world.setEntity(x, y, 0);
			die();
		}
	}

	@Override
	public void die() {
		super.die();
		main.particles.spawnTreeshards(position.x, position.y);
	}
}
