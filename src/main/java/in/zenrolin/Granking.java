/*
 * Shows a ranking page loaded from the app's bundled index.html in a WebView, with JavaScript on.
 * The page reads the saved scores through the JsObject bridge named "andjs". Links that leave the
 * bundled assets are handed to other apps. The activity finishes whenever it is paused, and Back
 * starts TitleActivity.
 */
package in.zenrolin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class Granking extends Activity {

    WebView webView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both feature requests come before setContentView, which the framework requires.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.granking);

        webView = findViewById(R.id.webView1);
        webView.setWebViewClient(new WebViewClient() {

        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The title-bar spinner turns on when any page starts loading and off when it finishes.
        setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        setProgressBarIndeterminateVisibility(false);  
         }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
        // Only bundled asset pages load inside the WebView; any other address, or a null one, is
        // passed to an ACTION_VIEW intent instead.
        if (url != null && url.startsWith("file:///android_asset/")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
        return true;
        }
       });
       WebSettings settings = webView.getSettings();
       settings.setJavaScriptEnabled(true);  
       webView.setVerticalScrollbarOverlay(true);
       
       JsObject jsObj = new JsObject(this);
       // The page's script calls the bridge as andjs, for example andjs.getscore0().
       webView.addJavascriptInterface(jsObj, "andjs");

       webView.loadUrl("file:///android_asset/index.html");

       
   }

   @Override
   public void onPause() {
	 super.onPause();
     // Calling finish here means the ranking screen does not survive going to the background or
     // opening an external link.
     finish();
   }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and starts TitleActivity. Every other key returns false, so the default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(getApplicationContext(),
					TitleActivity.class);
			startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * An inner class, so its preference reads use the enclosing activity's getSharedPreferences.
	 */
	public class JsObject {
	    private Context con;

	    /**
	     * コンストラクタ
	     * @param con
	     *      呼び出し元のcontext
	     */
	    public JsObject(Context con) {
	        this.con = con;
	    }

	    /**
	     * Toastを出力
	     */
	    public void makeToast() {
	        Toast.makeText(this.con, "焼けたよ～", Toast.LENGTH_LONG).show();
	    }

	    public String getID() {


	        // Returns the device's ANDROID_ID string from the secure settings.
	        return Settings.Secure.getString(getContentResolver(),
	                 Settings.Secure.ANDROID_ID); 
	    }
	    
	    @JavascriptInterface
	    public int getscore0() {
	  	     // This is the same "score" balance that Gallery spends on pictures. Each getter
	  	     // returns 0 for a missing key.
	  	     SharedPreferences gal = getSharedPreferences("gal",MODE_PRIVATE);
	  	    return gal.getInt("score", 0);
	    }
	    @JavascriptInterface
	    public int getscore1() {
	      	// getscore1 and getscore2 read the "score" preferences file, while getscore3 onward
	      	// read "DATA".
	      	SharedPreferences  score = getSharedPreferences("score",MODE_PRIVATE);
	        return score.getInt("score_t",0);
	       }
	    @JavascriptInterface
	    public int getscore2() {	    	
	      	SharedPreferences score = getSharedPreferences("score",MODE_PRIVATE);
	       return score.getInt("quest",0);
	    	
	    }
	   @JavascriptInterface
	   public int getscore3() {
	     	SharedPreferences  DATA = getSharedPreferences("DATA",MODE_PRIVATE);
	          return DATA.getInt("score3",0);
	       }
	   @JavascriptInterface
	   public int getscore4() {
	    	SharedPreferences  DATA = getSharedPreferences("DATA",MODE_PRIVATE);
	         return DATA.getInt("score4",0);
	      }
	   @JavascriptInterface
	   public int getscore90() {
			SharedPreferences  DATA = getSharedPreferences("DATA",MODE_PRIVATE);
			return DATA.getInt("adv_score0",0);
		}
		 @JavascriptInterface
		 public int getscore91() {
			 SharedPreferences  DATA = getSharedPreferences("DATA",MODE_PRIVATE);
			 return DATA.getInt("adv_score1",0);
		 }
		 @JavascriptInterface
		 public int getscore92() {
			 SharedPreferences  DATA = getSharedPreferences("DATA",MODE_PRIVATE);
			 return DATA.getInt("adv_score2",0);
		 }
		 @JavascriptInterface
		 public int getscore93() {
			 SharedPreferences  DATA = getSharedPreferences("DATA",MODE_PRIVATE);
			 return DATA.getInt("adv_score3",0);
		 }
		 @JavascriptInterface
		 public int getscore94() {
			 SharedPreferences  DATA = getSharedPreferences("DATA",MODE_PRIVATE);
			 return DATA.getInt("adv_score4",0);
		 }
	   

	  
	}
}
