package com.norlenex.ld23;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class Main {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("ld23");
		config.setWindowedMode(800, 500);
		// World's generation stamps once a frame, so the land it makes depends on the frame rate.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new LD23(), config);
	}
}
