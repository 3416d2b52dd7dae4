package com.norlenex.ld23;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.norlenex.ld23.sound.RandomSound;

/**
 * Starts LD23 as the launcher does, on the headless backend: an 800x500 window at 60 frames a
 * second, and a stand-in for Gdx.gl that draws nothing but lets shaders compile.
 */
public class TestGame {

	public static final int WIDTH = 800, HEIGHT = 500;

	/** The time a frame takes. */
	public static float delta;

	public static LD23 start() {
		if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
		Gdx.graphics = new MockGraphics() {
			public int getWidth() {
				return WIDTH;
			}

			public int getHeight() {
				return HEIGHT;
			}

			public float getDeltaTime() {
				return delta;
			}
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) ((IntBuffer) args[2]).put(0, 1);
			Class<?> type = method.getReturnType();
			if (type == int.class) return 1;
			if (type == boolean.class) return false;
			if (type == String.class) return "";
			return null;
		});
		delta = 1 / 60f;
		LD23 main = new LD23();
		main.create();
		main.resize(WIDTH, HEIGHT);
		return main;
	}

	/** Runs frames as the window does, for the given seconds of game time. */
	public static void play(LD23 main, float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			main.render();
		}
	}

	/** Counts how often an event's sound plays. */
	public static AtomicInteger plays(RandomSound event) {
		AtomicInteger plays = new AtomicInteger();
		event.sounds.set(0, (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (proxy, method, args) -> {
			if (method.getName().equals("play")) plays.incrementAndGet();
			return method.getReturnType() == long.class ? 0L : null;
		}));
		return plays;
	}
}
