/*
 * Runs the title screen: a full-screen MyView with a row of icon ads and a bottom banner laid over
 * it, plus a reward prompt. onCreate builds the view, adds both ad areas, and creates a Riward
 * that shows an install-and-launch offer tied to the "score" preferences; onResume then asks that
 * same Riward to confirm the target package each time the screen returns. The back key is
 * intercepted to show one of two randomly picked promotion dialogs, and the negative button of
 * either one finishes the activity.
 */
package in.zenrolin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad_stir.AdstirView;

import java.util.Random;

public class TitleActivity extends Activity {

	private SharedPreferences mSettings;
	private SharedPreferences.Editor mSettingsEditor;
	private static final String MODE_SETTINGS = "score";


	boolean p_installed = false;
	boolean b_install = false;
	boolean p_pointed = false;
	private SharedPreferences gal;
	private SharedPreferences.Editor galEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ステータスバーの非表示
		Window mWindow = getWindow();
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 画面の生成
		MyView mView = new MyView(this);
		setContentView(mView);




		float width_p = this.getResources().getDisplayMetrics().widthPixels;
		float height_p = this.getResources().getDisplayMetrics().heightPixels;

		// 広告サイズ調整
		float w_p = width_p / 480;
		float h_p = height_p / 800;


		// 広告の表示――――――――――――――――――――――――――――――――――――
		icon_ad();
		// Icon ads first, then the banner; both are added over mView with addContentView.
		baner();

		// コスプレクエストインストールしてね！！

		String message = "コスプレクエストを" +
				"インストール後起動して" + "\n" +
				"5000ポイントGETしよう！";
		// Created here and used by onResume, which always runs after onCreate, so riward is
		// non-null there.
		riward = new Riward(this,"gal");
		// Uses the "score" preferences name and the same package that onResume confirms.
		riward.riward_ad(this, 3, "score", "in.cosplay_quest", message);

	}

	Riward riward;
	@Override
	public void onResume(){
		super.onResume();
		// Checked again each time the activity comes to the front, with the package given in
		// onCreate.
		riward.riward_confirm(this,"in.cosplay_quest");

	}

	public void onPause() {
		super.onPause();


	}

	protected void onDestroy() {

		super.onDestroy();
		// Hides the icon ad row as the activity is torn down.
		icon_ad_del();
		finish();
	}

	TextView mDisplay;
	DisplayMetrics metrics;

	// パラメータの設定――――――――――――――――――――――――――――――――――――
	private AdstirView adstirView;
	int ad_height;

	public void baner() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// 50 dp as pixels; density 3.0 gives 150.
		ad_height = (int) (50 * metrics.density);



		adstirView = new AdstirView(this, "YOUR_ADSTIR_MEDIA_ID",
				1);

		float width_p = this.getResources().getDisplayMetrics().widthPixels;
		float height_p = this.getResources().getDisplayMetrics().heightPixels;

		// 広告サイズ調整
		float w_p = width_p / 480;
		float h_p = height_p / 800;

	    FrameLayout.LayoutParams ad_layout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ad_height, Gravity.LEFT | Gravity.BOTTOM);
		// Bottom-left, layered over the content added earlier.
		addContentView(adstirView, ad_layout);

	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	AsyncTask<Void, Void, Void> mRegisterTask;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Back never reaches the default handling, so it does not close the screen by itself; only
		// a dialog's negative button calls finish.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			Random rnd = new Random();
			// 0 or 1, each with equal odds, chooses which promotion is shown.
			int ran = rnd.nextInt(2);

			switch(ran){
			case 0:

				alertDialog.setIcon(R.drawable.apps1);
				alertDialog.setTitle("たけのこおやじ");
				alertDialog.setMessage("たけのこおやじを探してみませんか？");
				alertDialog.setPositiveButton("インストールする",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.d("AlertDialog", "Positive which :" + which);
						// Opens the store listing through an ACTION_VIEW intent.
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.bamboo");
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);

					}
				});

				alertDialog.setNegativeButton("アプリを終了する。",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.d("AlertDialog", "Negative which :"  + whichButton);
						// Finishes this activity.
						finish();

					}
				});

				alertDialog.show();

				break;

			case 1:

				alertDialog.setIcon(R.drawable.apps2);
				alertDialog.setTitle("てんあく【無料育成ゲーム】");
				alertDialog.setMessage("あなたは、天使派！？それとも悪魔派！？\n" +
						"可愛らしい天使・悪魔を育てる無料育成ゲーム！\n" +
						"天使に育てるのも、悪魔に育てるのも、あなたの行動しだいです！");
				alertDialog.setPositiveButton("インストールする",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.d("AlertDialog", "Positive which :" + which);
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.bring");
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);

					}
				});

				alertDialog.setNegativeButton("アプリを終了する。",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.d("AlertDialog", "Negative which :"  + whichButton);
						finish();

					}
				});

				alertDialog.show();
				break;

			}
			// Consumes back whichever dialog was shown.
			ret = true;
		} else {

			// Every other key keeps the platform's default handling.
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}


	private static int AD_ICON_X = 55;
	/**
	 * Same icon layout as the game screen but lower, at design y 300; with h_p = 2.0 the top
	 * margin is 600 pixels.
	 */
	private static int AD_ICON_Y = 300;
	private static int AD_ICON_SIZE = 70;
	private static int AD_S_SIZE = 10;
	private static int AD_ICON_N = 3;

	String apps = "apps81";
	String add1 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=ad1";
	String add2 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=ad2";
	String add3 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=ad3";
	String add4 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=ad4";

	String adi1 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=adi1";
	String adi2 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=adi2";
	String adi3 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=adi3";
	String adi4 = "http://apps.example/touhou/adnet/" + apps + "/ctcount/?id=adi4";

	Adview ad;
	FrameLayout.LayoutParams layout;
	public void icon_ad() {
		float width_p = getResources().getDisplayMetrics().widthPixels;
		float height_p = getResources().getDisplayMetrics().heightPixels;

		float w_p = width_p / 800;
		float h_p = height_p / 480;

		// (AD_ICON_SIZE + AD_S_SIZE) × (AD_ICON_N + 1) × w_p wide, e.g. 80 × 4 × 1.5 = 480 pixels,
		// and one icon tall.
		layout = new FrameLayout.LayoutParams(
				(int)(AD_ICON_SIZE * w_p * (AD_ICON_N + 1) + AD_S_SIZE * w_p * (AD_ICON_N + 1)),
				(int)(AD_ICON_SIZE * w_p), Gravity.LEFT | Gravity.TOP);

		layout.leftMargin = (int)(AD_ICON_X * w_p);
		layout.topMargin = (int)(AD_ICON_Y * h_p);

		// Kept in a field so icon_ad_del can hide it later.
		ad = new Adview(this);

		IconAd add = new IconAd(this);
		// Passes the icon count, icon width and height, spacing, the layout and the view that
		// icon_ad_del later hides.
		add.add_ad(AD_ICON_N,(int)(AD_ICON_SIZE * w_p),(int)(AD_ICON_SIZE * w_p),
				(int)(AD_S_SIZE * w_p),layout,ad);

	}

	public void icon_ad_del() {
		if (ad != null) {
			// Only a visible row is hidden; GONE also frees its layout space.
			if (ad.getVisibility() == View.VISIBLE) {
				ad.setVisibility(View.GONE);
			}
		}
	}

}
