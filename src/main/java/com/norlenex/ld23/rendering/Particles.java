/*
 * Keeps fixed pools of blood, statue and tree-shard particle effects plus one hand effect, and
 * places them in the particle camera's space. Each spawn method turns a world position into screen
 * space with the renderer's world camera, then into particle-camera space, and restarts the next
 * pool slot in round-robin order. Idle effects are parked at -9999 so they draw out of view. The
 * particle camera is read from the renderer at construction and replaced through calcCoeffs on
 * each renderer resize, so the renderer must exist before this object.
 */
package com.norlenex.ld23.rendering;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector3;
import com.norlenex.ld23.LD23;

public class Particles {

	public ParticleEffect[] blood, statue, treeshards;
	public ParticleEffect hand;
	/**
	 * Next slot to reuse in each pool; it wraps with modulo, so with 10 blood effects the 11th
	 * spawn restarts slot 0 even if that effect is still playing.
	 */
	int currentBlood = 0, currentStatue = 0, currentTreeshard = 0;

	public LD23 main;

	public OrthographicCamera cam;
	/**
	 * Scratch vector shared by every conversion; callers read its x and y right after the
	 * conversion that filled it.
	 */
	Vector3 tmp;

	float xcoeff, ycoeff;

	public Particles(final LD23 main) {
		this.main = main;

		blood = new ParticleEffect[10];
		statue = new ParticleEffect[20];
		treeshards = new ParticleEffect[20];

		for (int i = 0; i < blood.length; i++) {
			// Each slot is built from the loaded asset with the ParticleEffect copy constructor,
			// so slots animate independently of each other.
			blood[i] = new ParticleEffect(main.am.get("effects/blood.pcl", ParticleEffect.class));
			blood[i].setPosition(-9999, -9999);
		}
		for (int i = 0; i < statue.length; i++) {
			statue[i] = new ParticleEffect(main.am.get("effects/statue.pcl", ParticleEffect.class));
			statue[i].setPosition(-9999, -9999);
		}
		for (int i = 0; i < treeshards.length; i++) {
			treeshards[i] = new ParticleEffect(main.am.get("effects/treeshards.pcl", ParticleEffect.class));
			treeshards[i].setPosition(-9999, -9999);
		}

		// There is a single hand effect, taken as the asset manager's own instance instead of a
		// new copy.
		hand = main.am.get("effects/hand.pcl", ParticleEffect.class);
		hand.setPosition(-9999, -9999);

		cam = main.renderer.particleCamera;

		tmp = new Vector3(0, 0, 0);
	}

	/**
	 * World coordinates become window pixels through the world camera's project, whose y grows
	 * upward, so y is flipped to the top-left origin that unproject expects before mapping into
	 * particle-camera space.
	 */
	public void unproject(float x, float y) {
		tmp.x = x;
		tmp.y = y;
		main.renderer.camera.project(tmp);
		tmp.y = Gdx.graphics.getHeight() - tmp.y;
		cam.unproject(tmp);
	}

	public void calcCoeffs(OrthographicCamera camera) {
		this.cam = camera;
		xcoeff = cam.viewportWidth / Gdx.graphics.getWidth();
		ycoeff = cam.viewportHeight / Gdx.graphics.getHeight();
	}

	public ParticleEffect spawnBlood(float x, float y) {
		ParticleEffect effect = blood[currentBlood];
		unproject(x, y);
		effect.setPosition(tmp.x, tmp.y);
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.reset();
		}
		effect.start();
		currentBlood = (currentBlood + 1) % blood.length;
		return effect;
	}

	public ParticleEffect spawnStatue(float x, float y) {
		ParticleEffect effect = statue[currentStatue];
		unproject(x, y);
		effect.setPosition(tmp.x, tmp.y);
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.reset();
		}
		effect.start();
		currentStatue = (currentStatue + 1) % statue.length;
		return effect;
	}

	public ParticleEffect spawnTreeshards(float x, float y) {
		ParticleEffect effect = treeshards[currentTreeshard];
		unproject(x, y);
		effect.setPosition(tmp.x, tmp.y);
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.reset();
		}
		effect.start();
		currentTreeshard = (currentTreeshard + 1) % treeshards.length;
		return effect;
	}

	/**
	 * Takes window coordinates directly, unlike the spawn methods which take world coordinates;
	 * making the first emitter continuous keeps it emitting until stopHand turns that off.
	 */
	public void startHand(float winx, float winy) {
		tmp.set(winx, winy, 0);
		cam.unproject(tmp);
		hand.setPosition(tmp.x, tmp.y);
		hand.getEmitters().get(0).setContinuous(true);
		hand.start();
	}

	public void updateHand(float winx, float winy) {
		tmp.set(winx, winy, 0);
		cam.unproject(tmp);
		hand.setPosition(tmp.x, tmp.y);
	}

	public void stopHand() {
		hand.getEmitters().get(0).setContinuous(false);
	}

	/**
	 * Only parks effects out of view; it neither stops them nor rewinds the round-robin indices.
	 */
	public void reset() {
		for (int i = 0; i < blood.length; i++) {
			blood[i].setPosition(-9999, -9999);
		}
		for (int i = 0; i < statue.length; i++) {
			statue[i].setPosition(-9999, -9999);
		}
		for (int i = 0; i < treeshards.length; i++) {
			treeshards[i].setPosition(-9999, -9999);
		}
		hand.setPosition(-9999, -9999);
	}

}
