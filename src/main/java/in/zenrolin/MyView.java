/*
 * Draws a full-screen title image and turns taps on it into navigation. Layout is designed for an
 * 800x480 screen and scaled to the real display by the factors w_p and h_p. Both drawing and
 * hit-testing use these factors, so the image and the tap zones stay aligned. Three zones in the
 * right-hand column open other screens. A tap anywhere else plays a sound, opens the select screen
 * and closes the hosting TitleActivity.
 */
package in.zenrolin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import jp.co.cayto.appc.sdk.android.WebViewActivity;

class MyView extends View {
	/**
	 * Name of the private preferences file that is opened here; the resulting editor is kept for
	 * the view's lifetime.
	 */
	private static final String MODE_SETTINGS = "score";
	private Bitmap mTitle;
    // コンテキスト
    private Context mContext;
    public int displayWidth;
    public int displayHeight;
	Paint p = new Paint();
	private SharedPreferences.Editor mSettingsEditor;
	private SharedPreferences mSettings;
	/**
	 * Raw display size in pixels, taken from the display metrics rather than from the view's
	 * measured size.
	 */
	float width_p;
	float height_p;
	/**
	 * Scale from the 800x480 design to the real screen; on a 1600x960 display both are 2.0.
	 */
	private float w_p;
	private float h_p;
	/**
	 * Up to five streams can play at once; the field initializers run after super(context), so
	 * getContext() already returns the context here.
	 */
	SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	public int se = soundPool.load(getContext(), R.raw.se, 1);

	public MyView(Context context) {
		super(context);
		mContext = context;
		// フォーカスをあてる
        setFocusable(true);
        // タイトル画像読み込み
        Resources r = getContext().getResources();
        mTitle = BitmapFactory.decodeResource(r, R.drawable.start);
        mSettings = mContext.getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);

        mSettingsEditor = mSettings.edit();

        width_p = getContext().getResources().getDisplayMetrics().widthPixels;
        height_p = getContext().getResources().getDisplayMetrics().heightPixels;
        w_p = width_p / 800;
        h_p = height_p / 480;
        // The constructor must receive a TitleActivity, otherwise this cast throws
        // ClassCastException; the reference is used to finish that activity when the game starts.
        title  = (TitleActivity) context;

	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        // 背景
        canvas.drawARGB( 0xff, 0, 0, 0 );

        // タイトル
        img_draw( mTitle, 0, 0, canvas);
    }
    private TitleActivity title;


    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only the initial press acts; every event, including moves and releases, is still
        // reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	int x = (int) event.getX();
	        int y = (int) event.getY();
	        // The zones share x 575–765 and are stacked by y; at scale 2.0 this lower zone covers
	        // x 1150–1530 and y 610–840 in screen pixels.
	        if(x > 575 * w_p && x < 765 * w_p && y > 305 * h_p && y < 420 * h_p){
		        Intent intent = new Intent();
	        	intent.setClassName("in.zenrolin", "in.zenrolin.Granking");
	        	mContext.startActivity(intent);
	        }else if(x > 575 * w_p && x < 765 * w_p && y > 190 * h_p && y < 305 * h_p){
	        	Intent intent = new Intent(mContext, WebViewActivity.class);
	        	intent.putExtra("type", "pr_list");
	        	mContext.startActivity(intent);
	        }else if(x > 575 * w_p && x < 765 * w_p && y > 70 * h_p && y < 190 * h_p){
	        	Intent intent = new Intent();
	        	intent.setClassName("in.zenrolin", "in.zenrolin.Gallery");
	        	mContext.startActivity(intent);
	        }else{
		        // The sound ID may still be loading; in that case play does nothing and navigation
		        // goes ahead anyway.
		        soundPool.play(se, 1.0F, 1.0F, 1, 0, 1.0F);
		           Intent intent = new Intent();
		           intent.setClassName("in.zenrolin", "in.zenrolin.SelectActivity");
		           mContext.startActivity(intent);
		           // Finishing the title activity removes it from the back stack, so Back from the
		           // select screen does not return here.
		           title.finish();

	        }
        }
        return true;
    }
    /**
     * Scales the bitmap's design-space rectangle into screen pixels; an 800x480 image drawn at
     * (0,0) on a 1600x960 display fills the rectangle (0,0)-(1600,960).
     */
    public void img_draw( Bitmap img, int px, int py, Canvas g ) {
        int img_w = img.getWidth();
        int img_h = img.getHeight();
        Rect src = new Rect( 0, 0, img_w, img_h );

        // 左上から右下の設定を変更すれば拡大縮小も可能
        Rect dst = new Rect(
                (int)(px*w_p),
                (int)(py*h_p),
                (int)((px+img_w)*w_p),
                (int)((py+img_h)*h_p) );

        // 座標で指定する場合
        g.drawBitmap( img, src, dst, null );
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
          // Stores the view size; scaling does not use it and relies on w_p and h_p instead.
          displayWidth = w;
          displayHeight = h;
    }

}
