/*
 * Dialog titled Preview that shows a caller-supplied bitmap and closes on its one button, which
 * plays the shared button-press sound.
 */
package com.dalnerix.biblestories;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class previewDialog extends Dialog {

	private Bitmap image;
	private Typeface myFont; 
	/**
	 * Back's sound follows SoundManager's global mute flag rather than the muteSound argument.
	 */
	public previewDialog(Context context, Bitmap image, Typeface Font, boolean muteSound) {
		super(context);
		this.image = image;
		myFont = Font;		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.previewdialog);
		setTitle("Preview");
		//Set volume control to music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ImageView iv = (ImageView)findViewById(R.id.image);
		// The bitmap is shown as given; the dialog keeps a reference but never recycles it, so the
		// caller owns its lifetime.
		iv.setImageBitmap(image);

		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new Back());
		back.setTypeface(myFont);
	 }
	
	
	/** Listener for Okay Button*/
	private class Back implements View.OnClickListener {
		 @Override
		 public void onClick(View v) {
			 SoundManager.playSound(SoundManager.PRESSBUTTON);
			 // Closing leaves the caller's screen and bitmap untouched.
			 dismiss();
		 }
	}

}
