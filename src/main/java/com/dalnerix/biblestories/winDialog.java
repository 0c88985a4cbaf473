/*
 * Shows an end-of-level dialog with a message, picture, name and optional star, and passes the
 * player's choice back through ReadyListener. The constructor only stores its arguments, and
 * onCreate builds the views from them when the dialog is first shown. The next button calls
 * ready(true). The back button calls replay() and plays a button sound. Both buttons then dismiss
 * the dialog.
 */
package com.dalnerix.biblestories;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class winDialog extends Dialog {
    /**
     * Callback interface for when the user is ready.
     */
    public interface ReadyListener {
        public void ready(boolean proceed);

        public void replay();
    }

    /**
     * When false, the dialog says the level was unlocked in the level selector; when true, it says
     * the level was completed.
     */
    private boolean replaylevel;
    private ReadyListener readyListener;
    private Bitmap image;
    private Typeface myFont;
    private String pictureName;
    private boolean haveStar=false;

    public winDialog(Context context, boolean level, ReadyListener readyListener, Typeface myFont, Bitmap image, String name, boolean havestar) {

        super(context);
        this.readyListener = readyListener;
        this.image = image;
        this.replaylevel = level;
        this.myFont = myFont;
        this.pictureName = name;
        this.haveStar = havestar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.windialog);
        setTitle("Congratulations");
        // While this dialog is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new Replay());
        back.setTypeface(myFont);
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new Next());
        next.setTypeface(myFont);
        TextView text = (TextView) findViewById(R.id.text);
        TextView tvPictureName = (TextView) findViewById(R.id.clubName);
        // pictureName is parsed as HTML, so any markup or links in it render; the movement method
        // below makes those links clickable.
        tvPictureName.setText(Html.fromHtml(pictureName));
        tvPictureName.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView imgStar = (ImageView) findViewById(R.id.imgStar);

        // GONE removes the star's space from the layout; the nostar image is still set on the
        // hidden view.
        if(haveStar) {
            imgStar.setVisibility(View.VISIBLE);
            imgStar.setImageResource(R.drawable.ic_star);
        } else {
            imgStar.setVisibility(View.GONE);
            imgStar.setImageResource(R.drawable.ic_nostar);
        }
        ImageView iv = (ImageView) findViewById(R.id.image);
        iv.setImageBitmap(image);

        if (replaylevel == false) {
            text.setText("Congratulations, this level has been unlocked in the level selector!");
        } else {
            text.setText("Congratulations, you have completed this level!");
        }
    }

    private class Next implements View.OnClickListener {
        public void onClick(View v) {
            // This class only ever passes true to ready; no path here sends false.
            readyListener.ready(true);
            dismiss();
        }
    }

    private class Replay implements View.OnClickListener {
        public void onClick(View v) {
            // The listener runs before dismiss, so the caller reacts while the dialog is still
            // showing. Only this button plays the press sound.
            readyListener.replay();
            SoundManager.playSound(SoundManager.PRESSBUTTON);
            dismiss();
        }
    }

}
