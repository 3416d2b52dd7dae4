/*
 * Groups one random-pick sound pool per game event, such as tree cutting, a beast, or a human
 * dying.
 */
package com.norlenex.ld23.sound;

public class Sounds {

	public RandomSound treecut = new RandomSound();
	public RandomSound treefall = new RandomSound();
	public RandomSound statue = new RandomSound();
	public RandomSound beast = new RandomSound();
	public RandomSound humandie = new RandomSound();
	public RandomSound statuedie = new RandomSound();
	
}
