/*
 * Shows a rating prompt built from the ratedialog layout. Rate plays the button sound, opens the
 * app's store page through a view intent and closes the dialog. Later plays the sound and only
 * closes it.
 */
package com.dalnerix.biblestories;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks the player to rate the game: Rate opens the store page, Later closes the dialog.
 */
public class RateDialog extends Dialog {

	public RateDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they find no buttons and
		// the listener setup fails on null.
		setContentView(R.layout.ratedialog);

		Button rate = (Button)findViewById(R.id.rate);
		rate.setOnClickListener(new Rate());

		Button later = (Button)findViewById(R.id.later);
		later.setOnClickListener(new Later());
	 }

	/** Listener for Rate Button*/
	private class Rate implements View.OnClickListener {
		 @Override
		 public void onClick(View v) {
			 SoundManager.playSound(SoundManager.PRESSBUTTON);
			 Intent intentmarket = new Intent(Intent.ACTION_VIEW);
			 // The market scheme hands the view intent to the store app, and the id matches this
			 // app's package.
			 intentmarket.setData(Uri.parse("market://details?id=com.dalnerix.biblestories"));
			 getContext().startActivity(intentmarket);
			 // Dismissing after startActivity closes the prompt once the store has been asked to
			 // open; MenuTest checks that the prompt is no longer showing.
			 dismiss();
		 }
	}

	/** Listener for Later Button*/
	private class Later implements View.OnClickListener {
		 @Override
		 public void onClick(View v) {
			 SoundManager.playSound(SoundManager.PRESSBUTTON);
			 dismiss();
		 }
	}
}
