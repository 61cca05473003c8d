/*
 * Grants a one-time bonus of 5000 points to the int stored under a caller-chosen preference key,
 * once a promoted app has been installed through an offer dialog. The grant is a two-step
 * handshake kept in preferences. riward_ad shows the offer and, on acceptance, sets b_install_3
 * and opens the store page. A later riward_ad or riward_confirm finds the package installed and
 * adds the points. Setting p_pointed_3 then turns both methods into no-ops. All checks and dialogs
 * run on the looper of the thread that built the object.
 */
package in.zenrolin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;
import java.util.Random;

public class Riward {
	private String pack = new String();
	/**
	 * Mirrors of persisted flags; they are reloaded from preferences at the start of each check,
	 * so the stored values are authoritative.
	 */
	private boolean b_install_3 = false; // インストールボタンを押したか
	private boolean p_pointed_3 = false; // 同じパッケージに対してポイント付与されたか
	private boolean p_installed_3 = false;		// 対象アプリがインストール済みか
	byte[] result = null;
	byte[] result2 = null;
	private String[] ad_url;
	/**
	 * Preference key of the score; only riward_ad sets it, and riward_confirm reads whatever value
	 * is left from the last riward_ad call.
	 */
	private String KEY;

	private String MODE_SETTINGS;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mSettingsEditor;
    /**
     * Created during construction, so it posts to the constructing thread's looper, typically the
     * UI thread when built from an activity.
     */
    private Handler mHandler=new Handler();
	private Bitmap adBitmap;


	public Riward(Activity act, String share){
		MODE_SETTINGS = share;
		// The preferences file name comes from the caller, so flags and score share whichever file
		// is passed in.
		mSettings = act.getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
		mSettingsEditor = mSettings.edit();

		b_install_3 = mSettings.getBoolean("b_install_3", false);
		p_pointed_3  = mSettings.getBoolean("p_pointed_3", false);

		adBitmap = BitmapFactory.decodeResource(act.getResources(),R.drawable.apps);		//アプリリワード取得用  アイコン
		ad_url = new String[5];			// リワードUrl用配列
		ad_url[0] = "http://rewards.example/touhou/ad_riward/icon.png";
		ad_url[1] = "http://rewards.example/touhou/ad_riward/message.txt";		//  メッセージ
		ad_url[2] = "http://rewards.example/touhou/ad_riward/title.txt";			//  タイトル
		ad_url[3] = "http://rewards.example/touhou/ad_riward/pack.txt";
		ad_url[4] = "http://rewards.example/touhou/ad_riward/onoff.txt";
	}
	/*
	 * 指定したアプリがインストール済みならポイントを付与する
	 */
	public void riward_confirm(final Activity act, final String pack_name){

	// The background thread only posts, so the check itself runs on the handler's thread, where
	// Toasts and dialogs can be shown.
	new Thread(new Runnable(){

		public void run() {
			mHandler.post(new Runnable() {

				public void run() {

					// pointed 初期化
					b_install_3 = mSettings.getBoolean("b_install_3", false);
					p_pointed_3  = mSettings.getBoolean("p_pointed_3", false);
					// After points have been granted once, neither the check nor the toast happens
					// again.
					if (p_pointed_3 == false) {
						// インストール済みか否かの判定にgetPackageManagerを使う
						PackageManager pm = act.getPackageManager();

						// インストール済みのパッケージを確認
						List<ApplicationInfo> list =
							pm.getInstalledApplications(0);
						 for (ApplicationInfo ai : list) {
							 Log.i("PackageManagerTest", ai.packageName);
						 }

						// 指定したアプリがインストール済みか否かを判定
						try {
							// Throws NameNotFoundException when the package is absent; that path
							// leaves p_installed_3 false.
							pm.getApplicationInfo(pack_name, 0);
							Log.i("PackageManagerTest", pack_name + "is found");

							// 登録済みで未ポイント化
							if (b_install_3) {
								// For example, a stored score of 12000 becomes 17000.
								int total_score = mSettings.getInt(KEY, 0);
								total_score += 5000;
								mSettingsEditor.putInt(KEY, total_score);
								mSettingsEditor.commit();

								// ポイント付与済み判定
								p_pointed_3 = true;
								// Persisted right after the score so that later calls skip the
								// grant, which prevents double crediting.
								mSettingsEditor.putBoolean("p_pointed_3", p_pointed_3);
								mSettingsEditor.commit();
								Toast.makeText(act, "5000ポイント付与されました！", Toast.LENGTH_LONG).show();
							}
							p_installed_3 = true;

							// 未登録
						} catch (PackageManager.NameNotFoundException e) {
							Log.i("PackageManagerTest", pack_name + "is not found");
							p_installed_3 = false;
						}
					}
				}
			});
		}
	}).start();
}

/**
 * Same check as riward_confirm, but it also remembers the score key and shows the offer dialog
 * when the package is missing.
 */
public void riward_ad(final Activity act, final int n, String key, final String pack_name, final String message){

	KEY = key;
	new Thread(new Runnable(){

		public void run() {
			mHandler.post(new Runnable() {

				public void run() {

					Random rand = new Random();
					// nextInt requires n > 0, otherwise it throws IllegalArgumentException; the
					// value lies in 1..n.
					int randomNumber = rand.nextInt(n) + 1;

						// pointed 初期化
						b_install_3 = mSettings.getBoolean("b_install_3", false);
						p_pointed_3  = mSettings.getBoolean("p_pointed_3", false);
						if (p_pointed_3 == false) {
							// インストール済みか否かの判定にgetPackageManagerを使う
							PackageManager pm = act.getPackageManager();

							// インストール済みのパッケージを確認
							List<ApplicationInfo> list =
								pm.getInstalledApplications(0);
							 for (ApplicationInfo ai : list) {
								 Log.i("PackageManagerTest", ai.packageName);
								 Log.d("ab", ""+pack_name);
							 }

							// 指定したアプリがインストール済みか否かを判定
							try {
								pm.getApplicationInfo(pack_name, 0);
								Log.i("PackageManagerTest", pack_name + " is found");

								// 登録済みで未ポイント化
								if (b_install_3) {
									int total_score = mSettings.getInt(KEY, 0);
									total_score += 5000;
									mSettingsEditor.putInt(KEY, total_score);
									mSettingsEditor.commit();

									// ポイント付与済み判定
									p_pointed_3 = true;
									mSettingsEditor.putBoolean("p_pointed_3", p_pointed_3);
									mSettingsEditor.commit();
									Toast.makeText(act, "5000ポイント付与されました！", Toast.LENGTH_LONG).show();
								}
								p_installed_3 = true;

								// 未登録
							} catch (PackageManager.NameNotFoundException e) {
								Log.i("PackageManagerTest", pack_name + " is not found");
								p_installed_3 = false;
							}
							// The offer appears on every call while the package is missing and no
							// points have been granted.
							if (p_installed_3 == false) {
								ImageView iv = new ImageView(act);
								iv.setImageBitmap(adBitmap);
								iv.setScaleType(ImageView.ScaleType.FIT_XY);
								iv.setAdjustViewBounds(true);
                                AlertDialog.Builder ad = new AlertDialog.Builder(act);
                                Dialog dialog = new Dialog(act);
                            	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                ad.setView(iv);
                                ad.setTitle("【期間限定】アプリインストールでポイントGET！");
								ad.setMessage(message);
								ad.setPositiveButton("インストールする", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										Log.d("AlertDialog","Positive which :" + which);
										// Recorded before leaving for the store so that a later
										// check can award the points once the app is present.
										mSettingsEditor.putBoolean("b_install_3", true);
										mSettingsEditor.commit();
										// The market scheme opens the store's details page for the
										// package, with a referrer parameter attached.
										Uri uri = Uri.parse("market://details?id="+pack_name+"&referrer=esriward");
										Intent i = new Intent(Intent.ACTION_VIEW, uri);
										act.startActivity(i);
									}
								});
								ad.setNegativeButton("しない", new DialogInterface.OnClickListener() {

                                	// Declining changes nothing, so the dialog is offered again on
                                	// the next call.
                                	public void onClick(DialogInterface dialog, int which) {
                                    	Log.d("AlertDialog","Negative which :" + which);
									}
								});
								ad.show();
							}

						}
				}
			});
		}
	}).start();
}

}
