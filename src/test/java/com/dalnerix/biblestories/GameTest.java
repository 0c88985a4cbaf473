package com.dalnerix.biblestories;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Helpers shared by the tests: start the game, read the saved field, drag and solve as a player. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	ActivityController<Smuzzle> controller;
	Smuzzle game;

	@Before
	public void unmute() {
		SoundManager.setMute(false);
	}

	/** Starts the game where a saved game, with no board yet, stands at level with unlocked levels solved. */
	Smuzzle startAt(int level, int unlocked) {
		// clear() runs first, so no saved field or moves survive and the game has no board to
		// restore.
		save().edit().clear().putInt("currentphotogui", level).putString("currentimagename", "image_" + level)
				.putInt("unlockedlevels", unlocked).putBoolean("firstgame", true).commit();
		return start();
	}

	Smuzzle start() {
		// setup() takes the activity through create, start and resume, as a player's launch does.
		controller = Robolectric.buildActivity(Smuzzle.class).setup();
		game = controller.get();
		return game;
	}

	static SharedPreferences save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("savegame", Context.MODE_PRIVATE);
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	ViewGroup field() {
		return (ViewGroup) game.findViewById(R.id.playfield);
	}

	int side() {
		return field().getChildCount();
	}

	View tile(int slot) {
		// Rows are children of the field and tiles children of a row: slot 7 on a 3x3 field is row
		// 2, column 1.
		return ((ViewGroup) field().getChildAt(slot / side())).getChildAt(slot % side());
	}

	/** The tile (winID) in each slot, as the game saved it. */
	int[] slots() {
		int[] s = new int[side() * side()];
		// -1 marks a slot the game never saved.
		for (int i = 0; i < s.length; i++)
			s[i] = save().getInt("fieldsquare" + i, -1);
		return s;
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// A recycled event goes back to the pool and must not be used again.
		e.recycle();
	}

	/** Drags the tile in slot from and drops it on the middle of slot to. */
	void drag(int from, int to) {
		int n = side();
		View v = tile(from);
		Drawable d = ((ImageView) v).getDrawable();
		int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		touch(v, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		// The drop point is relative to the dragged tile, so it is offset by whole tiles: 0 to 5
		// on a 3x3 field with 100 px tiles drops at (250, 150).
		touch(v, MotionEvent.ACTION_UP, (to % n - from % n) * w + w / 2, (to / n - from / n) * h + h / 2);
	}

	/** Puts every tile on its own slot, one drag for each tile out of place. */
	void solve() {
		int[] s = slots();
		for (int i = 0; i < s.length; i++) {
			if (s[i] == i) continue;
			// Slot i takes tile i from the first later slot holding it; the search ends only while
			// the saved slots hold each tile once.
			int j = i;
			while (s[j] != i) j++;
			drag(j, i);
			// The field is read again after each drag, because the game decides what the drop did.
			s = slots();
		}
	}

	/** The pool SoundManager plays on, to ask which sounds were played. */
	static ShadowSoundPool sounds() {
		// Reads the private static field by name; renaming mSoundPool breaks this at run time, not
		// at compile time.
		return shadowOf(ReflectionHelpers.<SoundPool>getStaticField(SoundManager.class, "mSoundPool"));
	}

	int moves() {
		return save().getInt("moves", -1);
	}

	/** Presses the Menu button and returns the options menu it opened. */
	Menu openMenu() {
		game.findViewById(R.id.menu).performClick();
		// Runs the queued main-looper work, so the menu is open before its panel is read.
		idle();
		// false asks the window for the existing panel rather than making a new one.
		Object panel = ReflectionHelpers.callInstanceMethod(game.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		return ReflectionHelpers.getField(panel, "menu");
	}

	/** Chooses an item of the options menu, as a player does. */
	void choose(int item) {
		openMenu().performIdentifierAction(item, 0);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
