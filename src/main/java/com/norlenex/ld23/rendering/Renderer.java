/*
 * Draws each frame either the intro screen or the game view, using three orthographic cameras: a
 * world camera spanning World.WIDTH by World.HEIGHT, a font camera and a particle camera sized
 * from the window. In game mode it clears, draws a full-screen quad through the world shader, then
 * in one sprite batch draws entities, particles and the progress bar in world space and the HUD
 * text in font-camera space. Tweened floats started in the constructor drive water waves, entity
 * blinking, the intro fade and the logo drop. resize must run before the first game frame because
 * it builds the screen quad and the cameras the game view uses.
 */
package com.norlenex.ld23.rendering;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.norlenex.ld23.LD23;
import com.norlenex.ld23.life.BaseLife;
import com.norlenex.ld23.tweening.ColorAccessor;
import com.norlenex.ld23.world.World;
import com.norlenex.shader.ShaderManager;

public class Renderer {
	public LD23 main;

	public OrthographicCamera camera, fontCamera, particleCamera;

	public World world;
	public BitmapFont font;
	public SpriteBatch batch;

	public GL20 gl;
	public ShaderManager sm;

	public Mesh screenQuad;
	public Texture dummyTex, barBorder;
	public Texture bg, logo;

	/**
	 * wave1 and wave2 swing between 0.1 and -0.1 in opposite phase, one second per leg; blink1
	 * rises from 1 to 3 every 0.7 s and jumps back; logoY is the intro logo's vertical offset.
	 */
	public MutableFloat wave1, wave2, blink1, logoY;

	Color groundColor = new Color(0.59f, 0.38f, 0.066f, 0.7f);
	Color treeColor = new Color(31 / 255f, 77 / 255f, 35 / 255f, 0.7f);
	Color statueColor = new Color(164 / 255f, 0f, 162 / 255f, 0.7f);
	Color beastColor = new Color(0.9f, 0.1f, 0.1f, 1.0f);
	Color bgColor = new Color(1, 1, 1, 0);

	public Renderer(final LD23 main) {
		this.camera = new OrthographicCamera(World.WIDTH, World.HEIGHT);
		this.main = main;
		world = main.world;

		fontCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		particleCamera = new OrthographicCamera();

		batch = new SpriteBatch();
		gl = Gdx.gl20;

		// Blocks until every queued asset is loaded so the get calls below can find them.
		main.am.finishLoading();
		font = main.am.get("fonts/font.fnt", BitmapFont.class);

		dummyTex = main.am.get("textures/dummy.png", Texture.class);
		barBorder = main.am.get("textures/bar-border.png", Texture.class);
		bg = main.am.get("textures/bg.png", Texture.class);
		logo = main.am.get("textures/logo.png", Texture.class);

		// With pedantic off, setting a uniform the shader does not declare is not treated as an
		// error.
		ShaderProgram.pedantic = false;
		sm = new ShaderManager("shaders");
		sm.add("empty", "empty.vert", "empty.frag");
		sm.add("world", "world.vert", "world.frag");
		sm.add("bloom", "default.vert", "bloom.frag");

		wave1 = new MutableFloat(0.1f);
		wave2 = new MutableFloat(-0.1f);
		blink1 = new MutableFloat(1f);
		Tween.to(wave1, 0, 1).target(-0.1f).repeatYoyo(-1, 0).start(main.tweens);
		Tween.to(wave2, 0, 1).target(0.1f).repeatYoyo(-1, 0).start(main.tweens);
		Tween.to(blink1, 0, 0.7f).target(3f).repeat(-1, 0).start(main.tweens);

		logoY = new MutableFloat(World.HEIGHT);

		// The intro runs in sequence: the background alpha fades from 0 to 1 over 0.5 s, then the
		// logo falls from World.HEIGHT to 0 with a bounce over 1 s.
		Timeline.createSequence().push(Tween.to(bgColor, ColorAccessor.TWEEN_ALPHA, 0.5f).target(1)).push(Tween.to(logoY, 0, 1).ease(Bounce.OUT).target(0))
				.start(main.tweens);
	}

	public void render(float delta) {
		if (main.isIntro) {
			renderIntro(delta);
		} else {
			renderBackground(delta);
			// The world texture goes to unit 0 to match the u_texture value of 0 set below.
			world.tex.tex.bind(0);
			sm.begin("world");
			sm.setUniformMatrix("u_worldView", camera.combined);
			sm.setUniformi("u_texture", 0);
			sm.setUniformf("waterLevel", world.waterLevel);
			sm.setUniformf("mountainLevel", world.mountainLevel);
			sm.setUniformf("wave1", wave1.floatValue());
			sm.setUniformf("wave2", wave2.floatValue());
			// A fresh value in the range -1 to 1 every frame.
			sm.setUniformf("random", MathUtils.random(-1f, 1f));
			renderWorld(delta);
			sm.end();

			batch.begin();
			batch.setProjectionMatrix(camera.projection);
			batch.setTransformMatrix(camera.view);

			renderEntities(delta);
			renderParticles(delta);
			renderBar(delta);

			batch.setProjectionMatrix(fontCamera.projection);
			batch.setTransformMatrix(fontCamera.view);

			// The font camera is never moved from the origin, so HUD positions are offsets from
			// the screen center: fps near the top right, completion at bottom left, humans at
			// bottom right; %.4g keeps four significant digits, e.g. 12.345 prints as 12.35.
			font.draw(batch, "fps: " + Gdx.graphics.getFramesPerSecond(), fontCamera.viewportWidth / 2 - 150, fontCamera.viewportHeight / 2 - 40);
			font.draw(batch, "completion: " + String.format("%.4g", world.percentage) + "%", -fontCamera.viewportWidth / 2 + 20, -fontCamera.viewportHeight
					/ 2 + 40);
			font.draw(batch, "humans: " + main.humans.size, fontCamera.viewportWidth / 2 - 200, -fontCamera.viewportHeight / 2 + 40);

			if (main.game.won) {
				font.draw(batch, "VICTORY!", -80, -20);
			} else if (main.game.lost) {
				font.draw(batch, "DEATH", -80, -20);
			}

			batch.end();
		}
	}

	public void renderIntro(float delta) {

		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();

		batch.setProjectionMatrix(camera.projection);
		batch.setTransformMatrix(camera.view);

		// Both intro images are tinted by bgColor, whose alpha the intro timeline raises from 0 to
		// 1.
		batch.setColor(bgColor);
		batch.draw(bg, 0, 0, World.WIDTH, World.HEIGHT);
		batch.draw(logo, 0, logoY.floatValue(), World.WIDTH, World.HEIGHT);

		batch.end();
	}

	public void renderBackground(float delta) {
		gl.glClearColor(0.7f, 0.7f, 0.9f, 1f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	public void renderWorld(float delta) {
		// Relies on screenQuad built by resize and on the world shader that render has already
		// begun.
		screenQuad.render(sm.currentShader, GL20.GL_TRIANGLES);
	}

	public void renderEntities(float delta) {
		for (int i = 0; i < main.entities.size; i++) {
			Vector2 pos = main.entities.get(i).position;
			switch (main.entities.get(i).type) {
				case Human:
					batch.setColor(Color.BLACK);
					break;
				case Tree:
					batch.setColor(treeColor);
					break;
				case Statue:
					batch.setColor(statueColor);
					break;
				case Beast:
					batch.setColor(beastColor);
					break;
				default:
					batch.setColor(Color.WHITE);
					break;
			}

			// Dead entities draw at half alpha with no halo; living ones other than trees and
			// statues first get a pulsing halo.
			if (main.entities.get(i).dead) {
				batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 0.5f);
			} else if (main.entities.get(i).type != BaseLife.Type.Tree && main.entities.get(i).type != BaseLife.Type.Statue) {
				// Halo alpha 3 - blink1 goes from 2 to 0 as blink1 grows from 1 to 3; the square
				// of side blink1 is shifted by half its size minus 0.5 so it stays centered on the
				// 1x1 cell, e.g. blink1 = 3 draws from pos - 1 to pos + 2.
				batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 3f - blink1.floatValue());
				batch.draw(dummyTex, pos.x - blink1.floatValue() / 2f + 0.5f, pos.y - blink1.floatValue() / 2f + 0.5f, blink1.floatValue(),
						blink1.floatValue());
				// Alpha goes back to 1 so the entity body drawn next is opaque.
				batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 1f);
			}

			batch.draw(dummyTex, pos.x, pos.y, 1, 1);
		}
	}

	public void renderBar(float delta) {
		// Restores world-camera matrices because renderParticles, called just before, switched the
		// batch to the particle camera.
		batch.setProjectionMatrix(camera.projection);
		batch.setTransformMatrix(camera.view);

		batch.setColor(groundColor);
		// Fill width scales the border texture's width by progress, e.g. percentage 25 of a limit
		// of 50 with a 100-wide border gives 50; the fill sits 2 units inside the border drawn at
		// (5, viewportHeight - 10).
		batch.draw(dummyTex, 7, camera.viewportHeight - 8, main.world.percentage / main.world.percentageLimit * barBorder.getWidth(),
				barBorder.getHeight() - 4);

		batch.setColor(Color.WHITE);
		batch.draw(barBorder, 5, camera.viewportHeight - 10);
	}

	public void renderParticles(float delta) {
		// Every pool slot is drawn and advanced each frame, including the ones parked at -9999.
		batch.setProjectionMatrix(particleCamera.projection);
		batch.setTransformMatrix(particleCamera.view);

		for (int i = 0; i < main.particles.blood.length; i++) {
			main.particles.blood[i].draw(batch, delta);
		}
		for (int i = 0; i < main.particles.statue.length; i++) {
			main.particles.statue[i].draw(batch, delta);
		}
		for (int i = 0; i < main.particles.treeshards.length; i++) {
			main.particles.treeshards[i].draw(batch, delta);
		}
		main.particles.hand.draw(batch, delta);

	}


	public void resize(int width, int height) {
		// Cameras are replaced rather than adjusted, and the new particle camera is passed to
		// Particles so its conversions follow it; the world camera is centered on the world's
		// middle so it shows 0 to WIDTH by 0 to HEIGHT.
		camera = new OrthographicCamera(World.WIDTH, World.HEIGHT);
		// The font and particle cameras show 1.2 and 3.6 times the window size, so one of their
		// units covers less than one pixel.
		fontCamera = new OrthographicCamera(Gdx.graphics.getWidth() * 1.2f, Gdx.graphics.getHeight() * 1.2f);
		particleCamera = new OrthographicCamera(Gdx.graphics.getWidth() * 3.6f, Gdx.graphics.getHeight() * 3.6f);
		main.particles.calcCoeffs(particleCamera);
		camera.position.set(World.WIDTH / 2, World.HEIGHT / 2, camera.position.z);
		camera.update();

		// The quad depends on the new camera and window size, so it is rebuilt on every resize.
		createQuad();
	}

	private Mesh createQuad() {
		// Releases the previous mesh before replacing it so repeated resizes don't keep old
		// buffers.
		if (screenQuad != null) {
			screenQuad.dispose();
		}
		screenQuad = new Mesh(true, 4, 6, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(
				Usage.ColorUnpacked, 4, "a_color"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));

		// Window corners (0,0) at top left and (width,height) at bottom right are unprojected into
		// world coordinates so the quad covers exactly the screen.
		Vector3 vec0 = new Vector3(0, 0, 0);
		camera.unproject(vec0);
		Vector3 vec1 = new Vector3(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0);
		camera.unproject(vec1);

		// Nine floats per vertex, position xyz, white RGBA and texture uv, with vertices at top
		// left, top right, bottom right and bottom left in window terms.
		screenQuad.setVertices(new float[] { vec0.x, vec0.y, 0, 1, 1, 1, 1, 0, 1, vec1.x, vec0.y, 0, 1, 1, 1, 1, 1, 1, vec1.x, vec1.y, 0, 1, 1, 1, 1, 1, 0,
				vec0.x, vec1.y, 0, 1, 1, 1, 1, 0, 0 });
		// Two triangles, 0-1-2 and 2-3-0, fill the rectangle.
		screenQuad.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });

		return screenQuad;
	}

}
