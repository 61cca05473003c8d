/*
 * Gives every SurfaceView in these tests an in-memory screen, so game code that locks the holder's
 * canvas draws into an 800x480 bitmap.
 */
package in.zenrolin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The device's screen for a SurfaceView: its holder draws into an 800x480 bitmap. */
@Implements(SurfaceView.class)
public class ShadowScreenSurfaceView extends ShadowSurfaceView {

	/**
	 * One screen per view, so repeated getHolder calls return the same holder.
	 */
	private final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	public static class Screen extends FakeSurfaceHolder {
		final Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}
	}
}
