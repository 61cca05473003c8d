/*
 * Shows the game's mode select screen: a full-screen window with no title bar, whose only content
 * is an SView.
 */
package in.zenrolin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Mode select screen: a full-screen SView.
 */
public class SelectActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ステータスバーの非表示
		Window mWindow = getWindow();
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView builds the window's decor; a
		// request made after it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 画面の生成
		setContentView(new SView(this));
	}
}
