/*
 * Starts the game with no saved game and checks the fresh-install state: the app's own application
 * class, level 1 of 55 on a 3x3 field with nine saved slots, zero moves and one peek. It also
 * checks that the welcome instructions dialog is showing and that level 1 and firstgame were
 * saved.
 */
package com.dalnerix.biblestories;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends GameTest {
	@Test
	public void freshInstallStartsAtLevelOneWithNineTilesAndTheWelcome() {
		start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(text(R.id.guilevel).contains("Level: 1 of 55"));
		assertTrue(text(R.id.guimoves).contains("Moves: 0"));
		assertTrue(text(R.id.preview).contains("Peek: 1"));
		assertEquals(9, slots().length);
		assertEquals(3, side());
		assertTrue(ShadowDialog.getLatestDialog() instanceof instructionsDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, save().getInt("currentphotogui", 0));
		assertTrue(save().getBoolean("firstgame", false));
	}
}
