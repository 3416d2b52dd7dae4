/*
 * Compiles vertex and fragment shader pairs from files under dir and keeps them by name. A draw
 * binds one with begin, sets its uniforms through the setUniform methods, then calls end; each
 * setter needs a shader bound by begin and not yet ended, or currentShader is null.
 */
package com.norlenex.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Named shader programs loaded from one internal folder. Uniforms go to the shader that begin bound.
 */
public class ShaderManager {

	public String dir;
	public ObjectMap<String, ShaderProgram> shaders = new ObjectMap<String, ShaderProgram>();
	public ShaderProgram currentShader;

	public ShaderManager(String dir) {
		this.dir = dir;
	}

	public void add(String name, String vert, String frag) {
		ShaderProgram shader = new ShaderProgram(Gdx.files.internal(dir + "/" + vert), Gdx.files.internal(dir + "/" + frag));
		// A shader that fails to compile stops the program here, with its compiler log in the
		// message, rather than at its first draw.
		if (!shader.isCompiled()) {
			throw new GdxRuntimeException("Shader " + name + " does not compile: " + shader.getLog());
		}
		shaders.put(name, shader);
	}

	public void begin(String name) {
		// ObjectMap returns null for an unknown name, so a name never passed to add fails at bind.
		currentShader = shaders.get(name);
		currentShader.bind();
	}

	public void end() {
		// end forgets the shader but does not unbind it from the GL context.
		currentShader = null;
	}

	public void setUniformMatrix(String name, Matrix4 matrix) {
		currentShader.setUniformMatrix(name, matrix);
	}

	public void setUniformi(String name, int value) {
		currentShader.setUniformi(name, value);
	}

	public void setUniformf(String name, float value) {
		currentShader.setUniformf(name, value);
	}
}
