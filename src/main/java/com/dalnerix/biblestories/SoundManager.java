/*
 * Keeps one process-wide SoundPool of short effects, keyed by the six int constants, together with
 * a global mute flag. Callers must run initSounds before loadSounds and before playSound.
 * playSound and cleanup swallow the NullPointerException raised when that order is not kept, and
 * then do nothing. Each effect plays at the music stream's current volume as a fraction of its
 * maximum.
 */
package com.dalnerix.biblestories;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

    private static SoundManager _instance;
    private static HashMap<Integer, Integer> mSoundPoolMap;
    private static SoundPool mSoundPool;
    private static AudioManager  mAudioManager;
    private static Context mContext;
    private static boolean mutesound = false;
    
    public static synchronized SoundManager getInstance(){
          if (_instance == null){
                _instance = new SoundManager();
          }
          return _instance;
    }
    
    public final static int SWITCHPUZZLE = 1;
    public final static int PRESSBUTTON = 2;
    public final static int STARTPUZZLE = 3;
    public final static int LEVELFINISHED = 4;
    public final static int GAMEFINISHED = 5;
    public final static int WINSTAR = 6;
    
    public static void initSounds(Context theContext) { 
         mContext = theContext;
         // At most five streams play at once; beyond that, SoundPool stops lower-priority streams.
         mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
         mSoundPoolMap = new HashMap<Integer, Integer>();
         mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
   }
    
    public static void loadSounds() { 
    	// load returns a sample id at once while decoding continues in the background. The map
    	// links each constant to that id.
    	mSoundPoolMap.put(SWITCHPUZZLE, mSoundPool.load(mContext, R.raw.puzzleswitch, 1));
    	mSoundPoolMap.put(PRESSBUTTON, mSoundPool.load(mContext, R.raw.menupress, 1));
    	mSoundPoolMap.put(STARTPUZZLE, mSoundPool.load(mContext, R.raw.startpuzzle, 1));
    	mSoundPoolMap.put(LEVELFINISHED, mSoundPool.load(mContext, R.raw.levelfinished, 1));
    	mSoundPoolMap.put(GAMEFINISHED, mSoundPool.load(mContext, R.raw.gamefinished, 1));
    	mSoundPoolMap.put(WINSTAR, mSoundPool.load(mContext, R.raw.winstar, 1));
      }
    
    public static void playSound(int index) {
		try{
			if (!mutesound){
		         float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		         // For example, volume 6 of a maximum of 15 gives 0.4 for both channels.
		         streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		         // An index that is not in the map yields null, whose unboxing throws and is
		         // caught below.
		         mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
			}
		}catch(NullPointerException e){
		}
   }
    
    public static void cleanup() {
    	try{
         mSoundPool.release();
         mSoundPoolMap.clear();
         mAudioManager.unloadSoundEffects();
         // Nulling the pool makes later playSound calls land in the catch until initSounds runs
         // again. loadSounds must also run again, since the map was cleared.
         mSoundPool = null;
         _instance = null;
    	}catch(NullPointerException e){
		}
   }
    
    public static void setMute (boolean mute){
    	mutesound = mute;
    }
    
    public static boolean getMute (){
    	return mutesound;
    }
    
}
