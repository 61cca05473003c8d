/*
 * Draws up to four icon bitmaps side by side along the top of the view, and opens a linked address
 * when one is tapped. IconAd fills myBitmap, a_dx, a_dy, ad_n and a_s on the handler thread before
 * it adds the view. onDraw and onTouchEvent both work out slot positions from slot 0's width and
 * the spacing. The four addresses are read from the owning TitleActivity.
 */
package in.zenrolin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class Adview  extends View {
	Paint paint = new Paint();
	public    Bitmap[] myBitmap = new Bitmap[4];
	public int[] a_dx = new int[4];
	public int[] a_dy = new int[4];
	public int ad_n;
	public int a_s;

	private TitleActivity act;
	Context mContext;

	public Adview(Context context) {
		super(context);
		// The view must be built with a TitleActivity as its context; any other context throws
		// ClassCastException on this cast.
		act = (TitleActivity)context;

		mContext = context;
	}

	@Override
	protected void onDraw(Canvas c) {
		// With no bitmap in slot 0, nothing is drawn at all, because slot 0's size forms the
		// source rectangle for every slot.
		if (myBitmap[0] == null) return;
		int w = myBitmap[0].getWidth();
		int h = myBitmap[0].getHeight();
		Rect src = new Rect(0, 0, w, h);

		// ad_n is the last slot index, so the loop is inclusive. Slot i spans x from
		// i*(a_dx[0]+a_s) for a_dx[0] pixels; with 48 and 8, slot 2 is 112 to 160. Every slot uses
		// slot 0's size. A slot whose icon did not come stays empty.
		for (int i = 0; i <= ad_n; i++) {
			if (myBitmap[i] == null) continue;
			switch (i) {
			case 0 : {
				Rect dst1 = new Rect(0,0,a_dx[0],a_dy[0]);
				c.drawBitmap(myBitmap[i],src,dst1,paint);
			}
			break;

			case 1 : {
				Rect dst2 = new Rect(a_s + a_dx[0],0,a_dx[0] * 2 + a_s,a_dy[0]);
				c.drawBitmap(myBitmap[i],src,dst2,paint);
			}
			break;

			case 2 : {
				Rect dst3 = new Rect(a_s * 2 + a_dx[0] * 2,0,a_dx[0] * 3 + a_s * 2,a_dy[0]);
				c.drawBitmap(myBitmap[i],src,dst3,paint);
			}
			break;

			case 3 : {
				Rect dst4 = new Rect(a_s * 3 + a_dx[0] * 3,0,a_dx[0] * 4 + a_s * 3,a_dy[0]);
				c.drawBitmap(myBitmap[i],src,dst4,paint);
			}
			break;

			default : {}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchX = (int)event.getX();
		int touchY = (int)event.getY();

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN : {
			// The bounds are strict, and the y test uses only slot 0's height. With a_dx[0] 48 and
			// a_s 8, slot 1 answers only for x from 57 to 103, so a tap at x 50 lands in the gap
			// and does nothing.
			if (touchX > 0 && touchX < a_dx[0] && touchY > 0 && touchY < a_dy[0]) {
				Uri uri = Uri.parse(act.add1);
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				mContext.startActivity(i);
				break;
			}

			if (touchX > (a_dx[0] + a_s) && touchX < a_dx[0] * 2 + a_s && touchY > 0 && touchY < a_dy[0]) {
				Uri uri = Uri.parse(act.add2);
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				mContext.startActivity(i);
				break;
			}

			if (touchX > (a_dx[0] * 2 + a_s * 2) && touchX < a_dx[0] * 3 + a_s * 2 && touchY > 0 && touchY < a_dy[0]) {
				Uri uri = Uri.parse(act.add3);
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				mContext.startActivity(i);
				break;
			}

			if (touchX > (a_dx[0] * 3 + a_s * 3) && touchX < a_dx[0] * 4 + a_s * 3 && touchY > 0 && touchY < a_dy[0]) {
				Uri uri = Uri.parse(act.add4);
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				mContext.startActivity(i);

				break;
			}

			break;
		}

		default : {}

		}

		// Returning false on ACTION_DOWN means the view gets no later events from the same
		// gesture.
		return false;
	}

}
