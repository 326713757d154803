/*
 * Names the three screens the game switches between: start menu, game and pay.
 */
package com.jalvetor.linkapix;

public enum GameScreens {
	StartMenu,
	Game,
	Pay
}
