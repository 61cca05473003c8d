/*
 * Hosts the game screen MySampleView in a full-screen, title-less window and lays a banner ad over
 * its bottom-left corner. onCreate sets the window flags, installs the view, then calls baner,
 * which adds the banner with addContentView so it sits above the game view. icon_ad and
 * icon_ad_del place and hide a row of icon ads using the same 800x480 scaling as the game screens.
 */
package in.zenrolin;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ad_stir.AdstirView;

public class SurfaceSample extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ステータスバーの非表示
		Window mWindow = getWindow();
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 画面の生成
		MySampleView mSampleView = new MySampleView(this);
		setContentView(mSampleView);

		// 広告の表示――――――――――――――――――――――――――――――――――――
		baner();
	}

	public void onPause() {
		super.onPause();

	}

	public void onStop() {
		super.onStop();
	}

	String apps = "apps81";
	String add1 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=ad1";
	String add2 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=ad2";
	String add3 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=ad3";
	String add4 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=ad4";

	String adi1 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=adi1";
	String adi2 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=adi2";
	String adi3 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=adi3";
	String adi4 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=adi4";
	// パラメータの設定――――――――――――――――――――――――――――――――――――
	private AdstirView adstirView;
	int ad_height;

	public void baner() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// Banner height is 50 dp in pixels, e.g. density 2.0 gives 100.
		ad_height = (int) (50 * metrics.density);
		adstirView = new AdstirView(this, "YOUR_ADSTIR_MEDIA_ID",
				1);

		float width_p = getResources().getDisplayMetrics().widthPixels;
		float height_p = getResources().getDisplayMetrics().heightPixels;

		float w_p = width_p / 480;
		float h_p = height_p / 800;

		FrameLayout.LayoutParams ad_layout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ad_height, Gravity.LEFT | Gravity.BOTTOM);
		// Added after setContentView, so the banner is layered over the game view rather than
		// replacing it.
		addContentView(adstirView, ad_layout);

	}

	public void baner_visible() {
	}

	private static int AD_ICON_X = 55;
	private static int AD_ICON_Y = 150;
	private static int AD_ICON_SIZE = 70;
	private static int AD_S_SIZE = 10;	
	private static int AD_ICON_N = 3;

	//ad icon
	Adview ad;
	FrameLayout.LayoutParams layout;
	public void icon_ad() {
		float width_p = getResources().getDisplayMetrics().widthPixels;
		float height_p = getResources().getDisplayMetrics().heightPixels;

		float w_p = width_p / 800;
		float h_p = height_p / 480;

		// Width covers AD_ICON_N + 1 icon-plus-gap slots; at w_p = 1.0 that is (70 + 10) × 4 = 320
		// pixels, and the height is one icon.
		layout = new FrameLayout.LayoutParams(
				(int)(AD_ICON_SIZE * w_p * (AD_ICON_N + 1) + AD_S_SIZE * w_p * (AD_ICON_N + 1)),
				(int)(AD_ICON_SIZE * w_p), Gravity.LEFT | Gravity.TOP);

		layout.leftMargin = (int)(AD_ICON_X * w_p);
		// Top-left offset in design units, scaled like the game's images.
		layout.topMargin = (int)(AD_ICON_Y * h_p);

		ad = new Adview(this);

		IconAd add = new IconAd(this);
		add.add_ad(AD_ICON_N,(int)(AD_ICON_SIZE * w_p),(int)(AD_ICON_SIZE * w_p),
				(int)(AD_S_SIZE * w_p),layout,ad);

	}

	public void icon_ad_del() {
		// Does nothing if icon_ad was never called, since ad is then null.
		if (ad != null) {
			if (ad.getVisibility() == View.VISIBLE) {
				ad.setVisibility(View.GONE);
			}
		}
	}
}
