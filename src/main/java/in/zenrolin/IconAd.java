/*
 * Downloads up to four icon images on a background thread. The handler thread then scales them,
 * hands them and their sizes to an Adview, and adds that view to the activity's content. The
 * addresses come from TitleActivity at construction.
 */
package in.zenrolin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class IconAd {
	Handler mHandler = new Handler();
	public Bitmap[] adBitmap = new Bitmap[4];
    String[] ad_url ;

    private TitleActivity act;
	Context mContext;

	public IconAd(Context context) {
		// The context must be a TitleActivity; the four icon addresses are copied from it here.
		act = (TitleActivity)context;
		mContext = context;

		ad_url = new String[] {
			 act.adi1,
			 act.adi2,
			 act.adi3,
			 act.adi4
		};
	}

	/**
	 * Every array holds four entries, so n must be 0 to 3.
	 */
	public void add_ad(
		final int n,      //アドの数-1を設定(0～)
		final int dx,     //アイコンの幅
		final int dy,     //アイコンの高さ
		final int as,     //アイコンの表示間隔
		final ViewGroup.LayoutParams layout,
		final Adview ad
		)
		{
		new Thread(new Runnable() {
			 public void run() {
				  // One IOException ends the loop, so the failing icon and every icon after it
				  // stay null.
				  try {
					  for(int i = 0; i <= n ; i++) {
						  URL url = new URL(ad_url[i]);

						  HttpURLConnection connection =
						  (HttpURLConnection)url.openConnection();
						  connection.setDoInput(true);
						  connection.connect();
						  InputStream input = connection.getInputStream();

						  adBitmap[i] = BitmapFactory.decodeStream(input);
					  }
				  } catch (IOException e) {

				  }
				  // The view updates are posted to mHandler, which runs on the thread that created
				  // this object.
				  mHandler.post(new Runnable() {
				   public void run() {
					    for(int i = 0; i <= n ; i++) {
						 if(adBitmap[i] != null) {
						  adBitmap[i] =
						  Bitmap.createScaledBitmap(adBitmap[i], dx, dy, true);

						  ad.a_dx[i] = dx;
						  ad.a_dy[i] = dy;
						  ad.myBitmap[i] = adBitmap[i];
						 }
					    }
	 	                // ad_n is set to n even if some downloads failed; Adview leaves their slots empty.
	 	                ad.ad_n = n;
					    ad.a_s = as;
			          ((Activity)mContext).addContentView(ad,layout);
				   }
				  });

			 }
			}).start();

	 }



}
