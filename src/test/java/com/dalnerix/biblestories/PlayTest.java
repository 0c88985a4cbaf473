/*
 * Plays the game as a user would, through drags and button presses, and checks the saved field,
 * move count, texts, sounds and dialogs. Slots are read back from the save after each action, so
 * every check also covers what the game persisted. Covered here are swapping tiles, winning and
 * stars, level progression and locks, field size per level, resuming a saved game, peeks and the
 * end of the game.
 */
package com.dalnerix.biblestories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends GameTest {

	@Test
	public void dragSwapsTwoSlotsCountsAMoveAndSaves() {
		start();
		int[] before = slots();
		View t = tile(0);
		// A press at (10, 10) hides the tile and adds a SmuzzlePiece as the frame's last child,
		// the copy that is dragged.
		touch(t, MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(View.INVISIBLE, t.getVisibility());
		ViewGroup frame = (ViewGroup) game.findViewById(R.id.frame);
		assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof SmuzzlePiece);
		touch(t, MotionEvent.ACTION_MOVE, 60, 10);
		// Releasing one tile width to the right drops on slot 1. The two slots trade tiles, the
		// copy is removed and the tile shows again.
		touch(t, MotionEvent.ACTION_UP, t.getWidth() + 10, 10);
		assertEquals(View.VISIBLE, t.getVisibility());
		assertFalse(frame.getChildAt(frame.getChildCount() - 1) instanceof SmuzzlePiece);
		int[] after = slots();
		assertEquals(before[0], after[1]);
		assertEquals(before[1], after[0]);
		assertEquals(1, moves());
		assertTrue(text(R.id.guimoves).contains("Moves: 1"));
		assertTrue(sounds().wasResourcePlayed(R.raw.puzzleswitch));
	}

	@Test
	public void dropOnOwnSlotCostsNoMoveAndDropBelowTheFieldIsIgnored() {
		start();
		int[] before = slots();
		// Dropping on its own slot costs nothing. Slot 9 + 3 * 3 = 18 is row 6, so the drop lands
		// 5½ tile heights below the row-1 tile, past the last row 2, and the field is unchanged.
		drag(4, 4);
		assertEquals(0, moves());
		drag(4, 9 + 3 * 3);
		assertArrayEquals(before, slots());
		assertEquals(0, moves());
	}

	@Test
	public void solvingWinsUnlocksStoresTheStarAndShowsTheWinDialog() {
		start();
		solve();
		// A win plays levelfinished, shows next, unlocks level 1 and stores its star at index 0.
		// It also opens the win dialog titled with the first picture name.
		assertTrue(sounds().wasResourcePlayed(R.raw.levelfinished));
		assertEquals(View.VISIBLE, game.findViewById(R.id.next).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.nonext).getVisibility());
		assertEquals(1, save().getInt("unlockedlevels", 0));
		assertTrue(new DatabaseManager(game).getStarLevel(0));
		winDialog win = (winDialog) ShadowDialog.getLatestDialog();
		assertEquals("The Creation", ((TextView) win.findViewById(R.id.clubName)).getText().toString());
		assertEquals(View.VISIBLE, win.findViewById(R.id.imgStar).getVisibility());
		assertNotNull(((ImageView) win.findViewById(R.id.image)).getDrawable());
		assertFalse(sounds().wasResourcePlayed(R.raw.winstar));
		// winstar is not played at once but after one second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(sounds().wasResourcePlayed(R.raw.winstar));
		int[] solved = slots();
		// Once won, the field ignores drags.
		drag(0, 1);
		assertArrayEquals(solved, slots());
	}

	@Test
	public void tooManyMovesEarnNoStarAndReplayKeepsHigherUnlocks() {
		// Level 2 with 5 unlocked: MAX_MOVE[0] + 1 = 11 swaps alone exceed the 10-move limit, so
		// no star is stored. Unlocks stay at 5 instead of dropping to the replayed level.
		startAt(2, 5);
		for (int i = 0; i <= LevelData.MAX_MOVE[0]; i++)
			drag(0, 1);
		solve();
		assertFalse(new DatabaseManager(game).getStarLevel(1));
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.imgStar).getVisibility());
		assertEquals(5, save().getInt("unlockedlevels", 0));
	}

	@Test
	public void winDialogNextGoesOnTwiceAndBackReplaysTheLevel() {
		start();
		solve();
		ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
		assertTrue(text(R.id.guilevel).contains("Level: 2 of 55"));
		solve();
		ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
		assertTrue(text(R.id.guilevel).contains("Level: 3 of 55"));
		solve();
		// Next went on to levels 2 and 3. Back on the third win replays level 3 with 0 moves and a
		// field that is not in solved order.
		ShadowDialog.getLatestDialog().findViewById(R.id.back).performClick();
		assertTrue(text(R.id.guilevel).contains("Level: 3 of 55"));
		assertEquals(0, moves());
		assertFalse(Arrays.equals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, slots()));
	}

	@Test
	public void nextButtonNeedsTheLevelSolvedOrUnlockedBefore() {
		// With only level 1 solved, the locked next button shows a toast and stays on level 2;
		// with 3 solved, next moves to level 3.
		startAt(2, 1);
		game.findViewById(R.id.nonext).performClick();
		assertEquals("Solve this puzzle to unlock a new level", ShadowToast.getTextOfLatestToast());
		assertTrue(text(R.id.guilevel).contains("Level: 2 of 55"));
		startAt(2, 3);
		game.findViewById(R.id.next).performClick();
		assertTrue(text(R.id.guilevel).contains("Level: 3 of 55"));
	}

	@Test
	public void fieldSizeAndStarLimitFollowTheLevel() {
		// Each case is {level, side, MAX_MOVE index}. Levels up to 3 use 3x3, 4-8 use 4x4, 9-18
		// use 5x5, 19-33 use 6x6 and 34-55 use 7x7. For example, level 19 gives 6 and shows
		// MAX_MOVE[3] as "45=".
		int[][] cases = { { 3, 3, 0 }, { 4, 4, 1 }, { 8, 4, 1 }, { 9, 5, 2 }, { 18, 5, 2 }, { 19, 6, 3 },
				{ 33, 6, 3 }, { 34, 7, 4 }, { 55, 7, 4 } };
		for (int[] c : cases) {
			startAt(c[0], 0);
			assertEquals("level " + c[0], c[1], side());
			assertEquals(LevelData.MAX_MOVE[c[2]] + "=", text(R.id.countStar));
		}
	}

	@Test
	public void aNewStartResumesTheSavedGameWithoutTheWelcome() {
		start();
		solve();
		ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
		choose(Smuzzle.MENU_SOUND);
		// One counted move on level 2, so the resumed game must restore moves 1 along with this
		// field.
		drag(0, slots()[0] == 1 ? 2 : 1);
		int[] field = slots();
		controller.pause().stop().destroy();
		// Mute and dialogs are reset, so after the restart the muted state must come from the save
		// and no welcome dialog may appear.
		SoundManager.setMute(false);
		ShadowDialog.reset();
		start();
		assertTrue(text(R.id.guilevel).contains("Level: 2 of 55"));
		assertArrayEquals(field, slots());
		assertEquals(1, moves());
		assertTrue(text(R.id.guimoves).contains("Moves: 1"));
		// Level 2 is not solved yet, so the locked next button shows and unlocks stay at 1.
		assertEquals(View.VISIBLE, game.findViewById(R.id.nonext).getVisibility());
		assertEquals(1, save().getInt("unlockedlevels", 0));
		assertTrue(SoundManager.getMute());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void peeksCountDownAndTwoMoreComeOnceALevel() {
		start();
		// One peek is given at start. Using it leaves Peek: 0 and shows nopreview, whose offer
		// grants 2 more. After both are spent, a second request is refused, once per level.
		game.findViewById(R.id.preview).performClick();
		previewDialog peek = (previewDialog) ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) peek.findViewById(R.id.image)).getDrawable());
		peek.findViewById(R.id.back).performClick();
		assertTrue(text(R.id.preview).contains("Peek: 0"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.nopreview).getVisibility());
		game.findViewById(R.id.nopreview).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2 more peeks", shadowOf(offer).getTitle());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2 peeks added", ShadowToast.getTextOfLatestToast());
		assertTrue(text(R.id.preview).contains("Peek: 2"));
		game.findViewById(R.id.preview).performClick();
		game.findViewById(R.id.preview).performClick();
		game.findViewById(R.id.nopreview).performClick();
		assertEquals("No more peeks available in this level", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void solvingTheLastLevelEndsTheGame() {
		// Solving level 55 and pressing next opens the end dialog and plays gamefinished; the
		// current level stays 55. The more button opens the developer's store page and closes the
		// dialog.
		startAt(55, 54);
		solve();
		ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
		endDialog end = (endDialog) ShadowDialog.getLatestDialog();
		assertEquals("Winner!", shadowOf(end).getTitle());
		assertTrue(sounds().wasResourcePlayed(R.raw.gamefinished));
		assertEquals(55, save().getInt("currentphotogui", 0));
		end.findViewById(R.id.more).performClick();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(store.getDataString().contains("store/apps/developer"));
		assertFalse(end.isShowing());
	}
}
