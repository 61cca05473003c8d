/*
 * Robolectric tests of the ranking screen Granking, opened with the intent the title starts on a
 * tap at (670, 360). The first test checks that its WebView loads the bundled page and that the
 * script bridge andjs returns stored scores, for every getter the page names. The second checks
 * which links stay in the WebView and which open outside, and that back returns to the title.
 */
package in.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GrankingTest {

	Granking open() throws Exception {
		TitleActivity title = TitleActivityTest.launch().get();
		Intent intent = TitleActivityTest.tap(TitleActivityTest.content(title).getChildAt(0), 670, 360);
		return Robolectric.buildActivity(Granking.class, intent).setup().get();
	}

	@Test
	public void rankingPageReadsTheStoredScoresThroughTheBridge() throws Exception {
		SharedPreferences.Editor gal = RuntimeEnvironment.getApplication().getSharedPreferences("gal", 0).edit();
		// Seeds the stored scores for the bridge: total points in gal, and the time-attack and
		// quest bests in score.
		gal.putInt("score", 12345).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("score", 0).edit()
				.putInt("score_t", 880).putInt("quest", 420).commit();
		Granking ranking = open();
		ShadowWebView web = shadowOf((WebView) ranking.findViewById(R.id.webView1));
		assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
		Object andjs = web.getJavascriptInterface("andjs");
		// getscore0, 1 and 2 return those three stored values. They are called by name through
		// reflection, as the page's script calls them.
		assertEquals(12345, andjs.getClass().getMethod("getscore0").invoke(andjs));
		assertEquals(880, andjs.getClass().getMethod("getscore1").invoke(andjs));
		assertEquals(420, andjs.getClass().getMethod("getscore2").invoke(andjs));

		// Every getter that the bundled page calls is exposed to its script.
		String page;
		try (InputStream in = ranking.getAssets().open("index.html")) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Finds each quoted getscore name in the page's source. getMethod throws if the bridge has
		// no method of that name.
		Matcher calls = Pattern.compile("\"(getscore\\d+)\"").matcher(page);
		int n = 0;
		for (; calls.find(); n++) {
			Method getter = andjs.getClass().getMethod(calls.group(1));
			// Script in a page can reach only the bridge methods marked @JavascriptInterface, so
			// an unmarked getter would not be callable from the page.
			assertTrue(getter.getName(), getter.isAnnotationPresent(JavascriptInterface.class));
			assertTrue(getter.invoke(andjs) instanceof Integer);
		}
		// Exactly ten names are expected, so a page change that adds or drops one is caught.
		assertEquals(10, n);
	}

	@Test
	public void assetLinksStayInsideOthersOpenOutsideAndBackOpensTheTitle() throws Exception {
		Granking ranking = open();
		WebView view = ranking.findViewById(R.id.webView1);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Returning false lets the WebView load the asset URL itself, so no activity starts.
		assertFalse(client.shouldOverrideUrlLoading(view, "file:///android_asset/index.html"));
		assertNull(shadowOf(ranking).getNextStartedActivity());
		// Any other URL is claimed by the screen, which returns true and opens the URL in an
		// ACTION_VIEW activity.
		assertTrue(client.shouldOverrideUrlLoading(view, "https://example.org/rank"));
		Intent out = shadowOf(ranking).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("https://example.org/rank", out.getDataString());

		// Back is consumed and starts the title screen.
		assertTrue(ranking.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(TitleActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
	}
}
