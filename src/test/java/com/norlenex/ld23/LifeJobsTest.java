/*
 * Checks how lives behave on a controlled world. The setup lets a click generate a real world,
 * then overwrites every cell so the left half is water and the right half land, and removes all
 * lives, so each test places its own with the helpers. Tests advance time through render, count
 * sound plays with TestGame.plays, and check effects with assertSpawned.
 */
package com.norlenex.ld23;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.norlenex.ld23.life.BaseLife;
import com.norlenex.ld23.life.Beast;
import com.norlenex.ld23.life.Human;
import com.norlenex.ld23.life.Statue;
import com.norlenex.ld23.life.Tree;
import com.norlenex.ld23.world.World;

/**
 * Jobs 9 to 14 on a made world, after a click has generated one: the left half (x below 100) is
 * water at 0.4, the right half land at 0.6.
 */
public class LifeJobsTest {

	LD23 main;
	World world;

	@Before
	public void start() {
		// Fixing MathUtils' random makes human steps, statue rolls and beast spawns repeat from
		// run to run.
		MathUtils.random.setSeed(23);
		main = TestGame.start();
		world = main.world;
		// Button 0 ends the intro and starts generation; 0.5 s of frames lets it finish before the
		// grid is overwritten.
		main.touchDown(400, 250, 0, 0);
		TestGame.play(main, 0.5f);
		// The generated humans are dropped so only the lives each test adds are present.
		main.entities.clear();
		main.humans.clear();
		main.beasts.clear();
		for (int x = 0; x < World.WIDTH; x++) {
			for (int y = 0; y < World.HEIGHT; y++) {
				world.setElevation(x, y, x < 100 ? 0.4f : 0.6f);
				world.setEntity(x, y, 0);
			}
		}
	}

	@Test
	public void humansWalkOnLandAndDrownWhenTheirCellIsWater() {
		AtomicInteger humandie = TestGame.plays(main.sounds.humandie);
		Human human = human(150, 60);
		// Enough frames for about three steps of one second each.
		TestGame.play(main, 3.1f);
		assertFalse(human.position.epsilonEquals(150, 60));
		assertTrue(world.isLand(human.position));

		world.setElevation((int) human.position.x, (int) human.position.y, 0.4f);
		main.render();
		assertTrue(human.dead);
		assertFalse(main.humans.contains(human, true));
		// A dead human leaves humans but stays in entities.
		assertTrue(main.entities.contains(human, true));
		assertEquals(1, humandie.get());
		assertSpawned(main.particles.blood);
	}

	@Test
	public void beastsComeFromTheWaterHuntTheNearestHumanAndDieOnLand() {
		AtomicInteger beastSound = TestGame.plays(main.sounds.beast);
		// Without a living human, Game marks the game lost on the first frame and stops updating,
		// so no beast would come.
		human(190, 60);
		TestGame.play(main, 10);
		assertEquals(1, main.beasts.size);
		assertEquals(1, beastSound.get());
		assertTrue(world.isWater(main.beasts.get(0).position));
		main.entities.clear();
		main.humans.clear();
		main.beasts.clear();

		// Too far to kill: it swims one cell toward the nearest human, and not onto land.
		Human far = human(110, 60);
		Human near = human(100, 70);
		Beast beast = beast(95, 74);
		// One hunt: near at (100, 70) is closer than far at (110, 60), so the beast moves +1 in x
		// and -1 in y to (96, 73).
		TestGame.play(main, 0.6f);
		assertEquals(96, beast.position.x, 0);
		assertEquals(73, beast.position.y, 0);
		// From (99, 70) near is 1 cell away, within KILL_RANGE of 2, so the next hunt kills it.
		beast.position.set(99, 70);
		TestGame.play(main, 0.5f);
		assertTrue(near.dead);
		assertFalse(far.dead);
		// Next it aims at far: the cell (100, 69) is land, so the beast does not move.
		TestGame.play(main, 0.5f);
		assertEquals(99, beast.position.x, 0);
		assertEquals(70, beast.position.y, 0);

		world.setElevation(99, 70, 0.6f);
		main.render();
		assertTrue(beast.dead);
		assertFalse(main.beasts.contains(beast, true));
		assertSpawned(main.particles.blood);
	}

	@Test
	public void treesAreCutByTheBrushAndFallWhenTheirCellStopsBeingMountain() {
		AtomicInteger treecut = TestGame.plays(main.sounds.treecut);
		AtomicInteger treefall = TestGame.plays(main.sounds.treefall);
		// The human keeps the game from being lost, which would stop trees from updating.
		human(190, 60);
		Tree cut = tree(110, 70);
		Tree falls = tree(150, 40);
		main.render();
		assertFalse(cut.dead || falls.dead);

		// The window point of cell (110, 70).
		main.touchDown(442, 218, 0, World.BUTTON_TEAR);
		// The tear cleared the tree's entity code, so its update finds 0 and counts it as cut.
		main.render();
		assertTrue(cut.dead);
		assertEquals(1, treecut.get());
		assertSpawned(main.particles.treeshards);

		// 0.8 is not mountain, so the tree falls and clears its own code, and only the fall sound
		// plays.
		world.setElevation(150, 40, 0.8f);
		main.render();
		assertTrue(falls.dead);
		assertEquals(0, world.getEntity(150, 40));
		assertEquals(1, treefall.get());
		assertEquals(1, treecut.get());
	}

	@Test
	public void humansRaiseStatuesAtTheirCellAndAFloodedStatueBreaks() {
		AtomicInteger raised = TestGame.plays(main.sounds.statue);
		AtomicInteger broken = TestGame.plays(main.sounds.statuedie);
		human(150, 60);
		BaseLife statue = null;
		// At one chance in 60 per step, up to 600 s gives the roll many tries.
		for (int i = 0; i < 600 && statue == null; i++) {
			TestGame.play(main, 1);
			for (BaseLife life : main.entities) {
				if (life.type == BaseLife.Type.Statue) statue = life;
			}
		}
		assertNotNull(statue);
		assertEquals(1, raised.get());
		assertSpawned(main.particles.statue);
		assertTrue(world.isLand(statue.position));

		world.setElevation((int) statue.position.x, (int) statue.position.y, 0.4f);
		main.render();
		assertTrue(statue.dead);
		assertEquals(1, broken.get());
	}

	@Test
	public void theGameIsLostWithNoHumanAndWonWithFiveStatuesAndThenStops() {
		Human human = human(150, 60);
		// Flooding the only human's cell drowns it, and with humans empty the game is lost.
		world.setElevation(150, 60, 0.4f);
		main.render();
		assertTrue(main.game.lost);
		assertFalse(main.game.won);
		// A beast on land would die, but a lost game updates nothing, so it lives.
		Beast beast = beast(150, 60);
		world.setElevation(150, 60, 0.6f);
		main.render();
		assertFalse(beast.dead);

		main.game = new Game(main);
		main.entities.clear();
		human = human(150, 60);
		// The statue count is taken while updating, so five living statues win on this frame while
		// the human keeps the loss check from firing first.
		for (int i = 0; i < 5; i++) main.entities.add(new Statue(main, 120 + i, 50));
		main.render();
		assertTrue(main.game.won);
		world.setElevation(150, 60, 0.4f);
		main.render();
		assertFalse(human.dead);

		// Nothing happens while a world is generating.
		main.game = new Game(main);
		world.generating = true;
		main.game.update(1);
		assertFalse(human.dead);
	}

	@Test
	public void aClickAfterTheEndMakesANewWorldWithNoOldGrassOrTrees() {
		// In the corners, where the new world's strokes do not reach.
		world.setEntity(2, 2, 128);
		// With no human the first frame loses the game; the tree and the grass code must both be
		// gone after the restart.
		tree(197, 122);
		main.render();
		assertTrue(main.game.lost);

		main.touchDown(400, 250, 0, 0);
		assertFalse(main.game.lost);
		assertTrue(world.generating);
		assertEquals(0, main.entities.size);
		TestGame.play(main, 0.5f);
		// Only the fresh population remains, and every entity code being 0 shows the reset cleared
		// the old grass and tree.
		assertEquals(5, main.humans.size);
		assertEquals(5, main.entities.size);
		for (int i = 0; i < world.entity.length; i++) {
			assertEquals(0, world.entity[i]);
		}
	}

	/**
	 * Adds to both lists, as a living human must be in humans for beasts and the loss check.
	 */
	private Human human(int x, int y) {
		Human human = new Human(main);
		human.position.set(x, y);
		main.entities.add(human);
		main.humans.add(human);
		return human;
	}

	private Beast beast(int x, int y) {
		Beast beast = new Beast(main);
		beast.position.set(x, y);
		main.entities.add(beast);
		main.beasts.add(beast);
		return beast;
	}

	private Tree tree(int x, int y) {
		// A high elevation and a nonzero code together keep the tree alive on its first update.
		world.setElevation(x, y, 0.95f);
		world.setEntity(x, y, 255);
		Tree tree = new Tree(main, x, y);
		main.entities.add(tree);
		return tree;
	}

	private void assertSpawned(ParticleEffect[] pool) {
		// Passes when the first emitter of the pool's first effect has an x more than 1 away from
		// -9999, which this test reads as a spawn having placed it.
		assertNotEquals(-9999, pool[0].getEmitters().get(0).getX(), 1);
	}
}
