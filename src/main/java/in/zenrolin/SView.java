/*
 * Draws the mode-select screen and turns taps into a mode change, a game start, an external page,
 * or a character-pick overlay. Every image is placed on an 800x480 design grid and scaled by w_p
 * and h_p, which the constructor derives from the display size, and touch tests use the same
 * scaled rectangles. select_count picks which of three mode buttons select_draw shows. Starting a
 * game writes the chosen mode's values to the "score" preferences through save_mode, starts
 * SurfaceSample and finishes the hosting activity. The pick overlay moves through quest, stop and
 * go_f in that order: open the overlay, roll a character, then the go button becomes tappable.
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
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

class SView extends View {
	// MODEによる難易度
	private static final int QUEST = 1;
	private static final int TIMEAT = 2;
	private static final int CHALLENGE = 3;

	// Bitmapバッファ
	private Bitmap mSelect;
	private Bitmap select1;
	private Bitmap select2;
	private Bitmap select3;
	private Bitmap chara_select;
	private Bitmap go;
	private Bitmap choose;
	private Bitmap flow_chara;
	/**
	 * Indexed by ran_num, so it needs as many entries as rand_n can return (0 to 2).
	 */
	private Bitmap[] Chara = new Bitmap[3];

	// 設定ファイル名とモード設定プロパティ
	private static final String MODE_SETTINGS = "score";
	private SharedPreferences mSettings;
	private SharedPreferences.Editor mSettingsEditor;
	/**
	 * Set from the constructor's context by a cast, so this view may only be built by a
	 * SelectActivity; finish() is called on it when a game starts.
	 */
	private SelectActivity select;

	// 変数，定数
	float width_p;
	float height_p;
	private float h_p;
	private float w_p;
	private int score;

	// 画面サイズ格納変数
	public int displayWidth;
	public int displayHeight;
	int ran_num;
	/**
	 * Current mode, kept in 1..3 to match QUEST, TIMEAT and CHALLENGE; starts on QUEST.
	 */
	private int select_count = 1;
	private Context mContext;
	int challenge_num;

	// コンストラクタ
	public SView(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);

		// リソースの取得
		Resources res = this.getContext().getResources();
		// リソースからBipmapを作成して用意
		mSelect = BitmapFactory.decodeResource(res, R.drawable.select);
		select1 = BitmapFactory.decodeResource(res, R.drawable.select1);
		select2 = BitmapFactory.decodeResource(res, R.drawable.select2);
		select3 = BitmapFactory.decodeResource(res, R.drawable.select3);
		chara_select = BitmapFactory.decodeResource(res, R.drawable.chara_select);
		go = BitmapFactory.decodeResource(res, R.drawable.go);
		choose = BitmapFactory.decodeResource(res, R.drawable.not_choose);
		flow_chara = BitmapFactory.decodeResource(res, R.drawable.flow_chara);

		Chara[0] = BitmapFactory.decodeResource(res, R.drawable.a001);
		Chara[1] = BitmapFactory.decodeResource(res, R.drawable.b001);
		Chara[2] = BitmapFactory.decodeResource(res, R.drawable.c001);
		// 設定ファイル
		mSettings = mContext.getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
		mSettingsEditor = mSettings.edit();

		width_p = getContext().getResources().getDisplayMetrics().widthPixels;
		height_p = getContext().getResources().getDisplayMetrics().heightPixels;
		// Scale from the 800x480 design grid to real pixels, e.g. a 1600x960 display gives w_p =
		// 2.0 and h_p = 2.0.
		w_p = width_p / 800;
		h_p = height_p / 480;
		// 呼び出し元のSelectActivity
		select = (SelectActivity)context;
	}

	// Viewに対して描画を行う
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Opaque black first, so any area the background does not cover is cleared each frame.
		canvas.drawARGB(255, 0, 0, 0);

		img_draw(mSelect, 0, 0, canvas);
		select_draw(canvas);

		// Drawn last so the pick overlay covers the select screen.
		if (quest) {
			quest_draw(canvas);
		}


	}


	public int getScore() {
		// Reads "rank" from the same preferences file save_mode writes; 0 if it was never stored.
		return mSettings.getInt("rank", 0);
	}

	// ここでタッチイベントのフック
	public boolean onTouchEvent(MotionEvent event) {

		// Only the initial press is handled; moves and releases fall through and are still
		// consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();

			// Each button is a design-grid rectangle scaled at test time; with w_p = 2.0 this one
			// spans x 700 to 880. Every branch of this chain requires quest to be false, so the
			// select screen ignores these taps while the overlay is open.
			if (quest == false && touchX > 350 * w_p && touchX < 440 * w_p
					&& touchY > 35 * h_p && touchY < 135 * h_p) {
				// セレクトボタンのクリック処理
				select_count++;
				soundPool.play(se, 1.0F, 1.0F, 1, 0, 1.0F);
				// Cycles 1, 2, 3, 1 and so on.
				if (select_count == 4) {
					select_count = 1;

				}
				invalidate();

			} else if (quest == false && touchX > 530 * w_p && touchX < 715 * w_p
					&& touchY > 65 * h_p && touchY < 215 * h_p) {
				// ゲーム開始ボタンのクリック処理
				soundPool.play(se, 1.0F, 1.0F, 1, 0, 1.0F);
				Intent selectIntent = new Intent();

				// Branches on the mode shown at the time of the tap.
				switch (select_count) {
				// Playのクリック処理
				case QUEST:
					soundPool.play(se, 1.0F, 1.0F, 1, 0, 1.0F);
					default_set();
					// Stores slot 1 of defat under mode value CHALLENGE with stage 0, then hands
					// over to SurfaceSample; the preferences are committed before the new activity
					// starts.
					save_mode(CHALLENGE, defat[1].time, defat[1].chara_num, defat[1].catch_num,0);
					selectIntent.setClassName("in.zenrolin",
							"in.zenrolin.SurfaceSample");
					mContext.startActivity(selectIntent);
					select.finish();
					break;

				// Time Atackのクリック処理
				case TIMEAT:
					soundPool.play(se, 1.0F, 1.0F, 1, 0, 1.0F);
					timeat_set();
					save_mode(TIMEAT, timeat[1].time, timeat[1].chara_num,timeat[1].catch_num,0);
					selectIntent.setClassName("in.zenrolin",
							"in.zenrolin.SurfaceSample");
					mContext.startActivity(selectIntent);
					select.finish();
					break;

				// QUESTのクリック処理
				case CHALLENGE:
					// No activity change here: the overlay appears on the next draw.
					quest = true;
					invalidate();
				}

			}


			else if (quest == false && touchX > 70 * w_p && touchX < 175 * w_p
					&& touchY > 310 * h_p && touchY < 415 * h_p) {
				// 外部リンクボタンのクリック処理
				Uri uri = Uri.parse("http://ads.example/sfoi/?id=app78");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);
			} else if (quest == false && touchX > 515 * w_p &&
					touchX < 585 * w_p && touchY > 345 * h_p && touchY < 415 * h_p

					) {
				// 外部リンクボタンのクリック処理
				Uri uri = Uri.parse("http://apps.example/touhou/koumakyo.html");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);

			} else if (quest == false && touchX > 600 * w_p &&
					touchX < 665 * w_p && touchY > 345 * h_p && touchY < 415 * h_p

					) {
				// 外部リンクボタンのクリック処理
				Uri uri = Uri.parse("http://apps.example/touhou/seiren.html");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);

			} else if (quest == false && touchX > 675 * w_p &&
					touchX < 745 * w_p && touchY > 345 * h_p && touchY < 415 * h_p

					) {
				// 外部リンクボタンのクリック処理
				Uri uri = Uri.parse("http://apps.example/touhou/tirei.html");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);

			}


			// Checked separately from the chain above, but only once the overlay is open; each tap
			// here rolls a new character and shows it with the go button.
			if (quest == true &&
					touchX > 370 * w_p && touchX < 450 * w_p && touchY > 260 * h_p && touchY < 340 * h_p) {
				stop = true;
				rand_n();
				invalidate();

			}


			// go_f is set by quest_draw only after it has drawn the go button, so this tap is
			// ignored until that frame has been shown.
			if (go_f == true &&
					touchX > 475 * w_p && touchX < 552 * w_p && touchY > 145 * h_p && touchY < 231 * h_p) {

				soundPool.play(se, 1.0F, 1.0F, 1, 0, 1.0F);
                quest_set();
                // chara_num is ran_num + 1, so 1 to 3 for the character shown.
                save_mode(QUEST,questat[1].time,questat[1].chara_num,questat[1].catch_num,0);

				Intent selectIntent = new Intent();
				selectIntent.setClassName("in.zenrolin", "in.zenrolin.SurfaceSample");
				mContext.startActivity(selectIntent);
				select.finish();


			}


		}

		// Returns true for every event so this view keeps receiving the gesture.
		return true;
	}


	public void timeat_set(){
		// Only slot 1 of each mode_d array is filled, and it is rebuilt on every start.
		timeat[1] = new mode_d(60,99999999,99999999);
	}

	public void default_set(){
		defat[1] = new mode_d(99999999,99999999,99999999);
	}

	public void quest_set(){
		questat[1] = new mode_d(99999999,ran_num + 1,99999999);
	}

	/**
	 * Parameter set for one mode, copied field by field into preferences by save_mode.
	 */
	public class mode_d {
		public int time;
		public int chara_num;
		public int catch_num;
		public mode_d(int time, int chara_num, int catch_num) {
			this.time = time;
			this.chara_num = chara_num;
			this.catch_num = catch_num;
		}
	}

	mode_d[] timeat = new mode_d[11];
	mode_d[] defat = new mode_d[11];
	mode_d[] questat = new mode_d[11];


	int flow_count = 0;
	public void flow_draw(Bitmap b, int x, int y, int dx, int dy, Canvas c) {
		// 対象を元の.pngから切り取る準備して
		int img_w = 40;
		int img_h = 60;


		// flow_count advances once per call and takes 1..24 then 0, so the animation speed follows
		// the draw rate.
		if(flow_count < 24){
			flow_count++;
		}
		else{
			flow_count = 0;
		}


		// Slides a 40x60 window down the sheet 10 pixels per step; flow_count 5 reads rows 50 to
		// 110, and the largest value 24 reads up to row 300, so the sheet must be at least that
		// tall.
		Rect src = new Rect(0, flow_count * 10, img_w, (flow_count * 10) + img_h);
		Rect dst = new Rect((int) (x * w_p), (int) (y * h_p),
				(int) ((x + dx) * w_p), (int) ((y + dy) * h_p));
		// Draw
		c.drawBitmap(b, src, dst, null);
	}


	// 縮尺未設定開始値を指定可能なBitmapを描画設定
	public void img_draw(Bitmap b, int x, int y, Canvas c) {
		// 対象を元の.pngから切り取る準備して
		int img_w = b.getWidth();
		int img_h = b.getHeight();
		Rect src = new Rect(0, 0, img_w, img_h);
		// Destination keeps the bitmap's own size in design units, so a 100-pixel-wide image at
		// w_p = 2.0 is drawn 200 pixels wide.
		Rect dst = new Rect((int) (x * w_p), (int) (y * h_p),
				(int) ((x + img_w) * w_p), (int) ((y + img_h) * h_p));
		// Draw
		c.drawBitmap(b, src, dst, null);
	}

	// 縮尺設定可能Bitmapを描画設定
	public void img_draw(Bitmap b, int x, int y, int dx, int dy, Canvas c) {
		// 対象を元の.pngから切り取る準備して
		int img_w = b.getWidth();
		int img_h = b.getHeight();
		Rect src = new Rect(0, 0, img_w, img_h);
		// Stretches the whole bitmap into dx by dy design units regardless of its real size.
		Rect dst = new Rect((int) (x * w_p), (int) (y * h_p),
				(int) ((x + dx) * w_p), (int) ((y + dy) * h_p));
		// Draw
		c.drawBitmap(b, src, dst, null);
	}

	public void rand_n() {

		Random rnd = new Random();
		// nextInt(3) gives 0, 1 or 2, used directly as the Chara index.
		ran_num = rnd.nextInt(3);

	}

	/**
	 * Overlay state: quest opens it, stop means a character has been rolled, go_f means the go
	 * button has been drawn and can be tapped; none of them is reset in this class.
	 */
	boolean quest = false;
	int alpha = 0;
	private int ANISPEED = 20;
	boolean stop = false;
	boolean go_f = false;

	public void quest_draw(Canvas c) {

		img_draw(chara_select, 0, 0, 800, 480, c);
		if (stop == true) {

			img_draw(Chara[ran_num], 390, 172, 40, 40, c);
			img_draw(go, 475, 145, 77, 86, c);
			// Set during drawing, which is what makes the go tap in onTouchEvent live.
			go_f = true;

		} else {
			img_draw(choose, 390, 162, 40, 60, c);
		}


	}

	// 選択中モードのボタン描画関数

	public void select_draw(Canvas c) {

		Bitmap ss = null;

		switch (select_count) {
		case QUEST:
			ss = select1;
			break;
		case TIMEAT:
			ss = select2;
			break;
		case CHALLENGE:
			ss = select3;
			break;
		default:
			// Any out-of-range count falls back to the first button.
			ss = select1;
		}

		img_draw(ss, 0, 0, 410, 240, c);
	}

	Paint p = new Paint();

    // 画面サイズの変更
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored only; drawing and hit tests scale from display metrics instead.
        displayWidth = w;
        displayHeight = h;
    }

	//SoundPool
	SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    /**
     * Field initialisers run after super(context), so getContext() is already set; load returns
     * the sound ID that every play call uses.
     */
    public int se = soundPool.load(getContext(), R.raw.se, 1);

    public void save_mode(int mode,int time,int chara_num,int catch_num,int stage_num){
		mSettingsEditor.putInt("mode", mode);
		mSettingsEditor.putInt("time",time);
		mSettingsEditor.putInt("chara_num",chara_num);
		mSettingsEditor.putInt("catch_num",catch_num);
		mSettingsEditor.putInt("stage_num",stage_num);
		// commit writes synchronously, so the values are stored before the caller starts the next
		// activity.
		mSettingsEditor.commit();
	}

}
