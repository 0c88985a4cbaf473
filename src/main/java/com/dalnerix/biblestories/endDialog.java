/*
 * Dialog shown when the game is finished. It plays the game-finished sound as it is created and
 * offers two buttons: one closes it, and the other opens a Play Store developer page through an
 * ACTION_VIEW intent and then closes. Both buttons play the shared button-press sound and use the
 * caller's typeface.
 */
package com.dalnerix.biblestories;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class endDialog extends Dialog {

	private Typeface myFont; 
	private Context context;
	
	public endDialog(Context context, Typeface Font) {
		super(context);
		myFont = Font;	
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// findViewById below finds the buttons only after this layout has been inflated.
		setContentView(R.layout.enddialog);
		setTitle("Winner!");
		
		//Set volume control to music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new Back());
		back.setTypeface(myFont);
		
        //Init more button
        Button more = (Button)findViewById(R.id.more);
        more.setOnClickListener(new More());
        more.setTypeface(myFont);
        
		// Plays through SoundManager's shared pool, so it obeys that class's mute flag and is
		// silent if the pool is not set up.
		SoundManager.playSound(SoundManager.GAMEFINISHED);
	 }
	
	
	/** Listener for Okay Button*/
	private class Back implements View.OnClickListener {
		 @Override
		 public void onClick(View v) {
			 SoundManager.playSound(SoundManager.PRESSBUTTON);
			 dismiss();
		 }
	}
	
	/** Listener for Show more Button*/
	private class More implements View.OnClickListener {
		 @Override
		 public void onClick(View v) {
			 SoundManager.playSound(SoundManager.PRESSBUTTON);
			 Intent intentmarket = new Intent(Intent.ACTION_VIEW);
			 intentmarket.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + "Example+Developer"));
			 // The intent is started from the context passed to the constructor.
			 context.startActivity(intentmarket);
			 // Dismissing after the launch means that returning from the store shows the screen
			 // underneath.
			 dismiss();
		 }
	}
}
