/*
 * Checks the game's menu and the dialogs around it. Each test starts the game, opens the menu with
 * the Menu button and picks items as a player does. It then inspects the dialog, toast, saved
 * setting, sound or started intent that results. Alert buttons are pressed and the main looper
 * idled so that their handlers run before the asserts.
 */
package com.dalnerix.biblestories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends GameTest {
	/**
	 * Phone menu titles in order; the tablet list has the same count, with "Levels" as its first
	 * entry.
	 */
	static final String[] ITEMS = { "Level selector", "Restart level", "Sound On", "Instructions",
			"Privacy Policy", "Quit Game" };

	String opened() {
		// Takes the next intent off the queue of started activities, so each call pairs with the
		// action just before it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// AlertDialog delivers button clicks through a handler message, so the looper is idled
		// before the effect is checked.
		idle();
	}

	@Test
	public void menuButtonOpensTheOptionsMenuOnPhones() {
		start();
		Menu menu = openMenu();
		assertEquals(ITEMS.length, menu.size());
		for (int i = 0; i < ITEMS.length; i++)
			assertEquals(ITEMS[i], menu.getItem(i).getTitle());
	}

	@Test
	@Config(qualifiers = "large")
	public void menuButtonOpensTheSameItemsAsAContextMenuOnTablets() {
		start();
		game.findViewById(R.id.menu).performClick();
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		assertEquals(ITEMS.length, items.getCount());
		assertEquals("Levels", items.getItem(0).toString());
		shadowOf(menu).clickOnItem(3);
		idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof starDialog);
	}

	@Test
	public void restartAsksThenReshufflesOnYesAndKeepsTheFieldOnNo() {
		start();
		// One swap makes the move count 1. No then keeps both the field and the count, while Yes
		// reshuffles and resets moves to 0.
		drag(0, 1);
		int[] field = slots();
		choose(Smuzzle.MENU_RESHUFFLE);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Restart this Level", shadowOf(ask).getTitle());
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertArrayEquals(field, slots());
		assertEquals(1, moves());
		choose(Smuzzle.MENU_RESHUFFLE);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, moves());
		assertTrue(text(R.id.guimoves).contains("Moves: 0"));
	}

	@Test
	public void soundItemTogglesMuteTitleAndSavedSetting() {
		start();
		choose(Smuzzle.MENU_SOUND);
		assertEquals("Sound Off", ShadowToast.getTextOfLatestToast());
		assertEquals("Sound Off", openMenu().findItem(Smuzzle.MENU_SOUND).getTitle());
		assertTrue(SoundManager.getMute());
		assertTrue(save().getBoolean("muteSound", false));
		// Earlier sounds are forgotten so that a muted preview click can be shown to play no
		// menupress.
		sounds().clearPlayed();
		game.findViewById(R.id.preview).performClick();
		assertFalse(sounds().wasResourcePlayed(R.raw.menupress));
		choose(Smuzzle.MENU_SOUND);
		assertEquals("Sound On", ShadowToast.getTextOfLatestToast());
		assertFalse(SoundManager.getMute());
		assertFalse(save().getBoolean("muteSound", true));
		// The menu button was pressed while still muted, so the menupress heard now comes from the
		// unmute step.
		assertTrue(sounds().wasResourcePlayed(R.raw.menupress));
	}

	@Test
	public void instructionsShowAndCloseAndPrivacyPolicyOpensTheBrowser() {
		start();
		choose(Smuzzle.MENU_STAR);
		starDialog help = (starDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.back).performClick();
		assertFalse(help.isShowing());
		choose(Smuzzle.MENU_MORE);
		assertTrue(opened().startsWith("https://"));
	}

	@Test
	public void backKeyAndQuitItemAskBeforeQuitting() {
		start();
		// Sends a full back press, down then up; the quit alert appears and the game stays open.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(quit).getTitle());
		assertFalse(game.isFinishing());
		// Quit alert buttons: neutral opens the store page for rating, negative opens a store
		// search, and positive finishes the game.
		press(quit, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("market://details?id=com.dalnerix.biblestories", opened());
		choose(Smuzzle.MENU_QUIT);
		quit = ShadowAlertDialog.getLatestAlertDialog();
		press(quit, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(opened().startsWith("market://search"));
		// Calling quitGame directly shows the same quit alert.
		game.quitGame();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void rateDialogShowsOnTheThirdAndEighthStartOnly() {
		// With the saved count at 3 or 8, the rate prompt shows at start. At 3 it is closed with
		// Rate, which opens the store; at 8 it is closed with Later. Restarting the same activity
		// then shows no dialog again.
		for (int count : new int[] { 3, 8 }) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
					.edit().putInt("count", count).commit();
			start();
			RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
			rate.findViewById(count == 3 ? R.id.rate : R.id.later).performClick();
			assertFalse(rate.isShowing());
			if (count == 3)
				assertEquals("market://details?id=com.dalnerix.biblestories", opened());
			controller.pause().stop();
			// Clears the latest dialog so that the null check sees only dialogs from the restart.
			ShadowDialog.reset();
			controller.start();
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void soundsPlayForEventsAndNotAfterCleanup() {
		start();
		assertTrue(sounds().wasResourcePlayed(R.raw.startpuzzle));
		game.findViewById(R.id.menu).performClick();
		assertTrue(sounds().wasResourcePlayed(R.raw.menupress));
		controller.pause().stop().destroy();
		// After destroy, playSound must still return without throwing; the test passes if nothing
		// is thrown.
		SoundManager.playSound(SoundManager.PRESSBUTTON);
	}

	@Test
	public void bannerStaysInItsSlotAndAdFailuresNameTheirReason() throws Exception {
		start();
		ViewGroup slot = (ViewGroup) game.findViewById(R.id.ad);
		// The banner is a static view held by AdIDManager. After pause and resume it stays the
		// only child of the ad slot and is not added twice.
		assertSame(AdIDManager.adviewLayout, slot.getChildAt(0));
		controller.pause().resume();
		assertSame(AdIDManager.adviewLayout, slot.getChildAt(0));
		assertEquals(1, slot.getChildCount());
		game.getIdThread();
		AdIDListener listener = new AdIDListener(game);
		// Each known error code logs its reason under the "Find it" tag, and the unknown code 99
		// logs an empty reason.
		int[] codes = { AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
				AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 99 };
		String[] reasons = { "Internal error", "Invalid request", "Network Error", "No fill", "" };
		for (int i = 0; i < codes.length; i++) {
			listener.onAdFailedToLoad(codes[i]);
			// The newest entry is read, since each call appends one log line.
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Find it");
			assertEquals("onAdFailedToLoad(" + reasons[i] + ")", logs.get(logs.size() - 1).msg);
		}
	}
}
