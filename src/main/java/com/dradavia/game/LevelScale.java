/*
 * Holds seven mutable static scale factors shared across the package, each starting at 1.0.
 */
package com.dradavia.game;

public final class LevelScale {
	static float scaleX = 1.0f;
	static float scaleB = 1.0f;
	static float scaleY = 1.0f;
	static float scaleRowY = 1.0f;

	static float scaleE = 1.0f;

	static float scaleF = 1.0f;

	static float scaleG = 1.0f;
}
