package com.norlenex.ld23;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.norlenex.ld23.life.Human;
import com.norlenex.ld23.world.World;

/**
 * Jobs 2 to 6: a new world, build, tear, brush size and the hand, through LD23's input as the
 * window hands it on. The window's centre (400, 250) is grid cell (100, 62).
 */
public class WorldJobsTest {

	LD23 main;
	World world;

	@Before
	public void start() {
		main = TestGame.start();
		world = main.world;
	}

	@Test(timeout = 20000)
	public void aClickDuringTheIntroMakesAWorldWithFiveHumansOnLand() {
		main.touchDown(400, 250, 0, 0);
		assertFalse(main.isIntro);
		assertTrue(world.generating);
		// The first frame that draws the world is slow; it must not end the generation early.
		TestGame.delta = 0.3f;
		main.render();
		TestGame.delta = 1 / 60f;
		TestGame.play(main, 0.5f);
		assertFalse(world.generating);
		assertEquals(5, main.humans.size);
		for (Human h : main.humans) {
			assertTrue(world.isLand(h.position));
		}
	}

	@Test
	public void leftButtonBuildsUnderTheCursorUntilLandReachesTheLimit() {
		main.touchDown(400, 250, 0, 0);
		TestGame.play(main, 0.5f);
		flatten(0.5f);
		world.percentage = world.percentageLimit - 1.6f;
		main.touchDown(400, 250, 0, World.BUTTON_BUILD);
		assertEquals(0.55f, world.getElevation(100, 62), 0.001f);
		main.touchDragged(440, 250, 0);
		assertEquals(0.55f, world.getElevation(110, 62), 0.001f);

		world.percentage = world.percentageLimit - 1.5f;
		main.touchDown(400, 250, 0, World.BUTTON_BUILD);
		main.touchDragged(400, 250, 0);
		assertEquals(0.55f, world.getElevation(100, 62), 0.001f);
	}

	@Test
	public void rightButtonLowersTheGroundAndClearsEntitiesUnderTheBrushCentre() {
		main.touchDown(400, 250, 0, 0);
		TestGame.play(main, 0.5f);
		flatten(0.6f);
		world.setEntity(100, 62, 255);
		world.setEntity(96, 58, 128);
		main.touchDown(400, 250, 0, World.BUTTON_TEAR);
		assertEquals(0.55f, world.getElevation(100, 62), 0.001f);
		assertEquals(0, world.getEntity(100, 62));
		// The brush's far corner weighs nothing: its cell keeps its height and its grass.
		assertEquals(0.6f, world.getElevation(96, 58), 0.001f);
		assertEquals(128, world.getEntity(96, 58));
		main.touchDragged(400, 250, 0);
		assertEquals(0.5f, world.getElevation(100, 62), 0.001f);
		// A brush over the edge of the grid leaves the cells off it alone.
		main.touchDown(0, 0, 0, World.BUTTON_TEAR);
		assertTrue(world.getElevation(0, World.HEIGHT - 1) < 0.6f);
	}

	@Test
	public void theWheelChangesTheBrushByTwoBetweenFourAndTheMaximum() {
		main.touchDown(400, 250, 0, 0);
		main.scrolled(0, -1);
		assertEquals(12, world.brushSize);
		main.scrolled(0, 1);
		assertEquals(10, world.brushSize);
		for (int i = 0; i < 20; i++) main.scrolled(0, 1);
		assertEquals(LD23.MIN_BRUSH_SIZE, world.brushSize);
		for (int i = 0; i < 20; i++) main.scrolled(0, -1);
		assertEquals(World.MAX_BRUSH_SIZE, world.brushSize);
		world.setBrushSize(7);
		assertEquals(8, world.brushSize);
	}

	@Test
	public void theHandFollowsTheCursorWhileAButtonIsHeld() {
		main.touchDown(400, 250, 0, 0);
		ParticleEmitter hand = main.particles.hand.getEmitters().get(0);
		main.touchDown(100, 100, 0, World.BUTTON_BUILD);
		assertTrue(hand.isContinuous());
		// The particle camera is centred on the window: a point up and left of the centre is.
		assertTrue(hand.getX() < 0 && hand.getY() > 0);
		main.touchDragged(700, 400, 0);
		assertTrue(hand.getX() > 0 && hand.getY() < 0);
		main.touchUp(700, 400, 0, World.BUTTON_BUILD);
		assertFalse(hand.isContinuous());
	}

	private void flatten(float elevation) {
		for (int x = 0; x < World.WIDTH; x++) {
			for (int y = 0; y < World.HEIGHT; y++) {
				world.setElevation(x, y, elevation);
				world.setEntity(x, y, 0);
			}
		}
	}
}
