package com.dalnerix.biblestories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.widget.ImageView;

public class SmuzzlePiece extends ImageView {
	
	private Bitmap mImage;
	private Point mStartPosition = new Point();//Vi tri hien tai cua manh ghep = vi tri bat dau
	
	public SmuzzlePiece(Context context) {
		super(context);
		
	}
	
	/**
	 * pos is kept by reference, so later changes to that Point move the drawn image.
	 */
	public void setImage(Bitmap piece_img, Point pos) {
		
		this.mImage = piece_img;
		this.mStartPosition = pos; //Set vi tri ban dau	
	}
	
	public void moveImage(Point newPosition){ // dung de move manh ghep // di chuyen vi tri manh ghep
		mStartPosition = newPosition;
		invalidate(); 
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		if (this.mImage != null) {
			// Draws at mStartPosition in the view's own coordinates; nothing is drawn until
			// setImage gives a bitmap.
			canvas.drawBitmap(this.mImage, this.mStartPosition.x, mStartPosition.y, null);
		}
		
	}

}
