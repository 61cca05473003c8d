/*
 * Robolectric tests of the title screen, plus helpers that other screens' tests use to reach their
 * screens from it. launch starts the app from its launcher intent and waits until the install
 * reward offer appears; tap sends one touch and returns the activity that touch started. The tests
 * cover the title drawing, the banner and icon row, each button's screen, the back-key dialog, the
 * reward granted after installing from the offer, and icon downloads served by a local HTTP
 * server.
 */
package in.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ad_stir.AdstirView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleActivityTest {

	/**
	 * The title of the install reward offer dialog, which is the sign launch waits for.
	 */
	static final String REWARD_TITLE = "【期間限定】アプリインストールでポイントGET！";

	/** Runs the main looper until done holds, as the device would while worker threads post to it. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// Runs up to 500 rounds of 10 ms, about five seconds, so that background threads have real
		// time to post back. The assert fails the test if done never holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static boolean rewardShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// False when no dialog exists yet, or when the latest dialog is a different one, such as
		// the back-key dialog.
		return d != null && REWARD_TITLE.equals(shadowOf(d).getTitle().toString());
	}

	static ViewGroup content(TitleActivity title) {
		return title.findViewById(android.R.id.content);
	}

	static ActivityController<TitleActivity> launch() throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent must name TitleActivity, so the manifest's launcher entry is checked
		// too.
		Intent start = app.getPackageManager().getLaunchIntentForPackage("in.zenrolin");
		assertEquals(TitleActivity.class.getName(), start.getComponent().getClassName());
		ActivityController<TitleActivity> c = Robolectric.buildActivity(TitleActivity.class, start).setup();
		until(TitleActivityTest::rewardShown);
		return c;
	}

	static Intent tap(View v, int x, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Robolectric records started activities in order. This takes the next one, or returns
		// null if the touch started none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void launcherShowsTitleBannerIconRowAndRewardOffer() throws Exception {
		TitleActivity title = launch().get();
		View view = content(title).getChildAt(0);
		assertTrue(view instanceof MyView);
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		assertEquals(Color.rgb(0x8e, 0x24, 0xaa), shot.getPixel(670, 80));
		// The banner view is added as the second child.
		assertTrue(content(title).getChildAt(1) instanceof AdstirView);
		// Offline, the icon downloads fail and the row is added empty.
		until(() -> content(title).getChildCount() == 3);
		Adview row = (Adview) content(title).getChildAt(2);
		assertNull(row.myBitmap[0]);
		assertEquals(3, row.ad_n);
	}

	@Test
	public void titleButtonsOpenTheirScreens() throws Exception {
		TitleActivity title = launch().get();
		View view = content(title).getChildAt(0);
		// The buttons share x 670: y 130 opens Gallery, 250 opens the recommended-apps list and
		// 360 opens the ranking. None of these taps closes the title.
		assertEquals(Gallery.class.getName(), tap(view, 670, 130).getComponent().getClassName());
		Intent pr = tap(view, 670, 250);
		assertEquals("jp.co.cayto.appc.sdk.android.WebViewActivity", pr.getComponent().getClassName());
		assertEquals("pr_list", pr.getStringExtra("type"));
		assertEquals(Granking.class.getName(), tap(view, 670, 360).getComponent().getClassName());
		assertFalse(title.isFinishing());
		// On a button's edge, or anywhere else, the game's select screen starts and the title closes.
		assertEquals(SelectActivity.class.getName(), tap(view, 670, 305).getComponent().getClassName());
		assertTrue(title.isFinishing());
	}

	@Test
	public void backKeyDialogEndsTheAppOrOpensTheStore() throws Exception {
		TitleActivity title = launch().get();
		// Back is consumed and opens a dialog that is not the reward offer.
		assertTrue(title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(rewardShown());
		// The positive button opens the store page and keeps the title open. The negative button,
		// pressed after a second back, finishes the title.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=in.b"));
		assertFalse(title.isFinishing());

		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(title.isFinishing());
	}

	/**
	 * Registers the package with Robolectric's package manager, so a check for that installed
	 * package succeeds.
	 */
	static void install(String pack) {
		PackageInfo info = new PackageInfo();
		info.packageName = pack;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pack;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static int points() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gal", 0).getInt("score", 0);
	}

	/** Resumes the title and lets the reward check that it starts run. */
	static void resume(ActivityController<TitleActivity> c) throws InterruptedException {
		// Toasts are cleared first, so a null latest toast means this resume showed none.
		ShadowToast.reset();
		c.pause().resume();
		// Thirty rounds of idling and 10 ms sleeps give a background check time to post its
		// result.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void rewardIsGrantedOnceAfterInstallFromTheOffer() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("gal", 0).edit().putInt("score", 700).commit();
		ActivityController<TitleActivity> c = launch();
		// Accepting the offer records b_install_3 and opens the app's store page through a market
		// URI.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("gal", 0).getBoolean("b_install_3", false));
		Intent market = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=in.cosplay_quest&referrer=esriward", market.getDataString());
		// The app is not yet installed, so no points are granted.
		resume(c);
		assertEquals(700, points());

		install("in.cosplay_quest");
		resume(c);
		// Once installed after accepting, 5000 is added to 700, giving 5700, with a toast.
		assertEquals(5700, points());
		assertEquals("5000ポイント付与されました！", ShadowToast.getTextOfLatestToast());
		// A later resume grants nothing more and shows no toast.
		resume(c);
		assertEquals(5700, points());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void installedWithoutTheOfferGrantsNothingAndShowsNoOffer() throws Exception {
		install("in.cosplay_quest");
		// The offer was never accepted, so the installed package earns nothing, and with the
		// package already installed no offer dialog opens.
		ActivityController<TitleActivity> c = Robolectric.buildActivity(TitleActivity.class).setup();
		resume(c);
		assertEquals(0, points());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void iconRowDrawsTheIconsThatCameAndOpensTheTappedIconsLink() throws Exception {
		// A 16x16 red PNG used for the served icons.
		Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, which is read back below.
		com.sun.net.httpserver.HttpServer server =
				com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		// icon2 is no image and icon3 is not served; icon0 and icon1 come.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("3")) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				// Three bytes that are not an image, so that icon fails to decode.
				byte[] body = path.endsWith("2") ? new byte[] {1, 2, 3} : png.toByteArray();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		ActivityController<TitleActivity> c = Robolectric.buildActivity(TitleActivity.class);
		TitleActivity title = c.get();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon";
		// The icon URLs are set before setup, so onCreate starts its downloads from this server.
		title.adi1 = base + 0;
		title.adi2 = base + 1;
		title.adi3 = base + 2;
		title.adi4 = base + 3;
		try {
			c.setup();
			until(() -> content(title).getChildCount() == 3);
		} finally {
			// The server is stopped even if the row never appears.
			server.stop(0);
		}
		Adview row = (Adview) content(title).getChildAt(2);
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		content(title).draw(new Canvas(shot));
		// The row is at (55, 300), with 70-pixel icons 10 pixels apart.
		assertEquals(Color.RED, shot.getPixel(55 + 35, 335));
		assertEquals(Color.RED, shot.getPixel(135 + 35, 335));
		assertTrue(shot.getPixel(215 + 35, 335) != Color.RED);
		assertTrue(shot.getPixel(295 + 35, 335) != Color.RED);
		// Taps are relative to the row. x 35 and 115 hit the first and second icons, x 75 falls in
		// the gap between them, and y 70 is just below a 70-pixel icon. The last two taps start
		// nothing.
		assertEquals(title.add1, tap(row, 35, 35).getDataString());
		assertEquals(title.add2, tap(row, 115, 35).getDataString());
		assertNull(tap(row, 75, 35));
		assertNull(tap(row, 35, 70));
	}
}
