/*
 * Drives the level selector through the game's own menu. Each test starts a saved game, picks the
 * Level selector item, takes the intent the game started for a result and builds WallpaperSelector
 * from it. Tests then pick gallery positions and press the selector's buttons. They check the
 * gallery size, captions, star and button visibility, saving to external storage, setting the
 * wallpaper and handing the chosen level back to the game.
 */
package com.dalnerix.biblestories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LevelSelectorTest extends GameTest {
	/**
	 * Kept so that playLevel can pass the selector's result back to the game under the same
	 * intent.
	 */
	Intent opened;
	WallpaperSelector selector;
	Gallery gallery;

	/** Starts the game at level with unlocked levels and opens the selector from its menu. */
	void open(int level, int unlocked) {
		startAt(level, unlocked);
		choose(Smuzzle.MENU_LEVEL);
		// The menu item starts the selector for a result, so its intent is read from the game's
		// started-for-result queue.
		opened = shadowOf(game).getNextStartedActivityForResult().intent;
		selector = Robolectric.buildActivity(WallpaperSelector.class, opened).setup().get();
		gallery = (Gallery) selector.findViewById(R.id.gallery);
	}

	void select(int position) {
		gallery.setSelection(position);
		// The listener is called right after setSelection, with position as both index and id, so
		// the selector updates its captions and buttons before the asserts run.
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, position, position);
	}

	/**
	 * Hides GameTest.text to read the selector's views; super.text still reads the game's.
	 */
	String text(int id) {
		return ((TextView) selector.findViewById(id)).getText().toString();
	}

	@Test
	public void galleryHoldsUnlockedLevelsAndTheNextWithThumbnails() throws Exception {
		// A star stored for index 0, level 1, makes the caption count one star of 55.
		new DatabaseManager(RuntimeEnvironment.getApplication()).setStarLevel(0, true);
		open(2, 3);
		// Level 2 is current and 3 levels are unlocked, so the gallery holds 4: the unlocked ones
		// plus the next, locked one. open(1, 54) gives 55 and open(1, 55) still gives 55, so there
		// is no entry past the last level.
		assertEquals(4, gallery.getAdapter().getCount());
		assertEquals(": 1 of 55", text(R.id.tvStarNumber));
		// Thumbnails may arrive later, so the loop idles the main looper and sleeps 20 ms up to
		// 100 times, about two seconds, until the first child has a drawable.
		for (int i = 0; i < 100 && ((ImageView) gallery.getChildAt(0)).getDrawable() == null; i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(((ImageView) gallery.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		select(1);
		ImageView large = (ImageView) selector.findViewById(R.id.image1);
		// Position 1 is level 2, the current level, and the large view shows the currentlevel
		// drawable for it.
		assertEquals(R.drawable.currentlevel, shadowOf(large.getDrawable()).getCreatedFromResId());
		open(1, 54);
		assertEquals(55, gallery.getAdapter().getCount());
		open(1, 55);
		assertEquals(55, gallery.getAdapter().getCount());
	}

	@Test
	public void selectingShowsLevelAndStarAndHidesSavingOnTheLockedOne() {
		new DatabaseManager(RuntimeEnvironment.getApplication()).setStarLevel(0, true);
		// With 2 levels unlocked, position 2 is level 3, the locked next one. It shows no star,
		// and its save and wallpaper buttons are INVISIBLE rather than GONE.
		open(1, 2);
		select(0);
		assertEquals("Level 1", text(R.id.title));
		assertEquals(View.VISIBLE, selector.findViewById(R.id.imgStar).getVisibility());
		assertEquals(View.VISIBLE, selector.findViewById(R.id.savetosd).getVisibility());
		select(2);
		assertEquals("Level 3", text(R.id.title));
		assertEquals(View.GONE, selector.findViewById(R.id.imgStar).getVisibility());
		assertEquals(View.INVISIBLE, selector.findViewById(R.id.savetosd).getVisibility());
		assertEquals(View.INVISIBLE, selector.findViewById(R.id.wallpaper).getVisibility());
	}

	@Test
	public void playLevelStartsTheChosenLevelInTheGame() {
		open(1, 6);
		select(4);
		selector.findViewById(R.id.playlevel).performClick();
		assertTrue(selector.isFinishing());
		ShadowActivity result = shadowOf(selector);
		// The selector finishes with a result, and receiveResult delivers it to the game under the
		// original intent. The game then opens level 5 on a 4x4 field with no moves and picture
		// image_5.
		shadowOf(game).receiveResult(opened, result.getResultCode(), result.getResultIntent());
		assertEquals("   Level: 5 of 55", super.text(R.id.guilevel));
		assertEquals(4, side());
		assertEquals(0, moves());
		assertEquals(R.drawable.image_5, save().getInt("currentphoto", 0));
	}

	@Test
	public void saveToSdWritesThePictureOnlyWhenMounted() {
		open(1, 3);
		// Gallery position 1 is level 2, whose picture is written as image_2.jpg.
		select(2 - 1);
		File saved = new File(Environment.getExternalStorageDirectory(), "Jigsaw Puzzles/Bible Stories/image_2.jpg");
		// With storage removed, a click only shows the toast and writes nothing. After mounting,
		// the same click writes a non-empty file at the path above.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		selector.findViewById(R.id.savetosd).performClick();
		assertEquals("SD card was not detected", ShadowToast.getTextOfLatestToast());
		assertFalse(saved.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		selector.findViewById(R.id.savetosd).performClick();
		assertEquals("Image saved to SD card: /Jigsaw Puzzles/", ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);
	}

	@Test
	public void wallpaperSetsTheLevelPicture() {
		open(1, 3);
		select(0);
		selector.findViewById(R.id.wallpaper).performClick();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		// Only the presence of a bitmap set for the system wallpaper is checked.
		Bitmap set = shadowOf(WallpaperManager.getInstance(selector)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertNotNull(set);
	}
}
