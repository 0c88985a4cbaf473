/*
 * Welcome dialog with a single button, styled in the caller's typeface, that plays the shared
 * button-press sound and closes the dialog.
 */
package com.dalnerix.biblestories;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class instructionsDialog extends Dialog {

	private Typeface myFont; 
	
	public instructionsDialog(Context context, Typeface Font) {
		super(context);
		myFont = Font;		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.instructions);
		setTitle("Welcome");
		
		//Set volume control to music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// findViewById works only after setContentView has inflated the instructions layout.
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new Back());
		back.setTypeface(myFont);
		

	 }
	
	
	/** Listener for Okay Button*/
	private class Back implements View.OnClickListener {
		 @Override
		 public void onClick(View v) {
			 // The sound goes through SoundManager and obeys its global mute flag.
			 SoundManager.playSound(SoundManager.PRESSBUTTON);
			 dismiss();
		 }
	}

}
