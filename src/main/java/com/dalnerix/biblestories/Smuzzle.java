/*
 * Runs a picture-swap puzzle: each level's drawable is scaled to a square as wide as the screen,
 * cut into an N×N grid of ImageViews, shuffled, and solved by dragging one piece onto another slot
 * so the two trade places. loadGame restores progress from the "savegame" preferences and then
 * calls startnextPuzzle, which builds the board through createField and shufflePieces. A drop on
 * the grid goes through ImageViewOnTouchListener.onTouch, which swaps the two pieces and calls
 * checkwinningstate, and that saves the board through updateSavegame. ImageReferences and
 * SmuzzleReferences are parallel lists indexed by slot that every step reads and changes. Menus,
 * peek previews, rating prompts and banner, interstitial and video ads all run from the same
 * activity, and moving on from the win dialog can pass through an interstitial first.
 */
package com.dalnerix.biblestories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * The AdColonyAdListener callbacks report finished AdColony videos here, where they add peeks. All
 * game state is held in instance fields that the inner listener classes read and change directly.
 */
public class Smuzzle extends Activity implements
		AdColonyAdListener {

	/**
	 * AdColony identifiers passed to AdColony.configure, used as the zone for AdColonyVideoAd and
	 * put into the mediation extras in requestAdsVideo.
	 */
	static final String APP_ID = "00";
	static final String ZONE_ID = "00";
	public AdColonyVideoAd adcolony;

	/**
	 * Item ids shared by the options menu and the context menu, so both selection switches handle
	 * the same ids the same way.
	 */
	public static final int MENU_LEVEL = Menu.FIRST;
	public static final int MENU_SOUND = Menu.FIRST + 1;
	public static final int MENU_RESHUFFLE = Menu.FIRST + 2;
	public static final int MENU_STAR = Menu.FIRST + 3;
	public static final int MENU_MORE = Menu.FIRST + 5;
	public static final int MENU_QUIT = Menu.FIRST + 6;

	private static final CharSequence titlepuzzle = "  Bible Story";
	/**
	 * Request code that onActivityResult matches when WallpaperSelector returns a chosen level.
	 */
	private static final int WALLPAPER_ACTIVITY_CODE = 1;
	/**
	 * Highest level number; startnextPuzzle treats a currentphotogui above it as the end of the
	 * game.
	 */
	public static final int numberofpictures = 55;
	/**
	 * Peeks added each time a video ad finishes or is skipped as not ready.
	 */
	private final static int PEEKS_COUNT = 2;

	private FrameLayout fr;
	private TableLayout tl;
	private Intent intent;
	private Bundle b;
	private ImageView ivi, iv;
	private ImageViewOnTouchListener ivotli, ivotl;
	private Bitmap temporaryImage;
	private Drawable temporary;
	private int temporarywinID;
	private int resID;
	private Bitmap image;
	/**
	 * Size of the first decoded level image, fixed together with matrix; every later image is
	 * cropped to this same size before scaling.
	 */
	private int height, width;
	/**
	 * Used as both the target width and the target height of the scaled image, which makes the
	 * board square.
	 */
	private int screenwidth;
	private Bitmap puzzlepiece;
	private Matrix matrix;
	/**
	 * Holds the previous parent of the shared drag view so it can be detached before being added
	 * to fr again.
	 */
	private FrameLayout tempparent;

	private AlertDialog.Builder editDialog;
	private SmuzzlePiece smuzzlepiece;
	private SharedPreferences.Editor editor;
	private SharedPreferences savegame;

	private TextView guilevel;
	private TextView guimoves;
	private TextView tvStarNumber;
	private Button preview;
	private Button nextpuzzle, nonextpuzzle, nopreview;

	/**
	 * True once the current board is solved; onTouch then ignores drags, and NextPuzzle may
	 * advance.
	 */
	private boolean winningstate;
	private boolean muteSound;
	/**
	 * True when the level being played is at or below unlockedlevels, which allows skipping ahead
	 * without solving it.
	 */
	private boolean replaylevel;

	/**
	 * Scratch values for switchPieces, kept in the activity and shared by every piece listener.
	 */
	private int thresholdpieceline;
	private int ipiece;
	private int jpiece;
	private int piecenumber;
	/**
	 * currentphoto starts as a drawable resource id and moves by one with each level; it only
	 * feeds currentLevel. currentphotogui is the 1-based level number that picks the image name,
	 * the grid size and the star slot.
	 */
	private int currentphoto;
	private int currentphotogui;
	private int currentmoves;
	/**
	 * Peeks left on this board; it is set to 1 on each puzzle start and raised by PEEKS_COUNT
	 * after a video.
	 */
	private int previewsleft;
	/**
	 * Side length of the grid; startnextPuzzle sets it to 3 through 7 depending on the level.
	 */
	private int difficulty = 3;
	private String imagename;
	/**
	 * Level thresholds for grid size and star limit: levels 1–3 give a 3×3 grid, 4–8 give 4×4,
	 * 9–18 give 5×5, 19–33 give 6×6 and 34 and above give 7×7.
	 */
	private static final int[] setdifficulty = { 0, 3, 8, 18, 33 };

	/**
	 * Both lists are in row-major slot order: index i is the ImageView in slot i and the listener
	 * that holds that slot's current piece bitmap and win id.
	 */
	private ArrayList<ImageView> ImageReferences;
	private ArrayList<ImageViewOnTouchListener> SmuzzleReferences;

	/**
	 * One Point reused by every piece listener for drag and drop coordinates in board space.
	 */
	private Point touchpoint = new Point();
	private Typeface myFont;
	/**
	 * Set after the first image is decoded, so the scale matrix and width and height are worked
	 * out only once per activity.
	 */
	private boolean MATRIXDETERMINED = false;

	private int randomnumber;
	private Random rg = new Random();
	private DatabaseManager myDatabase;
	private int unlockedlevels = 0;
	public SharedPreferences prefs;
	/**
	 * Preference key counting onStop calls; onStart shows the rating dialog when it reads 3 or 8.
	 */
	public final String COUNT_RATE = "count";
	public int count_rate = 0;
	public Handler btnHandler;
	public Runnable btnRunnable;
	private LinearLayout adview;
	private InterstitialAd interstitialAd;
	private InterstitialAd interstitialAdVideo;

	private static final String interstitialKey = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String bannerKey = "YOUR_BANNER_AD_UNIT_ID";
	private static final String videoKey = "YOUR_VIDEO_AD_UNIT_ID";
	/**
	 * Both are set to currentphoto at each puzzle start; setting previewLevel to -1 marks that
	 * this level's ad offer for extra peeks has been used.
	 */
	private int currentLevel = -1;
	private int previewLevel = -1;
	/**
	 * Counts advances from the win dialog; when it is 1, the next advance goes through the
	 * interstitial ad.
	 */
	private int countAds = 0;
	/**
	 * Tells the interstitial close handler whether to finish the activity or go on to the next
	 * level.
	 */
	private Boolean isFinish = false;
	private StartAppAd startAppAd = new StartAppAd(this);


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		FlurryAgent.setContinueSessionMillis(0);
		FlurryAgent.onStartSession(this);
		SoundManager.getInstance();
		// Sounds are initialised with this context before they are loaded, and both happen before
		// loadGame plays the start sound.
		SoundManager.initSounds(this);
		SoundManager.loadSounds();

		myDatabase = new DatabaseManager(this);

		initAds();
		initInterstitialAds();
		initStartApp();
		// The StartApp splash is shown only after StartAppSDK.init has run in initStartApp.
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()
						.setTheme(SplashConfig.Theme.DEEP_BLUE)
						.setLogo(R.drawable.icon360) // Set the logo to
														// include
														// (drawable id)
						.setOrientation(SplashConfig.Orientation.PORTRAIT));
		initInterstitialAdsVideo();
		myFont = Typeface.createFromAsset(getAssets(), "tahomabd.ttf");
		fr = (FrameLayout) findViewById(R.id.frame);
		tl = (TableLayout) findViewById(R.id.playfield);
		guilevel = (TextView) findViewById(R.id.guilevel);
		guimoves = (TextView) findViewById(R.id.guimoves);
		tvStarNumber = (TextView) findViewById(R.id.countStar);
		TextView title = (TextView) findViewById(R.id.title);
		Button menu = (Button) findViewById(R.id.menu);
		nextpuzzle = (Button) findViewById(R.id.next);
		nonextpuzzle = (Button) findViewById(R.id.nonext);
		preview = (Button) findViewById(R.id.preview);
		nopreview = (Button) findViewById(R.id.nopreview);
		menu.setOnClickListener(new pressMenu());
		registerForContextMenu(menu);
		nextpuzzle.setOnClickListener(new NextPuzzle());
		nonextpuzzle.setOnClickListener(new NextPuzzle());
		preview.setOnClickListener(new PreviewImage());
		nopreview.setOnClickListener(new PreviewImage());
		guilevel.setTypeface(myFont);
		guimoves.setTypeface(myFont);
		tvStarNumber.setTypeface(myFont);
		title.setTypeface(myFont);
		menu.setTypeface(myFont);
		nextpuzzle.setTypeface(myFont);
		nonextpuzzle.setTypeface(myFont);
		preview.setTypeface(myFont);
		nopreview.setTypeface(myFont);
		title.setText(titlepuzzle);

		// Read before loadGame because startnextPuzzle scales the first image to this width.
		Display display = getWindowManager().getDefaultDisplay();
		screenwidth = display.getWidth();
		// A single drag view is reused for every piece; onTouch moves it between parents.
		smuzzlepiece = new SmuzzlePiece(getApplicationContext());
		createQuitGame();
		// Runs last, because it needs the views, the font, screenwidth, smuzzlepiece and the quit
		// dialog set up above.
		loadGame();
	}

	/**
	 * Demonstrates loading and displaying an AdMob Smart Banner ad.
	 */
	private void initAds() {
		AdIDManager.getInstance();
		// The banner view is created by AdIDManager and placed into the R.id.ad container, filling
		// it in both directions.
		AdIDManager.initAdManager(this, AdSize.SMART_BANNER, bannerKey);
		adview = (LinearLayout) findViewById(R.id.ad);

		LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		adview.addView(AdIDManager.adviewLayout, adLayoutParams);
		AdIDManager.setAdview(adview);

		// The advertising id lookup runs off the main thread, because the Play services client
		// refuses calls on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getIdThread();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Blocking lookup of the advertising id and the limit-ad-tracking flag. It returns early when
	 * Play services cannot answer, and otherwise reads both values into locals.
	 */
	public void getIdThread() throws IllegalStateException,
			GooglePlayServicesRepairableException {
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
		} catch (IOException iOException) {
			// Unrecoverable error connecting to Google Play services (e.g.,
			// the old version of the service doesn't support getting AdvertisingId).

		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services is not available entirely.
		}
		if (adInfo == null) {
			return;
		}
		final String id = adInfo.getId();
		final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
	}

	/**
	 * Called when leaving the activity
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pauses AdColony and StartApp here and resumes them in onResume, so each pause has a
		// matching resume.
		AdColony.pause();
		startAppAd.onPause();

	}

	/**
	 * Called when returning to the activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		// Puts the shared banner back into this activity's ad container when the activity comes
		// back to the screen.
		AdIDManager.addtoParent(adview);
		AdColony.resume(this);
	}

	/**
	 * Called before the activity is destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		FlurryAgent.onEndSession(this);
		SoundManager.cleanup();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// prefs is assigned here and used by onStop; the lifecycle always calls onStart before
		// onStop, so onStop never sees it unset.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		count_rate = prefs.getInt(COUNT_RATE, 0);
		// The counter goes up once per onStop, so the prompt appears on the fourth start (count 3)
		// and again on the ninth (count 8).
		if (count_rate == 3) {
			createRateDialog();
		}
		if (count_rate == 8) {
			createRateDialog();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stores the incremented counter at once with commit, so the next onStart sees it.
		editor = prefs.edit();
		count_rate = count_rate + 1;
		editor.putInt(COUNT_RATE, count_rate);
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not leave directly; it opens the quit dialog, whose Quit button finishes the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			quitGame();
		}
		if ((keyCode == KeyEvent.KEYCODE_MENU)) {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
		}
		// Returning false leaves every key unconsumed, including back and menu.
		return false;
	}

	/**
	 * Builds the quit dialog once; quitGame then shows a new dialog from this same builder each
	 * time.
	 */
	public void createQuitGame() {
		editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("Quit");
		editDialog.setMessage("Please support us and rate us 5 Stars.");
		// Use an icon
		editDialog.setIcon(R.drawable.icon);
		editDialog.setNeutralButton("Rate",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundManager.playSound(SoundManager.PRESSBUTTON);
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.dalnerix.biblestories"));
						startActivity(intent);
					}
				});
		// Quit calls showExitApp2, which finishes the activity and hands the back press to
		// StartApp.
		editDialog.setPositiveButton("Quit",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundManager.playSound(SoundManager.PRESSBUTTON);
						showExitApp2();
					}
				});
		editDialog.setNegativeButton("More apps (ad)",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundManager.playSound(SoundManager.PRESSBUTTON);
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://search?q=pub:ExampleStudio"));
						startActivity(intent);
					}
				});

	}

	public void quitGame() {
		editDialog.show();
	}

	/**
	 * Reads saved progress into the fields; with no save (currentphotogui 0) it starts at level 1
	 * with nothing unlocked. It always builds a fresh shuffled board, then replaces it with the
	 * saved layout when one exists.
	 */
	public void loadGame() {
		SharedPreferences loadgame = Smuzzle.this.getSharedPreferences(
				"savegame", 0);
		// startnextPuzzle saves over the stored board, so it is read from this copy afterwards.
		Map<String, ?> saved = loadgame.getAll();
		currentphoto = loadgame.getInt("currentphoto", 0);
		imagename = loadgame.getString("currentimagename", null);
		currentphotogui = loadgame.getInt("currentphotogui", 0);
		unlockedlevels = loadgame.getInt("unlockedlevels", 0);
		muteSound = loadgame.getBoolean("muteSound", false);
		SoundManager.setMute(muteSound);
		// firstgame is false until the first save, and updateSavegame always writes true, so the
		// instructions appear only before anything has been saved.
		boolean firstgame = loadgame.getBoolean("firstgame", false);

		if (!firstgame) {
			instructionsDialog dialog = new instructionsDialog(this, myFont);
			dialog.show();
		}
		// Level numbers start at 1; mapping 0 to level 1 also keeps startnextPuzzle's threshold
		// loop from running with a level below 1.
		if (currentphotogui == 0) {
			currentphoto = R.drawable.image_1;
			currentphotogui = 1;
			imagename = "image_" + currentphotogui;
			unlockedlevels = 0;
		}
		// Builds the board for currentphotogui, which also sets difficulty and so the number of
		// fieldsquare keys that are read below.
		startnextPuzzle();
		// A saved board puts each piece back on its slot, with the moves and win state it had.
		if (saved.containsKey("fieldsquare0")) {
			// Indexes the fresh unshuffled bitmaps by win id: after shuffling, piece.getWinID() is
			// still a permutation of 0..size-1, so each array cell is filled exactly once.
			Bitmap[] pieces = new Bitmap[SmuzzleReferences.size()];
			for (ImageViewOnTouchListener piece : SmuzzleReferences) {
				pieces[piece.getWinID()] = piece.getImage();
			}
			// Slot i gets the bitmap whose win id was saved for it. Keys beyond the current grid
			// size, left over from a larger earlier grid, are not read.
			for (int i = 0; i < SmuzzleReferences.size(); i++) {
				int winid = (Integer) saved.get("fieldsquare" + i);
				SmuzzleReferences.get(i).setImage(pieces[winid]);
				SmuzzleReferences.get(i).setWinID(winid);
				ImageReferences.get(i).setImageBitmap(pieces[winid]);
			}
			// Moves and win state replace the zeros that startnextPuzzle set, and the restored
			// layout is saved back at once.
			currentmoves = (Integer) saved.get("moves");
			winningstate = (Boolean) saved.get("winningstate");
			updateSavegame();
			updateGUI();
		}
	}

	/**
	 * Writes the whole game state in one commit: each slot's win id as fieldsquareN, plus level,
	 * moves, mute, unlock progress and the first-game flag.
	 */
	public void updateSavegame() {
		savegame = this.getSharedPreferences("savegame", 0);
		editor = savegame.edit();
		// Only keys 0..size-1 are written, so fieldsquare keys from a larger earlier grid stay
		// stored but are never read for the current level.
		for (int i = 0; i < ImageReferences.size(); i++) {
			editor.putInt("fieldsquare" + i, SmuzzleReferences.get(i)
					.getWinID());
		}
		editor.putBoolean("winningstate", winningstate);
		editor.putBoolean("muteSound", muteSound);
		editor.putBoolean("firstgame", true);
		editor.putInt("currentphoto", currentphoto);
		editor.putString("currentimagename", imagename);
		editor.putInt("currentphotogui", currentphotogui);
		editor.putInt("moves", currentmoves);
		editor.putInt("unlockedlevels", unlockedlevels);
		editor.commit();
	}

	/**
	 * Builds a fresh board for the level in currentphotogui and imagename, resetting moves, peeks
	 * and win state. When currentphotogui is past the last level, it steps back to the last level
	 * and shows the end dialog instead.
	 */
	public void startnextPuzzle() {
		currentLevel = currentphoto;
		previewLevel = currentLevel;
		Log.e("Curent>>> level ", currentLevel + " previewLevel>>>" + previewLevel);
		// Callers raise currentphotogui before calling; the else branch undoes that raise for the
		// level after the last.
		if (currentphotogui <= numberofpictures) {
			SoundManager.playSound(SoundManager.STARTPUZZLE);
			// The lists are null only before the first board has been built.
			if (null != ImageReferences) {
				ImageReferences.clear();
				SmuzzleReferences.clear();
			}
			int indexLevel = 0;
			// Keeps the index of the last threshold below the level. Example: level 4 fails 4<=0
			// (index 0) and 4<=3 (index 1), then stops at 4<=8, giving index 1 and difficulty 1+3
			// = 4.
			for (int i = 0; i < setdifficulty.length; i++) {
				if (currentphotogui <= setdifficulty[i]) {
					break;
				}
				difficulty = i;
				indexLevel = i;
			}
			// indexLevel selects the star move limit from LevelData.MAX_MOVE, so that array needs
			// one entry per threshold.
			tvStarNumber.setText(LevelData.MAX_MOVE[indexLevel] + "=");
			// Turns the tier index 0..4 into a grid side of 3..7.
			difficulty = difficulty + 3;
			if (currentphotogui <= unlockedlevels) {
				replaylevel = true;
				nonextpuzzle.setVisibility(View.GONE);
				nextpuzzle.setVisibility(View.VISIBLE);
			} else {
				replaylevel = false;
				nonextpuzzle.setVisibility(View.VISIBLE);
				nextpuzzle.setVisibility(View.GONE);
			}
			// Shows the peek button again if the last board used up all its peeks, before the
			// count is reset below.
			if (previewsleft == 0) {
				nopreview.setVisibility(View.GONE);
				preview.setVisibility(View.VISIBLE);
			}
			tl.removeAllViews();
			winningstate = false;
			currentmoves = 0;
			previewsleft = 1;// MAX Previews inbetween levels
			// The image is looked up by name (image_N), not by currentphoto, so every level needs
			// a drawable with that name.
			resID = this.getResources().getIdentifier(imagename, "drawable",
					this.getPackageName());
			image = BitmapFactory.decodeResource(this.getResources(), resID);
			// The matrix scales width and height separately to screenwidth. Example: screen 720,
			// image 480×600 gives scales 1.5 and 1.2, so the result is 720×720.
			if (MATRIXDETERMINED == false) {
				MATRIXDETERMINED = true;
				width = image.getWidth();
				height = image.getHeight();
				float scaleWidth = ((float) screenwidth) / width;
				float scaleHeight = ((float) screenwidth) / height;
				matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
			}
			// Crops to the first image's width and height before scaling, so each level image must
			// be at least that large for this to succeed.
			image = Bitmap.createBitmap(image, 0, 0, width, height, matrix,
					true);
			ImageReferences = createField(image);
			// Shuffles before saving, so the saved board is the shuffled one that the player sees.
			shufflePieces(ImageReferences);
			updateSavegame();
			updateGUI();
		} else {
			// Past the last level: the counters return to the last level, so a later restart
			// replays that level rather than looking for a missing image.
			SoundManager.playSound(SoundManager.GAMEFINISHED);
			currentphoto = currentphoto - 1;
			currentphotogui = currentphotogui - 1;
			imagename = "image_" + currentphotogui;
			endDialog dialog = new endDialog(this, myFont);
			dialog.show();
			updateSavegame();
		}
	}

	/**
	 * Solved means each slot index equals the win id of the piece it now holds. It saves and
	 * refreshes the display either way; on a solve it also unlocks the level, awards a star if the
	 * move count is low enough and opens the win dialog.
	 */
	public void checkwinningstate() {
		int i;
		// Stops at the first slot whose piece belongs elsewhere, so i equals the size only when
		// every slot matches.
		for (i = 0; i < SmuzzleReferences.size(); i++) {
			if (!(i == SmuzzleReferences.get(i).getWinID())) {
				break;
			}
		}
		// All pieces are in their winning position
		if (i == SmuzzleReferences.size()) {
			// Play a sound
			SoundManager.playSound(SoundManager.LEVELFINISHED);
			winningstate = true;
			nextpuzzle.setVisibility(View.VISIBLE);
			nonextpuzzle.setVisibility(View.GONE);
			FlurryAgent.onPageView();
			// unlockedlevels only grows, so replaying an earlier level never lowers it.
			if (currentphotogui > unlockedlevels) {
				unlockedlevels = currentphotogui;
			}
			int index_level = 0;
			// Same tier as startnextPuzzle, found with the zero-based level: level 4 gives 3 < 0
			// false, 3 < 3 false, 3 < 8 true, so index 1.
			for (int k = 0; k < setdifficulty.length; k++) {
				if (currentphotogui - 1 < setdifficulty[k]) {
					break;
				}
				index_level = k;
			}
			// Stars are stored under the zero-based level. A star earned earlier still shows even
			// if this solve took too many moves.
			boolean havestar = myDatabase.getStarLevel(currentphotogui - 1);
			// Equal to the limit still earns the star; LevelData.MAX_MOVE needs five entries, one
			// per tier.
			if (currentmoves <= LevelData.MAX_MOVE[index_level]) {
				myDatabase.setStarLevel(currentphotogui - 1, true);
				havestar = true;
				// The star sound is posted to play one second after the finish sound.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Play a sound
						SoundManager
								.playSound(SoundManager.WINSTAR);
					}
				}, 1000);
			}
			// PICTURE_NAME is indexed by the zero-based level, so it needs an entry for each of
			// the 55 levels.
			winDialog dialog = new winDialog(this, true, new OnReadyListener(),
					myFont, image, LevelData.PICTURE_NAME[currentphotogui - 1],
					havestar);
			dialog.show();
			updateSavegame();
			updateGUI();
		} else {
			winningstate = false;
			updateSavegame();
			updateGUI();
		}
	}

	/**
	 * Redraws the level, move and peek labels from the current fields; every state change above
	 * ends with this call.
	 */
	public void updateGUI() {
		guilevel.setText("   Level: " + currentphotogui + " of "
				+ numberofpictures);
		guimoves.setText("   Moves: " + currentmoves);
		preview.setText("      Peek: " + previewsleft);
	}

	/**
	 * Cuts the scaled image into difficulty×difficulty pieces in row-major order and gives each
	 * piece an ImageView and a listener. The piece ids 0..n²-1 become both the slot index and the
	 * starting win id. It rebuilds both reference lists and fills the table rows.
	 */
	public ArrayList<ImageView> createField(Bitmap image) {
		int piecewidth, pieceheight, id;
		ImageViewOnTouchListener ivotl;
		ImageView iv;
		ImageReferences = new ArrayList<ImageView>();
		SmuzzleReferences = new ArrayList<ImageViewOnTouchListener>();

		// Integer division drops the remainder: a 720-pixel image on a 7×7 grid gives 102-pixel
		// pieces, leaving 6 pixels at the right and bottom unused.
		piecewidth = (int) Math.floor(image.getWidth() / difficulty);
		pieceheight = (int) Math.floor(image.getHeight() / difficulty);
		id = 0;
		for (int i = 0; i < difficulty; i++) {
			TableRow tr = new TableRow(this);
			tr.setLayoutParams(new TableRow.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < difficulty; j++) {
				iv = new ImageView(getApplicationContext());

				puzzlepiece = Bitmap.createBitmap(image, piecewidth * j,
						pieceheight * i, piecewidth, pieceheight);
				iv.setImageBitmap(puzzlepiece);
				iv.setLayoutParams(new TableRow.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				// Row i, column j gets id i*difficulty + j, which matches its position in both
				// lists.
				ivotl = new ImageViewOnTouchListener(puzzlepiece, iv, i, j, id);
				id = id + 1;
				iv.setOnTouchListener(ivotl);
				tr.addView(iv);
				ImageReferences.add(iv);
				SmuzzleReferences.add(ivotl);
			}
			tl.addView(tr, new TableLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		puzzlepiece = null;
		return ImageReferences;
	}

	/**
	 * Swaps every slot once with a randomly chosen different slot, moving the drawable, the stored
	 * bitmap and the win id together so that view and listener stay in step.
	 */
	public void shufflePieces(ArrayList<ImageView> ImageReferences) {
		for (int i = 0; i < ImageReferences.size(); i++) {
			randomnumber = i;
			// Draws again until the partner differs from i, so no step swaps a slot with itself.
			while (i == randomnumber) {
				randomnumber = rg.nextInt(ImageReferences.size() - 1);
			}
			ivi = ImageReferences.get(i);
			iv = ImageReferences.get(randomnumber);
			ivotli = SmuzzleReferences.get(i);
			ivotl = SmuzzleReferences.get(randomnumber);
			temporary = ivi.getDrawable();
			ivi.setImageDrawable(iv.getDrawable());
			iv.setImageDrawable(temporary);
			temporaryImage = ivotli.getImage();
			temporarywinID = ivotli.getWinID();
			ivotli.setImage(ivotl.getImage());
			ivotli.setWinID(ivotl.getWinID());
			ivotl.setImage(temporaryImage);
			ivotl.setWinID(temporarywinID);
		}
		// Clears the swap scratch fields so they do not keep bitmaps or views alive after
		// shuffling.
		ivi = null;
		iv = null;
		ivotli = null;
		ivotl = null;
		temporary = null;
		temporaryImage = null;
	}

	/**
	 * Built once, so the sound item's first label reflects muteSound at that moment; later toggles
	 * change the item in place.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_LEVEL, 0, "Level selector").setIcon(
				R.drawable.selectlevel);
		menu.add(0, MENU_RESHUFFLE, 0, "Restart level").setIcon(
				R.drawable.reshuffle);
		if (muteSound == true) {
			menu.add(0, MENU_SOUND, 0, "Sound Off").setIcon(
					R.drawable.soundoff);
			SoundManager.setMute(muteSound);
		} else {
			menu.add(0, MENU_SOUND, 0, "Sound On").setIcon(R.drawable.soundon);
			SoundManager.setMute(muteSound);
		}
		menu.add(0, MENU_STAR, 0, "Instructions").setIcon(R.drawable.reshuffle);
		menu.add(0, MENU_MORE, 0, "Privacy Policy").setIcon(
				R.drawable.morepuzzles);
		menu.add(0, MENU_QUIT, 0, "Quit Game").setIcon(R.drawable.quitgame);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Opens the level picker with the unlock progress and the current level; its answer comes
		// back in onActivityResult.
		case MENU_LEVEL: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			intent = new Intent(getApplicationContext(),
					WallpaperSelector.class);
			b = new Bundle();
			b.putInt("unlockedlevels", unlockedlevels);
			b.putInt("currentlevel", currentphotogui);
			b.putInt("numberofpictures", numberofpictures);
			b.putBoolean("mutesound", muteSound);
			intent.putExtras(b);
			startActivityForResult(intent, WALLPAPER_ACTIVITY_CODE);
		}
			break;
		// Flips mute and saves it; when unmuting, mute is cleared first so the button sound can
		// play.
		case MENU_SOUND: {
			if (!muteSound) {
				muteSound = true;
				SoundManager.setMute(muteSound);
				item.setIcon(R.drawable.soundoff);
				item.setTitle("Sound Off");
				Toast.makeText(this, "Sound Off", Toast.LENGTH_SHORT).show();
			} else {
				muteSound = false;
				SoundManager.setMute(muteSound);
				item.setIcon(R.drawable.soundon);
				item.setTitle("Sound On");
				SoundManager.playSound(SoundManager.PRESSBUTTON);
				Toast.makeText(this, "Sound On", Toast.LENGTH_SHORT).show();
			}
			updateSavegame();
		}
			break;
		// Restart rebuilds the same level through startnextPuzzle, so moves are set to 0, peeks to
		// 1 and the board is shuffled again.
		case MENU_RESHUFFLE: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
			editDialog.setTitle("Restart this Level");
			editDialog
					.setMessage("Your progress in this level will be reset. Are you sure about this?");
			// Use an icon
			editDialog.setIcon(R.drawable.icon);
			editDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startnextPuzzle();
						}
					});
			editDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SoundManager
									.playSound(SoundManager.PRESSBUTTON);
						}
					});
			editDialog.show();
		}
			break;
		// Opens the privacy policy page in a browser.
		case MENU_MORE: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://privacy-policy.example/bible-puzzle.html"));
			startActivity(intent);
		}

			break;
		case MENU_STAR: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			starDialog dialogstar = new starDialog(this, myFont);
			dialogstar.show();
		}

			break;
		case MENU_QUIT: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			quitGame();
		}

			break;
		// Unknown ids return false so the platform can handle them.
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Same items and ids as the options menu; it is shown instead of that menu on large screens.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, MENU_LEVEL, 0, "Levels").setIcon(R.drawable.selectlevel);
		menu.add(0, MENU_RESHUFFLE, 0, "Restart Level").setIcon(
				R.drawable.reshuffle);
		if (muteSound == true) {
			menu.add(0, MENU_SOUND, 0, "Sound Off").setIcon(
					R.drawable.soundoff);
			SoundManager.setMute(muteSound);
		} else {
			menu.add(0, MENU_SOUND, 0, "Sound On").setIcon(R.drawable.soundon);
			SoundManager.setMute(muteSound);
		}
		menu.add(0, MENU_STAR, 0, "Instructions").setIcon(R.drawable.reshuffle);
		menu.add(0, MENU_MORE, 0, "Privacy Policy").setIcon(
				R.drawable.morepuzzles);
		menu.add(0, MENU_QUIT, 0, "Quit Game").setIcon(R.drawable.quitgame);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Same handling as onOptionsItemSelected for each item id.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case MENU_LEVEL: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			intent = new Intent(getApplicationContext(),
					WallpaperSelector.class);
			b = new Bundle();
			b.putInt("unlockedlevels", unlockedlevels);
			b.putInt("currentlevel", currentphotogui);
			b.putInt("numberofpictures", numberofpictures);
			b.putBoolean("mutesound", muteSound);
			intent.putExtras(b);
			startActivityForResult(intent, WALLPAPER_ACTIVITY_CODE);
		}
			break;

		case MENU_SOUND: {
			if (!muteSound) {
				muteSound = true;
				SoundManager.setMute(muteSound);
				item.setIcon(R.drawable.soundoff);
				item.setTitle("Sound Off");
				Toast.makeText(this, "Sound Off", Toast.LENGTH_SHORT).show();
			} else {
				muteSound = false;
				SoundManager.setMute(muteSound);
				item.setIcon(R.drawable.soundon);
				item.setTitle("Sound On");
				SoundManager.playSound(SoundManager.PRESSBUTTON);
				Toast.makeText(this, "Sound On", Toast.LENGTH_SHORT).show();
			}
			updateSavegame();
		}
			break;

		case MENU_RESHUFFLE: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
			editDialog.setTitle("Restart this Level");
			editDialog
					.setMessage("Your progress in this level will be reset. Are you sure about this?");
			// Use an icon
			editDialog.setIcon(R.drawable.icon);
			editDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startnextPuzzle();
						}
					});
			editDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SoundManager
									.playSound(SoundManager.PRESSBUTTON);
						}
					});
			editDialog.show();
		}

			break;
		case MENU_MORE: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://privacy-policy.example/bible-puzzle.html"));
			startActivity(intent);
		}

			break;

		case MENU_STAR: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			starDialog dialogstar = new starDialog(this, myFont);
			dialogstar.show();
		}

			break;
		case MENU_QUIT: {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			quitGame();
		}

			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Loads the level picked in WallpaperSelector; with no data, such as after a cancel, the
	 * current board stays.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case WALLPAPER_ACTIVITY_CODE:
			if (data != null) {
				b = data.getExtras();
				currentphoto = b.getInt("resID");
				currentphotogui = b.getInt("photo");
				// The image name comes from the returned level number, not from resID.
				imagename = "image_" + currentphotogui;
				startnextPuzzle();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Menu button: screens of size large or above open the context menu, and others open the
	 * options menu.
	 */
	private class pressMenu implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			if (isTablet(Smuzzle.this)) {
				openContextMenu(v);
			} else {
				openOptionsMenu();
			}
			Log.e("Open Menu option tablet", "openOptionsMenu >> istable>>> "
					+ isTablet(Smuzzle.this));
		}
	}

	/**
	 * Shows the unscaled-board preview while peeks remain. When they run out, the first tap on a
	 * level offers a video for more peeks, and later taps only show a toast.
	 */
	private class PreviewImage implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			if (previewsleft > 0) {
				previewsleft = previewsleft - 1;
				updateGUI();
				previewDialog dialog = new previewDialog(Smuzzle.this, image,
						myFont, muteSound);
				dialog.show();
				// The button swaps to its disabled twin as soon as the last peek is used.
				if (previewsleft == 0) {
					preview.setVisibility(View.GONE);
					nopreview.setVisibility(View.VISIBLE);
				}
			} else if (previewLevel == currentLevel) {
				// Offer extra peeks for watching an ad
				showAdcolonyDialog();
			} else {
				// Reached after the ad offer for this board has been accepted.
				Toast.makeText(
						Smuzzle.this,
						"No more peeks available in this level",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Opens the rating dialog without a title; onStart calls it on the counts it checks.
	 */
	public void createRateDialog() {
		final RateDialog dialog = new RateDialog(this,R.style.Dialog_NoTitle);
		dialog.show();
		
	}

	/**
	 * Advances only when the board is solved or the level was unlocked before; both buttons share
	 * this handler.
	 */
	private class NextPuzzle implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundManager.playSound(SoundManager.PRESSBUTTON);
			if (winningstate || replaylevel == true) {
				currentphoto = currentphoto + 1;
				currentphotogui = currentphotogui + 1;
				imagename = "image_" + currentphotogui;
				startnextPuzzle();
			} else {
				Toast.makeText(Smuzzle.this,
						"Solve this puzzle to unlock a new level",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Receives the win dialog's choice: go to the next level, possibly after an interstitial, or
	 * replay the same level.
	 */
	private class OnReadyListener implements winDialog.ReadyListener {
		@Override
		public void ready(boolean nextPuzzle) {
			if (nextPuzzle) {
				// Starting from 0, the first advance goes straight on and leaves countAds at 1.
				// Each later advance resets it to 0 and the increment below sets it back to 1, so
				// every advance after the first shows the interstitial.
				if (countAds == 1) {
					showInterstitialAd();
					countAds = 0;
				} else {
					currentphoto = currentphoto + 1;
					currentphotogui = currentphotogui + 1;
					imagename = "image_" + currentphotogui;
					startnextPuzzle();
				}
				// Counts the advance after either branch.
				countAds = countAds + 1;
			}
		}

		/**
		 * Replay reshuffles the same level without changing the level number.
		 */
		@Override
		public void replay() {
			startnextPuzzle();
		}
	}

	/**
	 * One listener per slot; slot position and pieceid stay fixed, while image and winid change as
	 * pieces are swapped or shuffled.
	 */
	private class ImageViewOnTouchListener implements View.OnTouchListener {
		private Bitmap image;
		private ImageView tableimage;
		/**
		 * Top-left corner of this slot in board coordinates, used to turn touch positions inside
		 * the view into board positions.
		 */
		private Point origin = new Point();
		private int piecewidth, pieceheight, pieceid;
		/**
		 * Id of the piece now shown here; the board is solved when it equals the slot index for
		 * every slot.
		 */
		private int winid;

		/**
		 * Precondition: all pieces share one size, because switchPieces uses this piece's size to
		 * map a drop to any slot.
		 */
		public ImageViewOnTouchListener(Bitmap puzzlepiece, ImageView iv,
				int row, int column, int id) {
			image = puzzlepiece;
			tableimage = iv;
			piecewidth = puzzlepiece.getWidth();
			pieceheight = puzzlepiece.getHeight();
			origin.x = piecewidth * column;
			origin.y = pieceheight * row;
			pieceid = id;
			winid = id;
		}

		/**
		 * Maps a board point to a slot by counting whole piece widths and heights, which gives
		 * floor(x/piecewidth) for non-negative x and 0 for negative x. Example: x=250 and
		 * piecewidth 102 count two steps (148, then 46) before going negative, so the column is 2.
		 */
		public int switchPieces(Point point) {
			ipiece = 0;
			jpiece = 0;
			thresholdpieceline = point.x;
			thresholdpieceline = thresholdpieceline - piecewidth;
			while (thresholdpieceline >= 0) {
				thresholdpieceline = thresholdpieceline - piecewidth;
				ipiece = ipiece + 1;
			}
			thresholdpieceline = point.y;
			thresholdpieceline = thresholdpieceline - pieceheight;
			while (thresholdpieceline >= 0) {
				thresholdpieceline = thresholdpieceline - pieceheight;
				jpiece = jpiece + 1;
			}
			// Row-major index, the same order createField used for the reference lists.
			return (jpiece * difficulty) + ipiece;
		}

		public void setImage(Bitmap puzzlepiece) {
			image = puzzlepiece;
		}

		public Bitmap getImage() {
			return image;
		}

		public void setWinID(int id) {
			winid = id;
		}

		public int getWinID() {
			return winid;
		}

		/**
		 * On down, the shared drag view takes this piece and the slot is hidden. On move, it
		 * follows the finger. On up, the slot is shown again and the piece swaps with the slot
		 * under the finger. Returning true for down is what makes the platform send the move and
		 * up events here.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Once solved, touches pass through and nothing can be dragged.
			if (winningstate) {
				return false;
			}
			// Drag offset centres the floating piece on the finger: the touch in board space minus
			// half a piece.
			touchpoint.x = origin.x + (int) event.getX()
					- Math.round(piecewidth / 2);
			touchpoint.y = origin.y + (int) event.getY()
					- Math.round(pieceheight / 2);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				smuzzlepiece.setImage(image, touchpoint);
				smuzzlepiece.setHapticFeedbackEnabled(true);
				tableimage.setVisibility(View.INVISIBLE);
				// The shared view may still be in a parent from an earlier drag, and adding a view
				// that already has a parent throws, so it is detached first.
				tempparent = (FrameLayout) smuzzlepiece.getParent();
				if (null != tempparent) {
					tempparent.removeView(smuzzlepiece);
					tempparent = null;
				}
				fr.addView(smuzzlepiece);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				smuzzlepiece.moveImage(touchpoint);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				fr.removeView(smuzzlepiece);
				tableimage.setVisibility(View.VISIBLE);
				// Drop position is the finger itself, without the centring offset, so the slot
				// under the finger is the target.
				touchpoint.x = origin.x + (int) event.getX();
				touchpoint.y = origin.y + (int) event.getY();
				piecenumber = switchPieces(touchpoint);
				// Drops below the last row give an index past the list and are ignored; the piece
				// simply reappears in its slot.
				if (piecenumber < SmuzzleReferences.size()) {
					SoundManager.playSound(SoundManager.SWITCHPUZZLE);
					ivi = ImageReferences.get(pieceid);
					iv = ImageReferences.get(piecenumber);
					ivotli = SmuzzleReferences.get(pieceid);
					ivotl = SmuzzleReferences.get(piecenumber);
					temporary = ivi.getDrawable();
					ivi.setImageDrawable(iv.getDrawable());
					iv.setImageDrawable(temporary);
					temporaryImage = ivotli.getImage();
					temporarywinID = ivotli.getWinID();
					ivotli.setImage(ivotl.getImage());
					ivotli.setWinID(ivotl.getWinID());
					ivotl.setImage(temporaryImage);
					ivotl.setWinID(temporarywinID);
					// Dropping a piece back on its own slot swaps it with itself and does not
					// count as a move, but the board is still checked and saved.
					if (pieceid != piecenumber) {
						currentmoves = currentmoves + 1;
					}
					checkwinningstate();
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * Initialize AdColony
	 */

	public void initAdcolony() {
		// Sets up AdColony and a video ad, plus a handler and a runnable that create and show a
		// new video ad with this activity as listener each time it runs.
		AdColony.configure(this, "version:4.1,store:google", APP_ID, ZONE_ID);
		AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {
			@Override
			public void onAdColonyAdAvailabilityChange(boolean available,
					String zone_id) {
			}
		});

		adcolony = new AdColonyVideoAd(ZONE_ID);
		adcolony.withListener(this);

		btnHandler = new Handler();

		btnRunnable = new Runnable() {
			@Override
			public void run() {
				adcolony = (new AdColonyVideoAd(ZONE_ID)).withListener(Smuzzle.this);
				adcolony.show();
			}
		};
	}

	/**
	 * Offers extra peeks for a video. Accepting shows the video interstitial and sets previewLevel
	 * to -1, so this offer appears at most once per puzzle start.
	 */
	public void showAdcolonyDialog() {
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("2 more peeks");
		editDialog.setMessage("Add 2 more peeks to this level.");
		// Use an icon
		editDialog.setIcon(R.drawable.icon);
		editDialog.setPositiveButton("Add peeks",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundManager
								.playSound(SoundManager.PRESSBUTTON);
						showInterstitialAdVideo();
						previewLevel = -1;
					}
				});
		editDialog.setNegativeButton("Close",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundManager
								.playSound(SoundManager.PRESSBUTTON);
					}
				});
		editDialog.show();
	}

	/**
	 * When the AdColony video was shown, it adds PEEKS_COUNT peeks and turns the peek button back
	 * on; skipped, cancelled or unfilled attempts add nothing.
	 */
	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		Log.e("AdColony", "onAdColonyAdAttemptFinished");
		Log.d("AdColony", "ad.shown()" + ad.shown());
		Log.d("AdColony", "ad.notShown()" + ad.notShown());
		Log.d("AdColony", "ad.skipped()" + ad.skipped());
		Log.d("AdColony", "ad.canceled()" + ad.canceled());
		Log.d("AdColony", "ad.noFill()" + ad.noFill());
		if (ad.shown()) {
			Toast.makeText(this, "2 peeks added", Toast.LENGTH_LONG).show();
			previewsleft += PEEKS_COUNT;
			updateGUI();
			preview.setVisibility(View.VISIBLE);
			nopreview.setVisibility(View.GONE);

		}
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd arg0) {
		Log.e("AdColony", "onAdColonyAdStarted");
	}

	// ***************Video interstitial

	private void requestAdsVideo() {
		// Requests the video through AdMob mediation with the AdColony zone passed as network
		// extras.
		AdColonyBundleBuilder.setZoneId(ZONE_ID);
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdColonyAdapter.class,
						AdColonyBundleBuilder.build()).build();
		interstitialAdVideo.loadAd(adRequest);

	}

	/**
	 * Configures AdColony for mediation, then creates the video interstitial. A failed load
	 * requests again at once, and a close grants the peeks and loads the next video.
	 */
	private void initInterstitialAdsVideo() {
		AdColony.configure(this, "version:4.1,store:google", APP_ID, ZONE_ID);
		interstitialAdVideo = new InterstitialAd(this);
		interstitialAdVideo.setAdUnitId(videoKey);
		interstitialAdVideo.setAdListener(new AdIDListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("interstitialAd video", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				requestAdsVideo();
				Log.e("interstitialAd video", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("interstitialAd video", "onAdOpened");
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestAdsVideo();
				showFinishVideo("2 peeks added");
				Log.e("interstitialAd video", "onAdClosed");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("interstitialAd video", "onAdLeftApplication");
			}
		});

		requestAdsVideo();
	}

	/**
	 * The player gets the peeks even when no video is loaded, so accepting the offer always pays
	 * out.
	 */
	private void showInterstitialAdVideo() {
		if (interstitialAdVideo.isLoaded()) {
			interstitialAdVideo.show();
		} else {
			Log.e("interstitialAd video",
					"Interstitial ad was not ready to be shown.");
			showFinishVideo("2 peeks added");
		}
	}

	/**
	 * Adds the peeks, shows the message and turns the peek button back on; it is used both after a
	 * video closes and when none was ready.
	 */
	private void showFinishVideo(String textplay) {
		Toast.makeText(this, textplay, Toast.LENGTH_LONG).show();
		previewsleft += PEEKS_COUNT;
		updateGUI();
		preview.setVisibility(View.VISIBLE);
		nopreview.setVisibility(View.GONE);
	}

	// *************** interstitial
	private void requestAds() {
		// Plain interstitial request; the listener calls it again after each failure and each
		// close, so an ad is usually loaded for the next advance.
		interstitialAd.loadAd(new AdRequest.Builder()
				.build());
	}

	/**
	 * The close handler uses isFinish to choose between going to the next level and finishing the
	 * activity.
	 */
	private void initInterstitialAds() {

		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(interstitialKey);

		interstitialAd.setAdListener(new AdIDListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("interstitialAd", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				requestAds();
				Log.e("interstitialAd", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("interstitialAd", "onAdOpened");
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestAds();
				// isFinish is set by whoever showed the ad: false in showInterstitialAd, true in
				// showFinishAds.
				if (!isFinish) {
					showNextLevelAds();
				} else {
					showFinishApp();
				}
				Log.e("interstitialAd", "onAdClosed");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("interstitialAd", "onAdLeftApplication");
			}
		});

		requestAds();
	}

	/**
	 * If the ad is not loaded, the level advances at once, so the player moves on whether or not
	 * an ad is shown.
	 */
	private void showInterstitialAd() {
		isFinish = false;
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.e("interstitialAd", "Interstitial ad was not ready to be shown.");
			showNextLevelAds();
		}
	}

	/**
	 * Moves to the next level's number and image name, then builds its board.
	 */
	private void showNextLevelAds() {
		currentphoto = currentphoto + 1;
		currentphotogui = currentphotogui + 1;
		imagename = "image_" + currentphotogui;
		startnextPuzzle();

	}

	/**
	 * Finishes the activity after the interstitial closes, or at once when none is loaded.
	 */
	private void showFinishAds() {
		isFinish = true;
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.e("interstitialAd",
					"Interstitial ad was not ready to be shown.");
			showFinishApp();
		}
	}

	private void showFinishApp() {
		finish();
	}

	/**
	 * True for the large and xlarge screen size classes, found by masking the size bits out of
	 * screenLayout.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// ************************************* Start APP *************************
	private void initStartApp() {
		// Must run before showSplash in onCreate, which uses the SDK.
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
	}

	/**
	 * Finishes the activity whether the StartApp ad is closed or could not be shown.
	 */
	@SuppressWarnings("unused")
	private void showExitApp1() {
		startAppAd.showAd(new AdDisplayListener() {
			@Override
			public void adNotDisplayed(Ad arg0) {
				finish();
			}

			@Override
			public void adHidden(Ad arg0) {
				finish();
			}

			@Override
			public void adDisplayed(Ad arg0) {
			}

			@Override
			public void adClicked(Ad arg0) {
			}
		});
	}

	/**
	 * Finishes the activity and passes the back press to StartApp so it can show its exit ad.
	 */
	private void showExitApp2() {
		finish();
		startAppAd.onBackPressed();
	}
}
