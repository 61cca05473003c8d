/*
 * Robolectric tests of the Gallery screen, opened with the intent the title screen starts on a tap
 * at (670, 130). They seed points in the "gal" preferences and drive the purchase dialog through
 * its buttons. They then check the saved points and unlock flags, the big image's top-left pixel
 * and the label texts.
 */
package in.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/**
	 * The preferences file Gallery reads its points and unlock flags from, so tests seed it and
	 * check it directly.
	 */
	SharedPreferences gal = RuntimeEnvironment.getApplication().getSharedPreferences("gal", 0);

	Gallery open() throws Exception {
		TitleActivity title = TitleActivityTest.launch().get();
		Intent intent = TitleActivityTest.tap(TitleActivityTest.content(title).getChildAt(0), 670, 130);
		return Robolectric.buildActivity(Gallery.class, intent).setup().get();
	}

	/**
	 * Clicks the button that opens the purchase dialog and presses dialog button which. It then
	 * idles the main looper so that work the click posts, such as a toast, has run before the test
	 * checks.
	 */
	static void answer(Gallery g, int button, int which) {
		g.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Identifies the shown image by its pixel at (0, 0). The cast needs the view to hold a
	 * BitmapDrawable.
	 */
	static int shown(Gallery g) {
		ImageView big = g.findViewById(R.id.g_view);
		return ((BitmapDrawable) big.getDrawable()).getBitmap().getPixel(0, 0);
	}

	static String text(Gallery g, int id) {
		return ((TextView) g.findViewById(id)).getText().toString();
	}

	@Test
	public void buyingAnImageTakesItsPointsAndATouchRefreshesTheLabels() throws Exception {
		gal.edit().putInt("score", 25000).commit();
		Gallery g = open();
		assertEquals("25000PT", text(g, R.id.T03));
		assertEquals("10000PT", text(g, R.id.imageText1));

		// Declining leaves both the 25000 points and the gal_data1 flag untouched. Accepting then
		// takes 10000, leaving 15000, and sets the flag to 1.
		answer(g, R.id.imageButton1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(25000, gal.getInt("score", 0));
		assertEquals(0, gal.getInt("gal_data1", 0));

		answer(g, R.id.imageButton1, AlertDialog.BUTTON_POSITIVE);
		assertEquals(15000, gal.getInt("score", 0));
		assertEquals(1, gal.getInt("gal_data1", 0));
		assertEquals(Color.rgb(0xff, 0xb7, 0x4d), shown(g));

		// After the touch at (600, 240), the big view is black again and both labels are redrawn.
		// The points read 15000PT, and the bought image's price label shows it as unlocked.
		g.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 240, 0));
		assertEquals(Color.BLACK, shown(g));
		assertEquals("15000PT", text(g, R.id.T03));
		assertEquals("開放済み", text(g, R.id.imageText1));

		// An unlocked image shows again for free.
		g.findViewById(R.id.imageButton1).performClick();
		assertEquals(Color.rgb(0xff, 0xb7, 0x4d), shown(g));
		assertEquals(15000, gal.getInt("score", 0));

		// With 15000 points left, buying image 2 is refused with a toast, and neither the points
		// nor gal_data2 change.
		answer(g, R.id.imageButton2, AlertDialog.BUTTON_POSITIVE);
		assertEquals("ポイントが足りません", ShadowToast.getTextOfLatestToast());
		assertEquals(15000, gal.getInt("score", 0));
		assertEquals(0, gal.getInt("gal_data2", 0));
	}
}
