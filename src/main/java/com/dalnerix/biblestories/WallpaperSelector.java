/*
 * Activity that shows a gallery of the unlocked level pictures with a large preview and the
 * level's star status. It offers three actions: save the picture as a JPEG on external storage,
 * set it as the device wallpaper, or return it as the level to play. The unlock count, current
 * level, mute flag and picture count come from the launching intent. The selected gallery position
 * is kept in Pos, and each button maps it to the drawable "image_" + (Pos + 1). Thumbnails load
 * asynchronously through Universal Image Loader from the resource ids in mImageIds.
 */
package com.dalnerix.biblestories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class WallpaperSelector  extends Activity {

	/**
	 * Folder below the external storage root where saved pictures go.
	 */
	private static final String Path = "/Jigsaw Puzzles/Bible Stories";
	private int unlockedlevels, currentlevel, numberofpictures, width;
	private Integer mImageIds[];
	/**
	 * Zero-based gallery position of the selected level; the level number is Pos + 1.
	 */
	private Integer Pos = 0;
	private Button savetosd, wallpaper;
    private Button levelselect;
	private String  imagename;
	private boolean muteSound;
	private Typeface myFont;
	 private SoundPool soundPool;
	 private HashMap<Integer, Integer> soundPoolMap;
	 /**
	  * Same value as SoundManager.PRESSBUTTON, so both sound maps use the same key.
	  */
	 public final static int PRESSBUTTON = 2;
	 private DatabaseManager myDataManager;
	 private ImageView image, imgStar;
	 private TextView title, tvNumberStar;
	/**
	 * Result code returned with the chosen level by selectLevel.
	 */
	private static final int SUCCESS_RETURN_CODE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 

		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wallpaper); 
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
		// The loader must be initialised before the adapter's getView calls loadImage.
		ImageLoader.getInstance().init(config);
		
		//Set volume control to music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//get current level, number of unlocked level ... from Bundle
		Bundle b = getIntent().getExtras();
		// Missing extras fall back to 0 or false.
		unlockedlevels = b.getInt("unlockedlevels", 0);
		currentlevel = b.getInt("currentlevel", 0);
		muteSound = b.getBoolean("mutesound", false);
		numberofpictures = b.getInt("numberofpictures", 0);
		// When locked levels remain, one extra slot shows the next level: 3 unlocked of 10 gives 4
		// entries, while 10 of 10 gives 10.
		if (unlockedlevels < numberofpictures)
			mImageIds = new Integer[unlockedlevels + 1];
		else
			mImageIds = new Integer[unlockedlevels];
		
		//get gallery item width, for responsive layout
		Display display = getWindowManager().getDefaultDisplay(); 
		// Thumbnails are square at 40% of the display width; a 1080 px display gives 432.
		width = (int)(display.getWidth()/2.5);
		//create font
	    myFont = Typeface.createFromAsset(getAssets(), "tahomabd.ttf");
		//Init Sound pool
		initSounds();
		//create database manager
		myDataManager = new DatabaseManager(this);
		
		// create list of gallery item
		for ( int i = 1; i <= unlockedlevels + 1; i++){
			
			imagename = "image_" + i;
			
			// The loop runs to unlockedlevels + 1 to fill the extra slot, but stops once it passes
			// the last picture. Slot i-1 holds level i.
			if (i == numberofpictures + 1){ // reach last level
				break;
			}
			
			// The current level shows the "currentlevel" drawable instead of its own picture, both
			// in the gallery and in the large preview.
			if (i==currentlevel){
				int resID = getResources().getIdentifier("currentlevel" , "drawable", getPackageName());
				mImageIds[i-1]=resID;
			}
			else{
				int resID = getResources().getIdentifier(imagename , "drawable", getPackageName());
				mImageIds[i-1]=resID;
			}
		}

		image = (ImageView)findViewById(R.id.image1);
		//show level below image
		title = (TextView)findViewById(R.id.title);
	    savetosd = (Button) findViewById(R.id.savetosd);
	    wallpaper = (Button) findViewById(R.id.wallpaper);
	    levelselect = (Button)findViewById(R.id.playlevel);
	    
	    savetosd.setOnClickListener(new savetoSD());
	    wallpaper.setOnClickListener(new selectWallpaper());
	    levelselect.setOnClickListener(new selectLevel());
	    
	    savetosd.setTypeface(myFont);
	    wallpaper.setTypeface(myFont);
	    levelselect.setTypeface(myFont);
	    
        //get star
        imgStar = (ImageView)findViewById(R.id.imgStar);
        // get star number
	    tvNumberStar = (TextView)findViewById(R.id.tvStarNumber);
	    tvNumberStar.setTypeface(myFont);
	    // getTotalStar is inclusive, so this counts star flags for levels 0 through the picture
	    // count held on Smuzzle.
	    tvNumberStar.setText(": " + myDataManager.getTotalStar(Smuzzle.numberofpictures) + " of " + Smuzzle.numberofpictures);
        
		Gallery g = (Gallery) findViewById(R.id.gallery);
		g.setAdapter(new ImageAdapter(this));

		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		    	
		    	image.setImageResource(mImageIds[position]);
		    	// Star flags are read with the zero-based position as the level key.
		    	boolean haveStar = myDataManager.getStarLevel(position);
		    	
		    	if (haveStar){
		    		imgStar.setVisibility(View.VISIBLE);
		    		imgStar.setImageResource(R.drawable.ic_star);
		    	}
		    	else{
		    		imgStar.setVisibility(View.GONE);
		    		imgStar.setImageResource(R.drawable.ic_nostar);
		    	}
				title.setText("Level" + " " + (position + 1));
				Pos = position;
				
				// show or not show button contain image icon
				if (position == unlockedlevels){
					// position equals unlockedlevels only for the extra slot past the unlocked
					// levels, so save and wallpaper are hidden there while play stays visible.
					savetosd.setVisibility(View.INVISIBLE);
					wallpaper.setVisibility(View.INVISIBLE);
				}
				else{
					savetosd.setVisibility(View.VISIBLE);
					wallpaper.setVisibility(View.VISIBLE);
				}
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    	// With nothing selected, the view falls back to the first slot.
		    	image.setImageResource(mImageIds[0]);
		    	Pos = 0;
		    }
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases this activity's own pool; SoundManager's shared pool is left alone.
		soundPool.release();
	}

	private void initSounds() {
		 soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC, 100);
		 soundPoolMap = new HashMap<Integer, Integer>();
		 // Key 2 is mapped to the menu-press sample in this activity's private pool.
		 soundPoolMap.put(PRESSBUTTON, soundPool.load(this,R.raw.menupress,1));
	}
		 
	public void playSound(int sound) {
		AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;

		// Muting keeps the play call but sets the volume to zero; otherwise the volume is current
		// divided by maximum.
		if (muteSound)
			volume = 0;

		soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
	}
	
	/** Listener for Save to SD Button*/
	private class savetoSD implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Plays through SoundManager's shared pool, so it obeys that class's mute flag and is
			// silent if SoundManager is not initialised.
			SoundManager.playSound(PRESSBUTTON);
			
			String state = Environment.getExternalStorageState();
			
			// Writes only when external storage is mounted read-write; otherwise a toast reports
			// that no card was found.
			if (Environment.MEDIA_MOUNTED.equals(state)){
				String sdDirectory = Environment.getExternalStorageDirectory().toString();
				File sdImageMainDirectory = new File(sdDirectory + Path);
				
				// Creates the folder and any missing parents; an existing folder is left as it is.
				sdImageMainDirectory.mkdirs();
				
				OutputStream fOutputStream = null;
				int quality = 100;

			    try {
			    	Bitmap myImage;
			        //read image from resources
					int id = Pos + 1;
					// The full picture is always read from image_N, even for the current level,
					// whose preview uses a different drawable.
					imagename = "image_" + id;
					
					int resID = getResources().getIdentifier(imagename , "drawable", getPackageName());
					myImage = BitmapFactory.decodeResource(getResources(), resID);
					
			    	// Saving the same level again overwrites image_N.jpg.
			    	fOutputStream = new FileOutputStream(sdImageMainDirectory.toString() +
				             "/" + "image_" + id + ".jpg");
			    	BufferedOutputStream bos = new BufferedOutputStream(fOutputStream);

			        // Quality 100 is the highest JPEG setting. The stream is flushed and closed
			        // before the success toast.
			        myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);

			        bos.flush();
			        bos.close();
			        
			        Toast.makeText(WallpaperSelector.this, "Image saved to SD card: /Jigsaw Puzzles/", Toast.LENGTH_SHORT).show();
			        
			    } catch (FileNotFoundException e) {
			        e.printStackTrace();
			        Toast.makeText(WallpaperSelector.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
			    } catch (IOException e) {
			        e.printStackTrace();
			        Toast.makeText(WallpaperSelector.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
			    } finally {
			        // Also closes the file when compress or flush throws before bos.close is
			        // reached.
			        if (fOutputStream != null)
			            try {
			                fOutputStream.close();
			            } catch (IOException e) {
			                e.printStackTrace();
			            }
			    }

			}
			else{
				Toast.makeText(WallpaperSelector.this, "SD card was not detected", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class selectLevel implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundManager.playSound(PRESSBUTTON);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			// The result carries the 1-based level number and the image_N resource id back to the
			// activity that started this one for a result.
			int photo = Pos + 1;
			b.putInt("photo", photo);
			b.putInt("resID", getResources().getIdentifier("image_" + photo, "drawable", getPackageName()));
			intent.putExtras(b);		
			setResult(SUCCESS_RETURN_CODE, intent);	
			finish();
		}
	}
	
	/** Listener for Wallpaper Button*/
	private class selectWallpaper implements View.OnClickListener {
		/**
		 * Holds the stream for the current click only; it is reassigned on every click.
		 */
		InputStream ip;

		@Override
		public void onClick(View v) {
				
			try {
				int id = Pos + 1;
				imagename = "image_" + id;
				// openRawResource on a drawable id yields the raw bytes of the image file, which
				// setWallpaper then decodes.
				ip = getResources().openRawResource(getResources().getIdentifier(imagename, "drawable", getPackageName()));
				Context context = getBaseContext();
				SoundManager.playSound(PRESSBUTTON);
				try {
					// setWallpaper needs the SET_WALLPAPER permission. The finally block closes
					// the stream even if the call throws.
					context.setWallpaper(ip);
				} finally {
					ip.close();
				}
				
				Toast.makeText(WallpaperSelector.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Supplies one ImageView per slot of mImageIds. Each call builds a new view instead of reusing
	 * convertView, then starts an asynchronous load for it.
	 */
	public class ImageAdapter extends BaseAdapter {
	    int mGalleryItemBackground;
	    private Context mContext;

	    public ImageAdapter(Context c) {
	        mContext = c;
	        
	        // Takes the first attribute of the Gallery1 styleable as the item background, or 0 if
	        // it is unset.
	        TypedArray attr = mContext.obtainStyledAttributes(R.styleable.Gallery1);
	        
	        mGalleryItemBackground = attr.getResourceId(0, 0);
	        
	        // The TypedArray must be recycled after use so the framework can reuse it.
	        attr.recycle();
	    }

	    @Override
	    public int getCount() {
	        return mImageIds.length;
	    }

	    @Override
	    public Object getItem(int position) {
	        // The item is simply its position; callers look up mImageIds themselves.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	        final ImageView i = new ImageView(mContext);
	        
			// The image is decoded at about 50x50 to save memory, then stretched by FIT_XY to
			// width x width.
			ImageSize targetSize = new ImageSize(50, 50);
			ImageLoader.getInstance().loadImage("drawable://" + String.valueOf(mImageIds[position]), targetSize, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
					
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// Runs when decoding finishes, which can be after getView has returned; the
					// captured view is filled then.
					i.setImageBitmap(arg2);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});

	        i.setScaleType(ImageView.ScaleType.FIT_XY);
	        i.setLayoutParams(new Gallery.LayoutParams(width, width));
	        i.setBackgroundResource(mGalleryItemBackground);

	        return i;
	    }
	}
}
