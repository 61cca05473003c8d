// Stand-in for the appC ad SDK's recommended-apps screen, which no registry serves: an empty screen.
package jp.co.cayto.appc.sdk.android;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
