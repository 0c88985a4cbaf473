/*
 * Stores one boolean star flag per level in the default SharedPreferences, under "PREF_LEVEL"
 * followed by the level number (level 3 gives "PREF_LEVEL3").
 */
package com.dalnerix.biblestories;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DatabaseManager {
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	private Context mContext;
	private final String PREF_LEVEL = "PREF_LEVEL";

	public DatabaseManager(Context context){
		mContext = context;
		appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		prefsEditor = appSharedPrefs.edit();
	}
	
	public void setStarLevel(int level, boolean havestar){
		
		prefsEditor.putBoolean(PREF_LEVEL + level, havestar);
		// commit writes synchronously before returning.
		prefsEditor.commit();
	}
	
	public boolean getStarLevel(int level){
		return appSharedPrefs.getBoolean(PREF_LEVEL + level, false);
	}
	
	public int getTotalStar(int maxLevel){
		int number = 0;
		// Checks levels 0 through maxLevel inclusive, so maxLevel 5 reads six keys. Levels never
		// set count as having no star.
		for(int i=0; i<=maxLevel; i++){
			if (getStarLevel(i)){
				number ++;
			}
		}
		return number;
	}
	
}
