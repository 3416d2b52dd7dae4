/*
 * Runs the whole game as one libGDX application listener and input processor, holding the state
 * every other class reaches through it: assets, tweens, world, renderer, particles, sounds, the
 * current Game and the entity lists. Each frame clamps the time step, advances tweens, steps the
 * world and the game only once the intro is over, then draws. The first click leaves the intro and
 * starts world generation, and a click after a win or loss clears everything and starts a fresh
 * Game and world. Other presses and drags stamp the brush through touch while the hand effect
 * follows the cursor.
 */
package com.norlenex.ld23;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.norlenex.ld23.life.BaseLife;
import com.norlenex.ld23.life.Beast;
import com.norlenex.ld23.life.Human;
import com.norlenex.ld23.rendering.Particles;
import com.norlenex.ld23.rendering.Renderer;
import com.norlenex.ld23.sound.Sounds;
import com.norlenex.ld23.tweening.ColorAccessor;
import com.norlenex.ld23.tweening.DrawVectorAccessor;
import com.norlenex.ld23.tweening.Vector2Accessor;
import com.norlenex.ld23.world.DrawVector;
import com.norlenex.ld23.world.World;

public class LD23 extends InputAdapter implements ApplicationListener {

	/**
	 * At 2 the brush falloff divides by zero, so the wheel stops at 4.
	 */
	public static int MIN_BRUSH_SIZE = 4;

	/**
	 * World's generation stamps once a frame for 0.3 s. A slow frame, such as the first draw of the
	 * world shader, would end it after a stamp or two, and populate never ends on a world with no
	 * land.
	 */
	public static float MAX_DELTA = 1 / 30f;

	public AssetManager am;
	public TweenManager tweens = new TweenManager();
	public World world;
	public Renderer renderer;
	public Particles particles;
	public Sounds sounds = new Sounds();
	public Game game;

	/**
	 * Holds every life, dead ones included, while humans and beasts hold only the living, because
	 * Human.die and Beast.die remove themselves there; Game decides a loss from humans.size alone.
	 */
	public Array<BaseLife> entities = new Array<BaseLife>();
	public Array<Human> humans = new Array<Human>();
	public Array<Beast> beasts = new Array<Beast>();

	public boolean isIntro = true;

	// The button pressed last, which a drag builds or tears with.
	int dragButton;
	Vector3 tmp = new Vector3();

	@Override
	public void create() {
		// Tweens on these types need their accessors registered before they start, such as the
		// position tween in Human.step.
		Tween.registerAccessor(Color.class, new ColorAccessor());
		Tween.registerAccessor(Vector2.class, new Vector2Accessor());
		Tween.registerAccessor(DrawVector.class, new DrawVectorAccessor());

		am = new AssetManager();
		am.load("fonts/font.fnt", BitmapFont.class);
		am.load("textures/dummy.png", Texture.class);
		am.load("textures/bar-border.png", Texture.class);
		am.load("textures/bg.png", Texture.class);
		am.load("textures/logo.png", Texture.class);
		am.load("effects/blood.pcl", ParticleEffect.class);
		am.load("effects/statue.pcl", ParticleEffect.class);
		am.load("effects/treeshards.pcl", ParticleEffect.class);
		am.load("effects/hand.pcl", ParticleEffect.class);
		// sound() rebuilds the same path from a name, so a name added here must match the one
		// passed there.
		for (String name : new String[] { "treecut", "treefall", "statue", "beast", "humandie", "statuedie" }) {
			am.load("sounds/" + name + ".wav", Sound.class);
		}

		world = new World(this);
		renderer = new Renderer(this);
		particles = new Particles(this);

		sounds.treecut.addSound(sound("treecut"));
		sounds.treefall.addSound(sound("treefall"));
		sounds.statue.addSound(sound("statue"));
		sounds.beast.addSound(sound("beast"));
		sounds.humandie.addSound(sound("humandie"));
		sounds.statuedie.addSound(sound("statuedie"));

		game = new Game(this);
		// Input is attached last because touchDown uses world, particles and game, which must
		// exist by then.
		Gdx.input.setInputProcessor(this);
	}

	private Sound sound(String name) {
		return am.get("sounds/" + name + ".wav", Sound.class);
	}

	@Override
	public void render() {
		// A 0.3 s frame counts as 1/30 s, so time-based steps never jump by more than one frame's
		// worth.
		float delta = Math.min(Gdx.graphics.getDeltaTime(), MAX_DELTA);
		tweens.update(delta);
		// During the intro only tweens run and the screen is drawn; the world and entities stay
		// still.
		if (!isIntro) {
			world.update(delta);
			game.update(delta);
		}
		renderer.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		renderer.resize(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		am.dispose();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (isIntro) {
			isIntro = false;
			world.init();
			return true;
		}
		if (game.won || game.lost) {
			// The lists are emptied before world.init so the new world's population is the only
			// life left, and game is replaced so won and lost start false.
			world.reset();
			particles.reset();
			entities.clear();
			humans.clear();
			beasts.clear();
			game = new Game(this);
			world.init();
			return true;
		}
		// Kept because touchDragged gets no button, so a drag keeps building or tearing with the
		// button pressed last.
		dragButton = button;
		touch(screenX, screenY);
		particles.startHand(screenX, screenY);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		touch(screenX, screenY);
		particles.updateHand(screenX, screenY);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		particles.stopHand();
		return true;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// signum turns any wheel amount into -1, 0 or 1, so each notch changes the size by 2: from
		// 10, a scroll of -1 gives 12. At 4 a scroll of +1 gives max(4, 2) = 4; the upper limit is
		// left to setBrushSize.
		world.setBrushSize(Math.max(MIN_BRUSH_SIZE, world.brushSize - 2 * (int) Math.signum(amountY)));
		return true;
	}

	/**
	 * World.touched takes coordinates centred on the grid, as DrawVector passes them.
	 */
	private void touch(int screenX, int screenY) {
		// Any other button only moves the hand effect.
		if (dragButton != World.BUTTON_BUILD && dragButton != World.BUTTON_TEAR) return;
		// Turns window pixels into camera units, reusing tmp so no vector is allocated per event.
		renderer.camera.unproject(tmp.set(screenX, screenY, 0));
		// Shifting by half the grid makes the point relative to the grid's centre.
		world.touched(tmp.x - World.WIDTH / 2, tmp.y - World.HEIGHT / 2, dragButton);
	}
}
