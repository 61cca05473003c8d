/*
 * Runs a side-scrolling platform game on a SurfaceView, drawn in an 800x480 logical space that w_p
 * and h_p scale to the screen. A single-thread scheduled executor calls draw_countdown() until the
 * countdown reaches zero, then draw() every tick; each call locks the canvas, advances physics and
 * scrolling, draws, and posts one frame. The ground is the column array mapH, with parallel item
 * arrays that slide_num() shifts one column left every four frames and h_init() refills from ten
 * fixed stage tables. onTouchEvent() sets movement and jump flags that draw() reads, and on the
 * end screen its taps save scores to SharedPreferences and leave for another activity or a share
 * intent. The constructors run init(), which loads settings and registers the surface callback, so
 * the loop starts only in surfaceCreated() and stops in surfaceDestroyed(), which also releases
 * the audio.
 */
package in.zenrolin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// Surfaceをimplementsでシステム化
class MySampleView extends SurfaceView implements
        SurfaceHolder.Callback {
	
	// マルチタッチポイント数
	  static final int MULTI_TOUCH_MAX = 5;

	  private static final int ANISPEED = 15;
	  /**
	   * Play modes compared with the "mode" value that load_mode() reads; QUEST (1) is used when
	   * nothing is stored.
	   */
	  private static final int QUEST = 1;
	  private static final int TIMEAT = 2;
	  private static final int CHALLENGE = 3;
	
	/**
	 * The hosting context, cast to SurfaceSample in the constructors; draw() calls baner_visible()
	 * on it at game over, and an end-screen tap calls finish() on it.
	 */
	private SurfaceSample     surface;
	private SurfaceHolder holder;

	// スレッドの繰り返し処理を実現するための変数
	private ScheduledExecutorService executor;

	/**
	 * Preferences file "score": holds the settings load_mode() reads plus the best quest and
	 * time-attack scores.
	 */
	private SharedPreferences mSettings;

	private SharedPreferences.Editor mSettingsEditor;
	
	private static final String MODE_SETTINGS = "score";
	
	/**
	 * Preferences file "gal": only the key "score" is used, a running total that score_save() adds
	 * to.
	 */
	private SharedPreferences gal;

	private SharedPreferences.Editor galEditor;
	
	private Context mContext;
	
	 public int displayWidth;// ディスプレイ幅
	  public int displayHeight;// ディスプレイ高さ
	  
	  // シーン番号の定義
	    static final int S_TITLE = 0;
	     /**
	      * S_PLAY, S_GAMEOVER and S_CLEAR are values of gamemode, which picks how onTouchEvent()
	      * reacts; S_PLAY and S_MUTEKI are values of scene, where S_MUTEKI marks the invulnerable
	      * window after a hit.
	      */
	     static final int S_PLAY = 1;
	     static final int S_GAMEOVER = 2;
	     static final int S_CLEAR = 3;
	     static final int S_MUTEKI = 9;
	     
	 int frameCount;// フレームカウンタ
	 int unusedCounter;
	 /**
	  * Counts frames up to pix (20), at which draw() rewrites mapC and resets it.
	  */
	 int mapCycleCounter;// マップサイクルカウンタ
	 int score = 0;// スコア
	 int comboCount;
	 int gamemode;// ゲームモード 

		    /**
		     * Button rectangles in logical units, scaled by w_p and h_p when hit-tested: right
		     * covers x 125–205 and y 325–405, left x 30–110 on the same rows, and jump x 575–750,
		     * y 325–475.
		     */
		    private static int Migi_X = 125; // Xの初期値
		    private static int Migi_Y = 325; // Yの初期値
		    private static int Migi_DX = 80; // Xサイズの初期値
		    private static int Migi_DY = 80; // Yサイズの初期値

		    private static int Hidari_X = 30;
		     private static int Hidari_Y = 325;
		     private static int Hidari_DX = 80;
		     private static int Hidari_DY = 80;

		       private static int Buttun_X = 575; // Xの初期値
		     private static int Buttun_Y = 325; // Yの初期値
		     private static int Buttun_DX = 175; // Xサイズの初期値
		     private static int Buttun_DY = 150; // Yサイズの初期値

	  float tmpDensity = getContext().getResources().getDisplayMetrics().density;
	     
	    /**
	     * Ten stage profiles of 20 ground heights each, in logical units above the bottom edge at
	     * 480; a 0 is a gap. mapH_init() and h_init() expand each entry into 5 columns of 20
	     * units, so one profile spans 100 columns or 2000 units.
	     */
	    int[] Stage_Height01= {150,150,150,150,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    int[] Stage_Height02= {200,200,200,200,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    int[] Stage_Height03= {0,0,150,150,50,150,0,0,150,0,250,0,300,0,0,50,400,150,0,0};
	    int[] Stage_Height04= {50,50,50,150,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    int[] Stage_Height05= {10,150,0,0,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    int[] Stage_Height06= {250,150,150,150,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    int[] Stage_Height07= {0,150,150,150,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    int[] Stage_Height08= {0,150,150,150,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    int[] Stage_Height09= {150,150,150,150,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    int[] Stage_Height10= {150,150,150,150,50,150,0,0,150,0,250,0,300,0,300,50,400,150,0,0};
	    
	    /**
	     * Jumps used since the last landing: 0 on the ground, 1 after the first jump, 2 after the
	     * second; further presses do nothing until a landing in draw() resets it to 0.
	     */
	    int jumpAble = 0;// ジャンプ可否
	    /**
	     * offsetX is the player's left edge and offsetY its feet, both in logical units;
	     * player_draw() draws the 80x80 sprite from offsetY - 80 down to offsetY.
	     */
	    int offsetX = 0;// キャラクタのｘ座標
	    int offsetY = 0;// キャラクタのｙ座標
	    int width = 96;// bmpのサイズ
	    int height = 96;// bmpのサイズ
	    /**
	     * Animation phase 0..5 that draw() derives from animFrame; player, item and trail sprites
	     * all choose their frame from it.
	     */
	    int count = 0;// 終わったら0に戻す
	    /**
	     * Width of one map column in logical units; dividing a logical x by pix gives its index
	     * into mapH.
	     */
	    int pix = 20;// 20ピクセル
	    boolean holeari = false;// 落下判定

	    Paint p = new Paint();// ブラシを作成
	    Paint paint = new Paint();
	    Paint paint2 = new Paint();
	    Paint paint3 = new Paint();
	  
	    // 画像(bmp)をリソースから取得
	     Resources res = getContext().getResources();
	     /**
	      * All sprites are decoded once, when the view is constructed, and reused for every frame.
	      */
	     Bitmap cimg0 = BitmapFactory.decodeResource(res, R.drawable.chara1);
	     Bitmap cimg1 = BitmapFactory.decodeResource(res, R.drawable.chara2);
	     Bitmap cimg2 = BitmapFactory.decodeResource(res, R.drawable.chara3);
	     Bitmap jimg = BitmapFactory.decodeResource(res, R.drawable.chara2);
	     Bitmap item01 = BitmapFactory.decodeResource(res, R.drawable.item01);
	     Bitmap item02 = BitmapFactory.decodeResource(res, R.drawable.item02);
	     Bitmap item03 = BitmapFactory.decodeResource(res, R.drawable.item03);
	     Bitmap item04 = BitmapFactory.decodeResource(res, R.drawable.item04);
	     Bitmap b_item01 = BitmapFactory.decodeResource(res, R.drawable.b_item01);
	     Bitmap b_item02 = BitmapFactory.decodeResource(res, R.drawable.b_item02);
	     Bitmap b_item03 = BitmapFactory.decodeResource(res, R.drawable.b_item03);
	     Bitmap b_item04 = BitmapFactory.decodeResource(res, R.drawable.b_item04);
	     Bitmap a001 = BitmapFactory.decodeResource(res, R.drawable.a001);
	     Bitmap a002 = BitmapFactory.decodeResource(res, R.drawable.a002);
	     Bitmap b001 = BitmapFactory.decodeResource(res, R.drawable.b001);
	     Bitmap b002 = BitmapFactory.decodeResource(res, R.drawable.b002);
	     Bitmap c001 = BitmapFactory.decodeResource(res, R.drawable.c001);
	     Bitmap c002 = BitmapFactory.decodeResource(res, R.drawable.c002);
	     Bitmap life = BitmapFactory.decodeResource(res, R.drawable.life);
	     Bitmap bg0 = BitmapFactory.decodeResource(res, R.drawable.bg);
	     Bitmap land1 = BitmapFactory.decodeResource(res, R.drawable.land1);
	     Bitmap land2 = BitmapFactory.decodeResource(res, R.drawable.land2);
	     Bitmap land3 = BitmapFactory.decodeResource(res, R.drawable.land1);
	     Bitmap status = BitmapFactory.decodeResource(res, R.drawable.status);
	     Bitmap end = BitmapFactory.decodeResource(res, R.drawable.end);
	     Bitmap l_needle = BitmapFactory.decodeResource(res, R.drawable.l_needle);
	     Bitmap sstart = BitmapFactory.decodeResource(res, R.drawable.sstart);
	     Bitmap twitter = BitmapFactory.decodeResource(res, R.drawable.twitter);
	  Random rand = new Random();
	  int mode;
	  /**
	   * Read in seconds by load_mode(), turned into milliseconds by time_init(), then lowered each
	   * play frame by time_count().
	   */
	  int time; 
	  int time_msec;
	  /**
	   * How many items of type chara_num clear_judge() requires for a clear.
	   */
	  int catch_num;
	  int stage_num;
	  /**
	   * Screen pixels per logical unit on each axis, from the 800x480 design; e.g. a 1600x960
	   * display gives 2.0 for both.
	   */
	  private float w_p;
	  private float h_p;
	  private float w_size;
	  private float h_size;
	  /**
	   * timelen + 33 is the executor period (51 ms when scheduled) and the per-frame decrement of
	   * both timers; slide_num() lowers timelen by one per column shift until it reaches 0.
	   */
	  int timelen = 18;
	  int animFrame = 0;// アニメのフレーム数
	  int mapX = 0;// 画像座標
	  int x,y;// x,y座標
      int mapIndex;
      
      /**
       * Per-column arrays sharing one index: mapH ground height, itemH item height (ground + 40),
       * itable whether an item is present, itemno its type 1..4, itemA whether the player has
       * touched it. slide_num() shifts all of them together, which keeps them aligned.
       */
      int mapH[] = new int[9600];
	  int itemH[] = new int[9600];
	  int mapC[] = new int[9600];
	  boolean itable[] = new boolean[9600];
	  int itemno[] = new int[9600];
	  /**
	   * Starts at 5, which matches no item type, so the first pickup outside quest mode never
	   * counts as a combo.
	   */
	  int previousItemType = 5;// 前回のアイテムタイプ
	  int currentItemType;// 現在のアイテムタイプ
	  int comboIndex;// コンボインデックス
	  int chara_num;// 課題キャラクタ
	  int c_n1 = 0;// 課題キャラナンバー数１
	  int c_n2 = 0;// 課題キャラナンバー数2
	  int c_n3 = 0;// 課題キャラナンバー数3
	  boolean itemA[] = new boolean[9600];
	  int c_offsetX[] = new int[100];
	  /**
	   * Delay line of past player heights: slot 1 holds the previous frame's offsetY and slot n
	   * the value from n frames earlier; trail item n is drawn at that height.
	   */
	  int c_offsetY[] = new int[100];
	  /**
	   * Types of the items collected so far, in slots 1..c_num; chara_count() tallies them and
	   * draw() shows the first 25 as a trail behind the player.
	   */
	  int c_no[] = new int[100];// キャラナンバー
	  int c_num = 0;
	  int t_c = 0;
	  /**
	   * False until the first h_init() refill, whose timing differs from the later ones (see
	   * slide_num()).
	   */
	  boolean first_f = false;
	  boolean score_saved = false;
	  /**
	   * Number of map columns drawn and tested each frame; draw() sets it to 41, and h_init()
	   * writes new terrain from index len - 1.
	   */
	  int len;
	  int drawCount;
	  double t_count = 0;
	  /**
	   * Column shifts since the last refill; a double compared with integer targets, exact at
	   * these small counts.
	   */
	  double slideCount = 0;// マップスライドカウント
	  int scene;// シーン管理変数
	  /**
	   * Background scroll offset in screen pixels, advanced once per draw() and wrapped at
	   * width_p.
	   */
	  int seni;// 線画像の座標
	  float height_p;//流動的な高さを取得
	  float width_p;//流動的な幅を取得

	  /**
	   * Remaining upward speed: draw() lifts offsetY by 2 * jumpPow and decrements it while it is
	   * 0 or more; a negative value means falling at 10 units per frame.
	   */
	  int jumpPow;
	  
	  /**
	   * Digit images loaded in init(): Num holds 0..10, Num2 0..9, Num3 slots 1..3 for the
	   * countdown digits and Kimg slots 1..17 for its overlay; the other slots of Num3 and Kimg
	   * stay null.
	   */
	  Bitmap[] Num = new Bitmap[11];
	  Bitmap[] Num2 = new Bitmap[11];
	  Bitmap[] Num3 = new Bitmap[5];
	  Bitmap[] Kimg = new Bitmap[18];
	  SurfaceSample pl = new SurfaceSample();
	  
	  int flag_pl = 0;
	  MediaPlayer mBgm = MediaPlayer.create(getContext(), R.raw.bgm);
	  /**
	   * Plays up to 5 streams at once; the sample IDs returned by load() are what play() takes in
	   * onTouchEvent() and item_set().
	   */
	  SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	  public int se_j = soundPool.load(getContext(), R.raw.jump, 1);
	  public int se1 = soundPool.load(getContext(), R.raw.gokun, 1);
	  public int se4 = soundPool.load(getContext(), R.raw.dame, 1);
	  /**
	   * Starts at 100 and loses 25 per hit, so four hits end the game; life_draw() shows one icon
	   * per 25.
	   */
	  int life_gage = 100;// ライフゲージ
	  /**
	   * Frames spent in S_MUTEKI; draw() sets it to 10 when the hit is charged and returns to
	   * S_PLAY when it reaches 50.
	   */
	  int life_count = 0;// ライフカウント
	  /**
	   * Set to 1 once a hit has taken its 25 life, so one invulnerable period costs life only
	   * once; cleared when the period ends.
	   */
	  int kakunin = 0;// ライフカウント確認用
	  boolean jump_push = false;// ボタン処理
	  boolean migi_push = false;// ボタン処理
	  boolean hidari_push = false;// ボタン処理
	  /**
	   * Sub-column scroll step 0..3: terrain and items are drawn com_play * 5 units further left,
	   * and when it reaches 4 it wraps and slide_num() shifts the arrays by one column.
	   */
	  int com_play = 0;// コマ進行数
	  /**
	   * Set by draw() when terrain blocks the player on that side; the flag stops the next frame's
	   * horizontal move in that direction.
	   */
	  boolean wall_rflag = false;
	  boolean wall_lflag = false;
	  /**
	   * Chooses the body of each executor tick in start(): false runs draw_countdown(), true runs
	   * draw().
	   */
	  boolean countdown_f = false;
	  /**
	   * Milliseconds left in the pre-game countdown, lowered by 51 per frame and clamped at 0.
	   */
	  int countdown_time = 3999;// カウントダウンタイム
	  /**
	   * Paint alpha used by anime_img_draw(), recomputed by count_num_draw() on every countdown
	   * frame.
	   */
	  int alpha = 255;// 透過率
	  /**
	   * Lets the game-over branch of draw() run one more frame before it shuts down the executor.
	   */
	  boolean threadstop = false;

// 2つのコンストラクター作成
    public MySampleView(Context context) {
        super(context);
        
     // 値保存先の初期化
        mContext = context;
        // The context must be a SurfaceSample; any other context fails here with a
        // ClassCastException.
        surface = (SurfaceSample)context;
        
           // Both editors are kept for the view's lifetime and committed by the save methods.
           mSettings = mContext.getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
           mSettingsEditor = mSettings.edit();
           
     // 値保存先の初期化
           gal = mContext.getSharedPreferences("gal", Context.MODE_PRIVATE);
           galEditor = gal.edit();

        // 初期化時の処理
        init();
    }

    
    /**
     * Variant used when the view is inflated from a layout; it does the same setup as the
     * one-argument constructor.
     */
    public MySampleView(Context context,AttributeSet attrs) {
        super(context,attrs);

// 値保存先の初期化
        mContext = context;
        surface = (SurfaceSample)context;
        
           mSettings = mContext.getSharedPreferences(MODE_SETTINGS, Context.MODE_PRIVATE);
           mSettingsEditor = mSettings.edit();

           gal = mContext.getSharedPreferences("gal", Context.MODE_PRIVATE);
           galEditor = gal.edit();
        
        // 初期化時の処理
        init();
    }

     /**
      * Resets the player and score, starts the looping BGM, builds the first map and its items,
      * loads the digit images and reads the saved settings; it ends in S_PLAY, but frames only
      * start once surfaceCreated() runs.
      */
     public void init() {
        // SurfaceViewの表示面のインスタンス（キャンバス）を取得
        holder = getHolder();
        // Registering this view as the callback is what makes surfaceCreated() start the loop and
        // surfaceDestroyed() stop it.
        holder.addCallback(this);

        // タッチできるように指定
        setFocusable(true);
        requestFocus();

        // 変数を準備
        offsetX = 0;// キャラクタのｘ座標
        // Starts the feet 150 units below the top; with jumpPow at 0, draw() lets the player fall
        // onto the ground from there.
        offsetY = 150;// キャラクタのｙ座標
      
        
       drawCount = 0;
        score = 0;// スコア
        jumpAble = 0;// ジャンプ可否
        jumpPow = 0;
        mapX = 0;// 画像座標
   
        mBgm.setLooping(true); //BGM再生

 		mBgm.setVolume(1, 1); //BGMボリューム調整
 	 
		mBgm.seekTo(0);  // 再生位置を0に
		mBgm.start();
 	         
	            kakunin = 0;
	            
	                  // Full display size in pixels, used as the drawing area for all scaling.
	                  width_p = getContext().getResources().getDisplayMetrics().widthPixels;// ディプレイの流動的なサイズを取得
	                  height_p = getContext().getResources().getDisplayMetrics().heightPixels;// ディプレイの流動的なサイズを取得

	              
	               float w_b = bg0.getWidth();
	               float h_b = bg0.getHeight();
	               
	               // Scale that stretches bg0 to fill the display; these locals shadow the fields
	               // of the same name.
	               float w_size = width_p / w_b;
	             float h_size = height_p / h_b;
	         
	             w_p = width_p / 800;//幅の倍率を取得。
	             h_p = height_p / 480;//高さの倍率を取得。

	         //Paintインスタンスの生成  
	         paint.setARGB(255,0,0,0);
	             paint.setTextSize(25*w_size);
	             
	         paint2.setARGB(255,0,0,255);
	             paint2.setTextSize(25*w_size);
	             
	         paint3.setARGB(255,255,0,0);
	             paint3.setTextSize(25*w_size);

	        // Fills mapH[0..99] from a random stage profile before items are rolled, since an item
	        // needs ground under it.
	        mapH_init();
	        
	        // Fills mapC[0..799] with the repeating pattern 1, 2, 3, 4.
	        int reg = 1;
	        for(mapIndex = 0; mapIndex < 800; mapIndex++ ) {
	        	switch(reg) {
	        	case 1:
	        		mapC[mapIndex] = 1;
	        		reg = 2;
	        		break;
	        	case 2:
	        		mapC[mapIndex] = 2;
	        		reg = 3;
	        		break;
	        	case 3:
	        		mapC[mapIndex] = 3;
	        		reg = 4;
	        		break;
	        	case 4:
	        		mapC[mapIndex] = 4;
	        		reg = 1;
	        		break;
	        	}
	        }
	        
	        // Rolls items for every column: a roll of 0–1 gives type 1 (2%), 2–4 type 2 (3%), 5–7
	        // type 3 (3%), 8–9 the damage type 4 (2%). A column without ground never gets an item,
	        // and an item sits on its ground, so itemH = mapH + 40.
	        for (mapIndex = 0; mapIndex < mapH.length; mapIndex++) {
	            int ran = rand.nextInt(100);
	            if (ran <= 1) {
	               if (mapH[mapIndex] > 0) {
	                  itable[mapIndex] = true;
	                  itemno[mapIndex] = 1;
	                  itemH[mapIndex] = mapH[mapIndex] + 40;
	                  itemA[mapIndex] = false;
	               } else {
	                  itable[mapIndex] = false;
	                  itemA[mapIndex] = false;
	               }
	            } else if (ran <= 4) {
	               if (mapH[mapIndex] > 0) {
	                  itable[mapIndex] = true;
	                  itemno[mapIndex] = 2;
	                  itemH[mapIndex] = mapH[mapIndex] + 40;
	                  itemA[mapIndex] = false;
	               } else {
	                  itable[mapIndex] = false;
	                  itemA[mapIndex] = false;
	               }
	            } else if (ran <= 7) {
	               if (mapH[mapIndex] > 0) {
	                  itable[mapIndex] = true;
	                  itemno[mapIndex] = 3;
	                  itemH[mapIndex] = mapH[mapIndex] + 40;
	                  itemA[mapIndex] = false;
	               } else {
	                  itable[mapIndex] = false;
	                  itemA[mapIndex] = false;
	               }
	            } else if (ran <= 9) {// ダメージ
	               if (mapH[mapIndex] > 0) {
	                  itable[mapIndex] = true;
	                  itemno[mapIndex] = 4;
	                  itemH[mapIndex] = mapH[mapIndex] + 40;
	                  itemA[mapIndex] = false;
	               } else {
	                  itable[mapIndex] = false;
	                  itemA[mapIndex] = false;
	               }
	            } else {// 無
	               itable[mapIndex] = false;
	               itemA[mapIndex] = false;
	            }
	         }

	         // Places the player at x = 200, ten columns in.
	         offsetX = (pix * 10);
	         
	         // Each image is loaded by adding i to the first resource ID, so this relies on the
	         // drawables from aa_00 upward having consecutive IDs; the same holds for bb_00, cc_01
	         // and k001.
	         int NM = R.drawable.aa_00;
	      
	          for(int i = 0; i <= 10; i++){
	        	   Num[i] = BitmapFactory.decodeResource(res, NM + i);
	          }
	          
	          NM = R.drawable.bb_00;
	          
	          for(int i = 0; i <= 9; i++){
	        	   Num2[i] = BitmapFactory.decodeResource(res, NM + i);
	          }
	          
	          NM = R.drawable.cc_01;
	          
	          for(int i = 1; i <= 3; i++){
	        	   Num3[i] = BitmapFactory.decodeResource(res, NM + i - 1);
	          }
	          
	          NM = R.drawable.k001;
	          
	          for(int i = 1; i <= 17; i++){
	        	   Kimg[i] = BitmapFactory.decodeResource(res, NM + i - 1);
	          }
	          
	          load_mode();
	          
	          // Converts the seconds load_mode() just read into milliseconds; e.g. a stored 60
	          // becomes 60000.
	          time_init();
	          
	          gamemode = S_PLAY;
    }

    
    /**
       * サーフェスが変更されると呼び出される。
       * 引数、width:横幅、height:高さ　が取れる。
       */
      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
      }

      
      /**
       * サーフェスが生成されると呼び出される。
       */
      @Override
      public void surfaceCreated(SurfaceHolder holder) {
      // スレッドのタイマー動作を開始
      start();
      }
      
      /**
       * After this the executor is stopped and both audio objects are released, so nothing may
       * play sound through them again.
       */
      @Override
      public void surfaceDestroyed(SurfaceHolder holder){
    	  // surfaceCreated() starts a new loop.
    	  executor.shutdown();
    	// 音声の解放 
          soundPool.release(); 
     
         mBgm.release(); 
      }
  

  /**
   * During play, each pointer of a down, move or pointer event is hit-tested against the three
   * buttons, setting the flags draw() reads. On the game-over or clear screen, a first-finger down
   * on one of two regions saves scores and leaves. The last finger lifting clears both direction
   * flags.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {

      // getAction() is compared without masking, so ACTION_UP here is the last finger lifting;
      // ACTION_POINTER_UP carries pointer-index bits and falls to the default branch.
      switch(event.getAction()){
      case MotionEvent.ACTION_UP:

         // 左右移動は指を離すと常に解除
           hidari_push = false;
           migi_push = false;
         // ジャンプボタンの判定
           if( x > Buttun_X*w_p && x < ( Buttun_X+ Buttun_DX )*w_p
               && y > ( Buttun_Y )*h_p && y < Buttun_Y*h_p + Buttun_DY*w_p ) {
          	   // x and y are the position last stored by the default branch, not this event's; the
          	   // jump flag is cleared only if that position was on the jump button.
          	   jump_push = false;
           }  
           return false;
      default:
    	   
     	  // 変数「point」にポインタ数を取得する（2つ以上のポインタをうまく使うエレガントな方法求む。。
          int point = event.getPointerCount();
           Log.d("TouchEvent", "Pointer ID :" + point );
           
           // ポインタ数分繰り返す
           if(gamemode == S_PLAY) {
           // Every pointer is tested, so one finger can hold a direction while another presses
           // jump.
           for( int i=0; i<point; i++) {
        	   
           x = (int) event.getX(i);
           y = (int) event.getY(i);
         
            Log.d("TouchEvent", "Pointer ID :" + event.getPointerId(i) + " X " + event.getX(i) + " , Y " + event.getY(i) + " , " );
            
            // ボタン判定
          
          // ジャンプボタンの判定
            if( x > Buttun_X*w_p && x < ( Buttun_X+ Buttun_DX )*w_p
                && y > ( Buttun_Y )*h_p && y < Buttun_Y*h_p + Buttun_DY*w_p ) {
           	   // A jump triggers only when a finger goes down, not on moves, so holding the button
           	   // does not repeat; jump_push also blocks a second trigger before draw() clears it
           	   // on the next frame.
           	   if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN
    						|| (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
           	   if( jump_push == false ) {
                    // The first jump gives jumpPow 12, rising 2 * (12 + 11 + ... + 0) = 156 units
                    // over 13 frames; the second, allowed in the air, gives 8, rising 72 units.
                    if (jumpAble == 0) {
                        jumpPow = 12;
                        jumpAble++;
                        soundPool.play(se_j, 1.0f, 1.0f, 1 , 0, 1.0f);
                        jump_push = true;//複数実行対策
                     }

                     else if (jumpAble == 1) {
                        jumpPow = 8;
                        jumpAble++;
                       soundPool.play(se_j, 1.0f, 1.0f, 1 , 0, 1.0f);
                        jump_push = true;//複数実行対策
                     }
           	   	}
           	   }
           }
            
          // 右ボタンの判定
            else if( x > Migi_X*w_p && x < ( Migi_X+ Migi_DX )*w_p
                && y > ( Migi_Y )*h_p && y < Migi_Y*h_p + Migi_DY*w_p ) {
           	   // Pressing right clears left and pressing left clears right, so the two flags are
           	   // not set together.
           	   if( migi_push == false ) {
           		    hidari_push = false;
           		    migi_push = true;
           	   }
            }
        
          // 左ボタンの判定   
            else if( x > Hidari_X*w_p && x < ( Hidari_X+ Hidari_DX )*w_p
                && y > ( Hidari_Y )*h_p && y < Hidari_Y*h_p + Hidari_DY*w_p ) {
           	   if( hidari_push == false ) {
           		   migi_push = false; 
           		   hidari_push = true;
           	   }
            }
   
          }
           } else if( gamemode == S_GAMEOVER || gamemode == S_CLEAR) {
        	   // Unmasked compare: only a first finger going down acts on the end screen.
        	   if(event.getAction() == MotionEvent.ACTION_DOWN )
        	   {
        		int xd = (int) event.getX();
                int yd = (int) event.getY();
      	      // Region at logical x 695–777, y 290–390: saves the scores, finishes the hosting
      	      // activity and opens SelectActivity.
      	      if( xd > (695*w_p) && xd < ((695+82)*w_p)
                      && yd > (290*h_p) && yd < ((290+100)*h_p) ) {
      	    	  // score_save() adds to the total only once even if taps repeat; quest_save() and
      	    	  // timeat_save() keep the higher of the stored and current score.
      	    	  score_save();
      	    	  
      	    	if( mode == QUEST) {
      	    		
      	    		quest_save();
      	    		
      	    	}
      	    	
      	    	if( mode == TIMEAT) {
      	    		
      	    		timeat_save();
      	    		
      	    	}
      	    	  
      	    	   surface.finish();   
      	    	   
      	    	   Intent selectIntent = new Intent();
                   selectIntent.setClassName("in.zenrolin", "in.zenrolin.SelectActivity"); // クラスを設定する
                   mContext.startActivity(selectIntent);
                   
     		}else if( xd > (310*w_p) && xd < ((310+95)*w_p)
                    && yd > (290*h_p) && yd < ((290+100)*h_p) ) {
     			
     			
     		   // Region at logical x 310–405, y 290–390: saves the same way, then builds share
     		   // text naming the mode and score and sends it to a posting activity; if that
     		   // activity cannot be started, a toast is shown instead.
     		   score_save();
     			
 	    	if( mode == QUEST) {
 	    		
 	    		quest_save();
 	    		
 	    	}
 	    	
 	    	if( mode == TIMEAT) {
 	    		
 	    		timeat_save();
 	    		
 	    	}
     		
 	    	// Stays empty when mode matches none of the three mode constants.
 	    	String tw_com = "";
 	    	
 	    	if( mode == QUEST) {
 	    		
 	    		tw_com = "『アリスの人形これくしょん』　クエストモードでのポイントは"+score+"　pt なう  http://promo.example/?id=app81　#アリスの人形これくしょん";
 	    		
 	    	}
 	    	
 	    	if( mode == TIMEAT) {
 	    		
 	    		tw_com = "『アリスの人形これくしょん』　タイムアタックモードでのポイントは"+score+"　pt なう  http://promo.example/?id=app81　　#アリスの人形これくしょん";
 	    		
 	    	}
 	    	
 	    	if( mode == CHALLENGE) {
 	    		
 	    		tw_com = "『アリスの人形これくしょん』  練習モードでのポイントは"+score+"　pt なう　http://promo.example/?id=app81　#アリスの人形これくしょん";
 	    		
 	    	}
 	    	
 	    	   Intent twitterIntent = new Intent();
 	            twitterIntent.setClassName("com.twitter.android", "com.twitter.android.PostActivity"); // クラスを設定する
 	           twitterIntent.putExtra(Intent.EXTRA_TEXT, tw_com);
                        try {
                            // インテントの発行
                            mContext.startActivity(twitterIntent);
                        } catch(Exception ex) {
                            // 例外の発生
                      
                            // メッセージの表示
                           Toast.makeText(getContext(), "Twitter is not installed", Toast.LENGTH_LONG).show();  
                        }
                     
     		}
         }
           }
         
            break;
      }

      // Returning true keeps the rest of the gesture coming to this view, which the direction and
      // jump handling depend on.
      return true;
  }
  

  /**
   * 定期的に呼び出される描画処理。
   */

 public void draw() {
        // 描画座標とか

	 int HEIGHT = 480;
 	// Runs one frame of play: advances animation, input movement, jump and gravity, wall, fall and
 	// landing tests, pickups and the column scroll, then draws background, trail, player, terrain,
 	// items and HUD in that order and checks for game over or clear before posting. The updates
 	// after the post (background offset, invulnerability timer, trail heights) run on every call.
 	float w_b = bg0.getWidth();
 	float h_b = bg0.getHeight();
 	
 float w_size = width_p / w_b;
 float h_size = height_p / h_b;

 	 

w_p = width_p / 800;//幅の倍率を取得。
h_p = height_p / 480;//高さの倍率を取得。

        // Columns 0..40 are drawn; with 20 units each that is 820 units, slightly wider than the
        // 800-unit screen.
        len = 41;// 描画する列数

        drawCount++;

        // アニメ変数の更新
        if( animFrame < 2 ) {
            // count is animFrame / 2 for frames 0..11; at 12, animFrame resets, so count runs 0,
            // 0, 1, 1, ..., 5, 5 over a 12-frame cycle.
            count = 0;
        } else if( animFrame  >= 2 & animFrame  < 4 ) {
            count = 1;
        } else if( animFrame >= 4 & animFrame < 6  ) {
            count = 2;
        } else if( animFrame  >= 6 & animFrame < 8 ) {
            count = 3;
        } else if( animFrame >= 8 & animFrame < 10 ) {
            count = 4;
        } else if( animFrame >= 10 & animFrame < 12 ) {
            count = 5;
        } else if( animFrame == 12 ) {
           animFrame = 0;
           count = 0;
        }

        animFrame++;// アニメフレームを進める

        // マップ変数の更新

        mapX = mapX - 6;

        // 右移動

        if( migi_push == true && wall_rflag == false) {

           // Moves 10 logical units per frame while held, unless the previous frame found a wall
           // on that side.
           offsetX = offsetX + 10;

        }

        
        // 左移動
        if( hidari_push == true && wall_lflag == false) {

           offsetX = offsetX - 10;

        }

        // 押下フラグを元に戻す
        if( jump_push == true ) {
           // Cleared every frame, so the next down event on the jump button can trigger again.
           jump_push = false;
        }
        
        

        // ロック
        if (mapX == -6) {
           // mapX is set back to 0 near the end of this block, so every call arrives here with -6
           // and runs the whole frame.
           Canvas c = holder.lockCanvas();
           c.drawColor(Color.BLACK);
           c.drawARGB(255, 0, 0, 0);// 背景色の変更

           width_p = getContext().getResources().getDisplayMetrics().widthPixels;
           height_p = getContext().getResources().getDisplayMetrics().heightPixels;
        	// Two copies of the stretched background, one from -seni and one from width_p - seni,
        	// tile the screen as seni grows; e.g. with seni 100 on a 1280-pixel screen they cover
        	// -100..1180 and 1180..2460.
        	Rect src_b = new Rect(0, 0, (int) w_b, (int) h_b);
    		RectF dst_b1 = new RectF(-seni, 0, -seni + (w_b * w_size),
    				h_b * h_size);
    		c.drawBitmap(bg0, src_b, dst_b1, null);

    		RectF dst_b2 = new RectF(width_p - seni,
    				0, width_p - seni + (w_b * w_size),
    				h_b * h_size);
    		c.drawBitmap(bg0, src_b, dst_b2, null);

 // Trail items are drawn before the player, each 40 units further behind; only the first 25 are
 // drawn however many are collected.
 for (int n = 1; n <= c_num; n++) {
             
        	 
        	 if( n <= 25 ) {
             
             chara_draw(c_no[n],n, count, c);
        	 }
         }

         // While rising, each frame lifts the player by twice jumpPow and then slows it by one;
         // once jumpPow is negative the player falls 10 units per frame until a landing test below
         // catches it.
         if (jumpPow >= 0) {

            offsetY = offsetY - (jumpPow * 2);

            jumpPow--;

         }
         else if (jumpPow < 0) {
        	 
             offsetY = offsetY + 10;
        	 
         }

 // Checks the column 4 ahead (80 units, the sprite width): if the feet less 12 are at or below
 // that column's top, the player is pushed back 5 and right movement is blocked. E.g. offsetX 200,
 // feet 330, column 14 at height 200 (top 280): 318 >= 280, so blocked.
 if( offsetY - 12 >= HEIGHT - mapH[( offsetX / pix ) + 4] ) {
    	offsetX = offsetX - 5;
    	wall_rflag = true;
    } else {
    	wall_rflag = false;
    }
    
    // com_play * 5 / pix is integer division with com_play at most 3, so this always tests the
    // column under the player's left edge.
    if( offsetY - 12 >= HEIGHT - mapH[( offsetX / pix ) + 0 - com_play*5/pix] ) {
   	 wall_lflag = true;
   } else {
   	wall_lflag = false;
   }
    
    // Reaching the bottom edge starts invulnerability with life_count 0, which the check after the
    // HUD turns into a 25-point hit. A gap column lands the player at exactly 480, so standing in
    // a gap repeats the hit each time invulnerability ends.
    if( scene != S_MUTEKI) {
    	if( offsetY >= HEIGHT ) {
           	scene = S_MUTEKI;
           	life_count = 0;
               }
         }
         
         // Touching the strip drawn with l_needle on the left (x of 10 or less) ends the game by
         // emptying life.
         if( offsetX <= 10 ) {
        	 
        	 life_gage = 0;
         }
         
         // Landing tests the column under the sprite's middle (offsetX + 40), then the one under
         // its left edge; the 40-unit window is wider than the 10-unit fall step, so a falling
         // player cannot pass through a surface between frames. A hit snaps the feet onto the top
         // and restores both jumps.
         if (offsetY >= HEIGHT - mapH[(offsetX + 80 - 40) / pix]
               && offsetY <= HEIGHT - mapH[(offsetX + 80 - 40) / pix] + 40) {

            offsetY = HEIGHT - mapH[(offsetX + 80 - 40) / pix];

            jumpAble = 0;

         }

         if (offsetY >= HEIGHT - mapH[offsetX / pix]
               && offsetY <= HEIGHT - mapH[offsetX / pix] + 40) {

            offsetY = HEIGHT - mapH[offsetX / pix];

            jumpAble = 0;

         }
         

         if (offsetX <= 0) {

           offsetX = 0;

         }

         
        
         // Drawn after all physics, so the sprite shows this frame's final position.
         player_draw(c);
        
         // Tests columns 0..41 using sample points at x + 20 and x + 60 and at 20 and 60 above the
         // feet against a 40-unit box whose x follows the drawn item and whose y spans 40 to 80
         // units above the ground. E.g. ground top 330 gives itemH 190 and a y range of 250..290;
         // a standing player's offsetY - 60 = 270 falls inside.
         for(mapIndex=0; mapIndex <= len; mapIndex++) {
        	 if( ( itable[mapIndex] == true )
                  && ((offsetX + 20) <= (mapIndex * pix) + 40  - com_play*5 && (offsetX + 20) >= (mapIndex * pix) - com_play*5
                  || (offsetX + 60) <= (mapIndex * pix) + 40  - com_play*5 && (offsetX + 60) >= (mapIndex * pix) - com_play*5)
                   && ((offsetY - 20) <= (HEIGHT - itemH[mapIndex]) && (offsetY - 20) >= (HEIGHT - (itemH[mapIndex] + 40))
                  || (offsetY - 60) <= (HEIGHT - itemH[mapIndex]) && (offsetY - 60) >= (HEIGHT - (itemH[mapIndex] + 40)))) {
               // Setting itemA hides the item from this frame on; item_set() then applies its
               // effect.
               itemA[mapIndex] = true;
               item_set(mapIndex, c);// アイテム取得判定
            }
         }

         // Each ground column is drawn as land1 tiles every 20 units from its top down to the
         // bottom, then a land2 tile on top, all shifted left by com_play * 5.
         for (mapIndex = 0; mapIndex < len; mapIndex++) {

            p.setARGB(255, 255, 183, 38);
            p.setStyle(Paint.Style.FILL);
 
            
            if (mapH[mapIndex] > 0) {

               for (int k = mapH[mapIndex]; k > 0; k = k - pix) {
            	 
            	   Rect src_land = new Rect(0, 0, 20, 20);
                    Rect dst_land = new Rect((int) (mapIndex * pix * w_p - com_play*5 * w_p), (int) ((HEIGHT - k) * h_p), (int) (mapIndex * pix * w_p + pix * w_p - com_play*5 * w_p), (int) (((HEIGHT - k) * h_p) + pix * h_p));
                    c.drawBitmap(land1, src_land, dst_land, p);// 画像描画
               }

            	   Rect src_land = new Rect(0, 0, 20, 20);
                   Rect dst_land = new Rect( (int) (mapIndex * pix * w_p - com_play*5 * w_p), (int) ((HEIGHT - mapH[mapIndex]) * h_p), (int) (mapIndex * pix * w_p + pix * w_p - com_play*5 * w_p), (int) ((HEIGHT - mapH[mapIndex] + pix) * h_p));
                   c.drawBitmap(land2, src_land, dst_land, p);// 画像描画

            }

            // Drawn only while present and untouched; counts 0 and 2 show the first image and the
            // other counts the alternate one, so items flicker.
            if (itable[mapIndex] == true && itemA[mapIndex] == false) {

            	 Rect src_i = new Rect(0, 0, 40, 40);
                 Rect dst_i = new Rect((int) (mapIndex * pix * w_p - com_play*5 * w_p), (int) ((HEIGHT - itemH[mapIndex]) * h_p), (int) (mapIndex * pix * w_p +40 * w_p - com_play*5 * w_p), (int) ((HEIGHT - itemH[mapIndex] + 40) * h_p));
 
               switch (itemno[mapIndex]) {
                
                case 1:
                   if( count == 0 || count == 2 ) { 
                   c.drawBitmap(item01, src_i, dst_i,  p);// 画像描画
            	   }else { 
                   c.drawBitmap(b_item01, src_i, dst_i,  p);// 画像描画
            	   }
                   break;
                case 2:
                   if( count == 0 || count == 2 ) { 
                   c.drawBitmap(item02, src_i, dst_i,  p);// 画像描画
            	   }else { 
                   c.drawBitmap(b_item02, src_i, dst_i,  p);// 画像描画
            	   }
                   break;
                case 3:
                   if( count == 0 || count == 2 ) { 
                   c.drawBitmap(item03, src_i, dst_i,  p);// 画像描画
            	   }else { 
            		 c.drawBitmap(b_item03, src_i, dst_i,  p);// 画像描画
            	   }
                   break;
                case 4:// ダメージ
                   if( count == 0 || count == 2 ) { 
                   c.drawBitmap(item04, src_i, dst_i,  p);// 画像描画
            	   }else { 
                	   c.drawBitmap(b_item04, src_i, dst_i,  p);// 画像描画
                	   }
                   break;
                }
            }
         }
        
         img_draw(l_needle, 0, 0, 40, 480, c);// 画像描画
         
         img_draw(status, 0, 0, 800, 480, c);// 画像描画
         
         // タイムアタック
         
         if( time < 90000000 ) {
             // time_count() runs only inside this check, so the timer drops only in play frames;
             // it subtracts timelen + 33, which falls from 51 to 33 as timelen counts down.
             time_count();
             // Seconds and milliseconds as three digits each; e.g. time 29949 shows 029 and 949.
             num_draw(time/1000,86,7,20,25,c);
             num_draw(time_msec,158,7,20,25,c);
            }
         
         // 課題キャラクタ
         
         if (chara_num < 90000000) {
        	 
        	 chara_set_draw(chara_num,344,0,40,40,c);
        	 
            }
         
      // HP表示
         life_draw( 87, 39, 20, 25,c);
         
         // Recounted from c_no every frame before the three per-type totals are drawn and before
         // clear_judge() reads them.
         chara_count();
         
         num_draw(c_n1,534,7,20,25,c);
         num_draw(c_n2,635,7,20,25,c);
         num_draw(c_n3,737,7,20,25,c);
         num3_draw(score,408,39,20,25,c);
         // Resetting here is what lets the next call pass the mapX test again.
         mapX = 0;
          // Four frames of 5 units cover one 20-unit column; on the fourth, the arrays shift one
          // column left and the offset restarts at 0, so the scroll is continuous.
          com_play++;
          
          if( com_play == 4 ) {
           	 com_play = 0;
           	slide_num();
                }
          
          // Charges a hit once per invulnerable period: life_count jumps to 10 and kakunin blocks
          // a repeat; the counter after the post ends the period at 50, i.e. after 40 frames of
          // about 51 ms.
          if( scene == S_MUTEKI && life_count == 0 && kakunin == 0) {
        	  life_count = 10;
        	  life_gage = life_gage - 25;
        	  kakunin = 1;
          }
          
      // Game over when life is gone or the timer is below 0. This branch runs on two consecutive
      // frames: the first sets threadstop, the second finds it set and shuts down the executor,
      // and the end screen is drawn both times.
      if( life_gage <= 0 || time < 0 )
      {	  

      // Only time attack saves its best score here; the end-screen taps save in every mode.
      if( mode == TIMEAT ) {
    	  
		  		timeat_save();
		  	}

		try {
			Thread.sleep(0);
		} catch (InterruptedException e) {			
		}
		
		mBgm.stop();
		
		soundPool.release();
		
		surface.baner_visible();
		
		img_draw(end,0,0, 800, 480,c);
		
		// The collected-item count and the score are drawn over the end image; num2_draw() places
		// digits leftward from x 237.
		num2_draw(c_num,237,241,20,25,c);
		
		num3_draw(score,237,303,20,25,c);
		
		gamemode = S_GAMEOVER;
		
		if( threadstop == true ) {
			
			executor.shutdown();
			
		}
		
		 if( threadstop == false ) {
		
		threadstop = true;
		
		 }
      }
      
      // Clear when enough items of the target type are collected; unlike game over, the executor
      // stops in this same frame.
      if( clear_judge () == true) {
    	  
    	  if( mode == QUEST) {
    		  
    		  quest_save();
    		  
    	  }
    	  
          if( mode == TIMEAT) {
    		  
    		  timeat_save();
    		  
    	  }
          
          try {
   			Thread.sleep(0);
   		} catch (InterruptedException e) {			
   		}
          
          
          mBgm.stop();
          soundPool.release();
          executor.shutdown();
          
          img_draw(end,0,0, 800, 480,c);
          
          gamemode = S_CLEAR;
      }

      // ロックを解除して描画処理を実行
      holder.unlockCanvasAndPost(c);
    
         }

    // These updates run on every call, after the canvas has been posted.
    seni++;// 背景の座標更新
    frameCount++;// フレームカウント数更新
     mapCycleCounter++;// マップサイクルカウント数更新

     // Counts invulnerable frames; at 50 the hit lock is released and play resumes normally.
     if (scene == S_MUTEKI) {

         life_count++;

      if( life_count == 50 ) {
         kakunin = 0;
       life_count = 0;
       scene = S_PLAY;
      }

      }

    // Every 20 frames, mapC from index 130 on is rewritten with the 1, 2, 3, 4 pattern starting at
    // 1.
    if (mapCycleCounter == pix) {
        int reg = 1;
        for(mapIndex = 130; mapIndex < 800; mapIndex++ ) {
        	switch(reg) {
        	case 1:
        		mapC[mapIndex] = 1;
        		reg = 2;
        		break;
        	case 2:
        		mapC[mapIndex] = 2;
        		reg = 3;
        		break;
        	case 3:
        		mapC[mapIndex] = 3;
        		reg = 4;
        		break;
        	case 4:
        		mapC[mapIndex] = 4;
        		reg = 1;
        		break;
        	}
        }

         mapCycleCounter = 0;
      }

    // Wraps the background once it has moved a full screen width, where the second copy sits
    // exactly where the first one began.
    if (seni == width_p) {

       seni = 0;

    }
    
  // Shifts the height delay line from slot 41 downward so each slot takes its predecessor's old
  // value, and slot 1 takes the current offsetY; running this loop upward would copy one value
  // into every slot.
  for (int i = len; i >=1; i--) {

        if (i == 1) {

           c_offsetY[i] = offsetY;

        } else {

           c_offsetY[i] = c_offsetY[i - 1];

        }

     }

 }

 
 /**
  * Draws a countdown frame before play: the background, terrain and HUD as in draw() but with no
  * movement, scroll or game-timer decrement, plus a large fading digit. Once countdown_time
  * reaches 0 it sets countdown_f, so the next tick runs draw() instead.
  */
 public void draw_countdown() {
       // 描画座標とか

       Canvas c = holder.lockCanvas();
       c.drawColor(Color.BLACK); 
       
       int HEIGHT = 480;
    	float w_b = bg0.getWidth();
    	float h_b = bg0.getHeight();
    	
    float w_size = width_p / w_b;
    float h_size = height_p / h_b;

    w_p = width_p / 800;//幅の倍率を取得。
    h_p = height_p / 480;//高さの倍率を取得。

	  Rect src_b = new Rect(0, 0,  (int)w_b, (int)h_b);
	  RectF dst_b1 = new RectF(-seni, 0, -seni + (w_b * w_size),
				h_b * h_size);
		c.drawBitmap(bg0, src_b, dst_b1, null);
	 
       for (mapIndex = 0; mapIndex < len; mapIndex++) {

           p.setARGB(255, 255, 183, 38);
            p.setStyle(Paint.Style.FILL);
 
            
            if (mapH[mapIndex] > 0) {

               for (int k = mapH[mapIndex]; k > 0; k = k - pix) {
            	 
            	   Rect src_land = new Rect(0, 0, 20, 20);
                    Rect dst_land = new Rect((int) (mapIndex * pix * w_p - com_play*5 * w_p), (int) ((HEIGHT - k) * h_p), (int) (mapIndex * pix * w_p + pix * w_p - com_play*5 * w_p), (int) (((HEIGHT - k) * h_p) + pix * h_p));
                    c.drawBitmap(land1, src_land, dst_land, p);// 画像描画
               }

            	   Rect src_land = new Rect(0, 0, 20, 20);
                   Rect dst_land = new Rect( (int) (mapIndex * pix * w_p - com_play*5 * w_p), (int) ((HEIGHT - mapH[mapIndex]) * h_p), (int) (mapIndex * pix * w_p + pix * w_p - com_play*5 * w_p), (int) ((HEIGHT - mapH[mapIndex] + pix) * h_p));
                   c.drawBitmap(land2, src_land, dst_land, p);// 画像描画

            }
         }
         img_draw(l_needle, 0, 0, 40, 480, c);// 画像描画
         
         img_draw(status, 0, 0, 800, 480, c);// 画像描画
         
         if( time < 90000000 ) {
             
             num_draw(time/1000,86,7,20,25,c);
             num_draw(time_msec,158,7,20,25,c);
            }
         
         if (chara_num < 90000000) {
        	 
       	      chara_set_draw(chara_num,344,0,40,40,c);
       	 
            }
         
         num3_draw(score,408,39,20,25,c);
         life_draw( 87, 39, 20, 25,c);
         chara_count();
         
         num_draw(c_n1,534,7,20,25,c);
         num_draw(c_n2,635,7,20,25,c);
         num_draw(c_n3,737,7,20,25,c);
         
         countdown_count();
         
         // countdown_time / 1000 gives 3, 2, 1, then 0 for the start image; 3999 ms at 51 per
         // frame lasts 79 frames.
         count_num_draw( countdown_time / 1000,310,150,180,180,c);
         
         if( countdown_time == 0 ) {
        	 
        	 countdown_f = true;
        	 
        	 t_count = 0;
        	 
         }
    	   // ロックを解除して描画処理を実行
           holder.unlockCanvasAndPost(c);
       }
  
/**
 * Picks one of the ten profiles (rand 1..10) and writes each height into 5 consecutive columns,
 * filling mapH[0..99]; e.g. entry 4 of a profile lands in columns 20..24. Columns from 100 on keep
 * their previous values.
 */
public void mapH_init() {
    int ran = rand.nextInt(10) + 1;
    int jn = 0;
    switch (ran) {
    case 1:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height01[mapIndex];
          jn++;
          mapH[jn] = Stage_Height01[mapIndex];
          jn++;
          mapH[jn] = Stage_Height01[mapIndex];
          jn++;
          mapH[jn] = Stage_Height01[mapIndex];
          jn++;
          mapH[jn] = Stage_Height01[mapIndex];
          jn++;
       }

       break;
    case 2:

       // Every case loops up to Stage_Height01.length; all ten tables have 20 entries, so the
       // bound fits each one.
       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height02[mapIndex];
          jn++;
          mapH[jn] = Stage_Height02[mapIndex];
          jn++;
          mapH[jn] = Stage_Height02[mapIndex];
          jn++;
          mapH[jn] = Stage_Height02[mapIndex];
          jn++;
          mapH[jn] = Stage_Height02[mapIndex];
          jn++;
       }

       break;
    case 3:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height03[mapIndex];
          jn++;
          mapH[jn] = Stage_Height03[mapIndex];
          jn++;
          mapH[jn] = Stage_Height03[mapIndex];
          jn++;
          mapH[jn] = Stage_Height03[mapIndex];
          jn++;
          mapH[jn] = Stage_Height03[mapIndex];
          jn++;
       }

       break;
    case 4:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height04[mapIndex];
          jn++;
          mapH[jn] = Stage_Height04[mapIndex];
          jn++;
          mapH[jn] = Stage_Height04[mapIndex];
          jn++;
          mapH[jn] = Stage_Height04[mapIndex];
          jn++;
          mapH[jn] = Stage_Height04[mapIndex];
          jn++;
       }

       break;
    case 5:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height05[mapIndex];
          jn++;
          mapH[jn] = Stage_Height05[mapIndex];
          jn++;
          mapH[jn] = Stage_Height05[mapIndex];
          jn++;
          mapH[jn] = Stage_Height05[mapIndex];
          jn++;
          mapH[jn] = Stage_Height05[mapIndex];
          jn++;
       }

       break;
    case 6:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height06[mapIndex];
          jn++;
          mapH[jn] = Stage_Height06[mapIndex];
          jn++;
          mapH[jn] = Stage_Height06[mapIndex];
          jn++;
          mapH[jn] = Stage_Height06[mapIndex];
          jn++;
          mapH[jn] = Stage_Height06[mapIndex];
          jn++;
       }

       break;
    case 7:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height07[mapIndex];
          jn++;
          mapH[jn] = Stage_Height07[mapIndex];
          jn++;
          mapH[jn] = Stage_Height07[mapIndex];
          jn++;
          mapH[jn] = Stage_Height07[mapIndex];
          jn++;
          mapH[jn] = Stage_Height07[mapIndex];
          jn++;
       }

       break;
    case 8:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height08[mapIndex];
          jn++;
          mapH[jn] = Stage_Height08[mapIndex];
          jn++;
          mapH[jn] = Stage_Height08[mapIndex];
          jn++;
          mapH[jn] = Stage_Height08[mapIndex];
          jn++;
          mapH[jn] = Stage_Height08[mapIndex];
          jn++;
       }

       break;
    case 9:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height09[mapIndex];
          jn++;
          mapH[jn] = Stage_Height09[mapIndex];
          jn++;
          mapH[jn] = Stage_Height09[mapIndex];
          jn++;
          mapH[jn] = Stage_Height09[mapIndex];
          jn++;
          mapH[jn] = Stage_Height09[mapIndex];
          jn++;
       }

       break;
    case 10:

       for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
          mapH[jn] = Stage_Height10[mapIndex];
          jn++;
          mapH[jn] = Stage_Height10[mapIndex];
          jn++;
          mapH[jn] = Stage_Height10[mapIndex];
          jn++;
          mapH[jn] = Stage_Height10[mapIndex];
          jn++;
          mapH[jn] = Stage_Height10[mapIndex];
          jn++;
       }

       break;
    }
 }

 /**
  * True when the tally for the target type reaches catch_num; e.g. chara_num 2, catch_num 5 and
  * c_n2 5 gives true. A chara_num outside 1..3 never clears, and the result depends on
  * chara_count() having run first in the frame.
  */
 public boolean clear_judge () {
	
	 boolean judge_f = false;
	 
	 switch(chara_num) {
	 
	 case 1:
		 
		 if( c_n1 >= catch_num ) {
			 
			 judge_f = true;
			 
		 } else {
			 
			 judge_f = false;
			 
		 }
		 
		 break;
		 
	 case 2:
		 
		 if( c_n2 >= catch_num ) {
			 
			 judge_f = true;
			 
		 } else {
			 
			 judge_f = false;
			 
		 }
		 
		 break;
		 
	 case 3:
		 
		 if( c_n3 >= catch_num ) {
			 
			 judge_f = true;
			 
		 } else {
			 
			 judge_f = false;
			 
		 }
		 
		 break;
		 
	 }
	 
	 return judge_f;
	 
 }
  
/**
 * Rebuilds the three per-type tallies from zero over c_no[1..c_num]; types outside 1..3 are not
 * counted.
 */
public void chara_count() {
	
	 c_n1 = 0;
	 
	 c_n2 = 0;
	 
	 c_n3 = 0;
	 
	 for(int n = 1; n <= c_num; n++) {
		 
		 switch(c_no[n]) {
		 
		 case 1:
			 
			 c_n1++;
			 
			 break;
			 
		 case 2:
			 
			 c_n2++;
			 
			 break;
			 
		 case 3:
			 
			 c_n3++;
			 
			 break;
		 }
	 }
	 
}

/**
 * Subtracts one frame's worth of milliseconds and splits time into whole seconds and the leftover
 * milliseconds; e.g. 30000 - 51 = 29949 gives 29 s and 949 ms. Once time is negative, Java's
 * truncating division makes time_msec negative too, and num_draw() draws nothing for it.
 */
public void time_count() {
	
	time = time - (timelen + 33);

	int dt = time / 1000;
	time_msec = time - ( dt * 1000 );
	
}

/**
 * Clamping at 0 lets draw_countdown() see exactly 0 and hand over to draw().
 */
public void countdown_count() {
	
	countdown_time = countdown_time - (timelen + 33);

	if( countdown_time < 0 ) {
		
		countdown_time = 0;
		
	}
	
	
}

 /**
  * Each call multiplies again, so it must run exactly once per game, after load_mode().
  */
 public void time_init() {
	 
	 time = time * 1000;
	 
 }
 
/**
 * Draws the 80x80 player with its feet at offsetY. While invulnerable, only counts 0 and 2 draw
 * anything, so the sprite blinks; on the ground counts 0..5 cycle cimg2, cimg1, cimg0 twice, and
 * in the air jimg is used.
 */
public void player_draw(Canvas c) {
	
	Rect src = new Rect(0, 0, 80, 80);
    Rect dst = new Rect((int)(offsetX * w_p), (int)((offsetY - 80) * h_p), (int)((offsetX + 80) * w_p), (int)(( offsetY ) * h_p));

	 if( scene == S_MUTEKI) {
            
            if( count == 0 ) {
           	 
            c.drawBitmap(cimg0, src, dst, p);// 画像描画
           	 
            } else if( count == 2 ) {
           	 
            	c.drawBitmap(cimg2, src, dst, p);// 画像描画
                
            }
           
 } else {
      
     // 立ち絵描画
        
     if (jumpAble == 0 && count == 0) {

        c.drawBitmap(cimg2, src, dst, p);// 画像描画

     } else if (jumpAble == 0 && count == 1) {

    	 c.drawBitmap(cimg1, src, dst, p);// 画像描画

     } else if (jumpAble == 0 && count == 2) {
     	
    	 c.drawBitmap(cimg0, src, dst, p);// 画像描画
          
     } else if (jumpAble == 0 && count == 3) {

        c.drawBitmap(cimg2, src, dst, p);// 画像描画

     } else if (jumpAble == 0 && count == 4) {

    	 c.drawBitmap(cimg1, src, dst, p);// 画像描画

     } else if (jumpAble == 0 && count == 5) {
     	
    	 c.drawBitmap(cimg0, src, dst, p);// 画像描画
     
     
     } else if (jumpAble == 1 || jumpAble == 2) {
        

        c.drawBitmap(jimg, src, dst, p);// 画像描画

     }
 }
}

/**
 * Draws trail item n of type i as a 40-unit square n * 40 behind the player's left edge, at the
 * height the player had n frames earlier; even counts show the first image and odd counts the
 * second. Types other than 1..3 use the type 1 images.
 */
public void chara_draw(int i, int n, int count, Canvas c) {

	Bitmap bitmap01 = null;
	Bitmap bitmap02 = null;
	
	switch(i) {
	case 1:
		bitmap01 = a001;
		bitmap02 = a002;
		break;
	case 2:
		bitmap01 = b001;
		bitmap02 = b002;
		break;
	case 3:
		bitmap01 = c001;
		bitmap02 = c002;
		break;
	default:
		bitmap01 = a001;
		bitmap02 = a002;
		break;
	}
	
    switch (count) {

    case 0:

       img_draw(bitmap01, offsetX - (n * 40),
             (c_offsetY[n] - 40), 40, 40, c);

       break;

    case 1:

       img_draw(bitmap02, offsetX - (n * 40),
          (c_offsetY[n] - 40), 40, 40, c);

    break;
   
    case 2:

        img_draw(bitmap01, offsetX - (n * 40),
              (c_offsetY[n] - 40), 40, 40, c);

    break;
       
    case 3:

       img_draw(bitmap02, offsetX - (n * 40),
             (c_offsetY[n] - 40), 40, 40, c);

       break;
       
    case 4:

        img_draw(bitmap01, offsetX - (n * 40),
              (c_offsetY[n] - 40), 40, 40, c);

    break;
       
    case 5:

    	 img_draw(bitmap02, offsetX - (n * 40),
                 (c_offsetY[n] - 40), 40, 40, c);

       break;
       
       
    }
 }

/**
 * Like img_draw(), but drawn through a new Paint carrying the current alpha, for the countdown's
 * fading images.
 */
public void anime_img_draw(Bitmap bitmap,int x,int y,int dx,int dy,Canvas canvas) {
	
	 //Paintインスタンスの生成  
    Paint p = new Paint();  
    
    p.setAlpha(alpha);
    
//bitmapを読み込み幅・高さを取得
  int img_w = bitmap.getWidth();
 int img_h = bitmap.getHeight();

 //描画ソースと出力先の設定（同サイズで描画）
 Rect src = new Rect(0, 0, img_w, img_h);
 Rect dst = new Rect((int)(x * w_p), (int)(y * h_p), (int)((x + dx) * w_p), (int)(( y + dy ) * h_p));

 canvas.drawBitmap(bitmap, src, dst, p);

  return;
 }

/**
 * Draws n as three digits, hundreds first, left to right from x; e.g. 47 gives 0, 4, 7. A negative
 * n draws nothing.
 */
public void num_draw(int n,int x,int y,int dx,int dy,Canvas canvas) {
	
 	int o = n/100;
	int p = (n - (o*100))/10;
	int q = n - (o*100) - p*10;
	
	if( n >= 0 ) {
	img_draw(Num[o],x,y,dx,dy, canvas);
	img_draw(Num[p],x+dx,y,dx,dy,canvas);
	img_draw(Num[q],x+dx*2,y,dx,dy,canvas);	
	  } 
}

/**
 * Same digits as num_draw(), placed right to left: ones at x, tens at x - dx, hundreds at x - 2dx;
 * e.g. 47 at x 237 with dx 20 puts 7 at 237, 4 at 217 and 0 at 197.
 */
public void num2_draw(int n,int x,int y,int dx,int dy,Canvas canvas) {
	
 	int o = n/100;
	int p = (n - (o*100))/10;
	int q = n - (o*100) - p*10;
	
	if( n >= 0 ) {
	img_draw(Num[q],x,y,dx,dy, canvas);
	img_draw(Num[p],x-dx,y,dx,dy,canvas);
	img_draw(Num[o],x-dx*2,y,dx,dy,canvas);	
	  } 
}

/**
 * Draws every decimal digit of n, right-aligned so the last digit ends at x; e.g. 1230 with x 408
 * and dx 20 starts at 328 and ends at 408.
 */
public void num3_draw(int n,int x,int y,int dx,int dy,Canvas canvas) {
	
	String s = String.valueOf(n);
	 for(int i=0;i<(s.length());i++){
	     String t = s.substring(i,i+1);
	     int m =Integer.valueOf(t);
	     if( n >= 0 ) {
	     img_draw(Num[m],( ((x-(s.length()*dx)))+(dx*i)),y,dx,dy,canvas);
	     }
	 }
}

public void count_num_draw(int n,int x,int y,int dx,int dy,Canvas canvas) {
	
	// u is the milliseconds into the current second; ap climbs from 1 to 17 as u falls from 999 to
	// 0, choosing both the overlay Kimg[ap] and alpha = 15 * ap. E.g. countdown_time 2500 gives n
	// 2, u 500, ap 17 - 8 = 9 and alpha 135.
	int o = n;
	int u = countdown_time - (n*1000);
	int ap = (17 - (u/59 ));
	
	if( alpha >= 0 ) {
	alpha = 15 * ap;
	} else {
		alpha = 255;
	}
	

	if( n > 0 ) {
anime_img_draw(Num3[o],x,y,dx,dy,canvas);

anime_img_draw(Kimg[ap],x,y,dx,dy,canvas);
	
	} else if ( n == 0 ) {
		
	// At 0, u is 0 and ap is 17, so the start image is drawn at alpha 255.
	anime_img_draw(sstart, 190,200,420,82,canvas);
		
	}
		
	}

/**
 * Shows the target type's first image in the HUD slot at (344, 0); types outside 1..3 show the
 * type 1 image.
 */
public void chara_set_draw(int chara_num,int x,int y,int dx,int dy,Canvas canvas) {
	
	//bitmapの幅・高さ
	  int img_w = 40;
	 int img_h = 40;

	 //描画ソースと出力先の設定
	 Rect src = new Rect(0, 0, img_w, img_h);
	 Rect dst = new Rect((int)(x * w_p), (int)(y * h_p), (int)((x + dx) * w_p), (int)(( y + dy ) * h_p));

	Bitmap bitmap01 = null;

	
	switch(chara_num) {
	case 1:
		bitmap01 = a001;

		break;
	case 2:
		bitmap01 = b001;

		break;
	case 3:
		bitmap01 = c001;

		break;
	default:
		bitmap01 = a001;

		break;
	}
	

	 canvas.drawBitmap(bitmap01, src, dst, null);

	
}

/**
 * Applies a touched item: types 1, 2 and 3 add 100, 80 or 50 points times (comboCount + 1) and
 * play a sound; type 4 starts invulnerability, which draw() then charges as a hit. Other items
 * then join the trail; in quest mode only the target type joins and any other type empties life.
 */
public void item_set(int i, Canvas c) {

    // アイテム取得判定
	
	if( itemA[i] == true && itable[i] == true ) {

    switch (itemno[i]) {
    case 1:
  
       if( life_gage <= 100 ){
       score = score + (comboCount+1) * 100;
       soundPool.play(se1, 1.0f, 1.0f, 1 , 0, 1.0f);
       }
       break;
    case 2:

       if( life_gage <= 100 ) {
       score = score + (comboCount+1) * 80;
       soundPool.play(se1, 1.0f, 1.0f, 1 , 0, 1.0f);
       }
       break;
    case 3:
    	   if( life_gage <= 100 ) {
          score = score + (comboCount+1) * 50;
          soundPool.play(se1, 1.0f, 1.0f, 1 , 0, 1.0f);
          }
          break;
       
    case 4:// ダメージ
    	
    	 if( life_gage <= 100 ) {
    		    
    	        if( scene != S_MUTEKI) {
    	        	life_count = 0;
    	        	scene = S_MUTEKI;
    	        	soundPool.play(se4, 1.0f, 1.0f, 1 , 0, 1.0f);
    	        }
    	 }
          
        break;
    }
    
     
    // Type 4 items keep itable set, so while the player still overlaps them they reach item_set()
    // again, taking effect only once scene is back to S_PLAY.
    if( itemno[i] != 4 ) {
    	  if( mode == QUEST ) {
    		  
    		  if( itemno[i] == chara_num ) {
    		  // c_no uses slots 1..c_num and slot 0 stays unused; it doubles when full.
    		  if( c_num + 1 == c_no.length ) {
    			  c_no = Arrays.copyOf(c_no, c_no.length * 2);
    		  }
    		  c_num++;
    		  c_no[c_num] = itemno[i]; 
       		  itable[i] = false;
    		  
    		  }  else {
    			  
    			  life_gage = 0;
    			  itable[i] = false;
    			  
    		  }
    		  
    	  } else {
       
    		   if( c_num + 1 == c_no.length ) {
    			   c_no = Arrays.copyOf(c_no, c_no.length * 2);
    		   }
    		   c_num++;
    		   c_no[c_num] = itemno[i]; 
    		  // The combo is updated after scoring, so it raises the next pickup: three type-2
    		  // items in a row score 80, 80, then 160. Quest mode skips this, leaving comboCount
    		  // as it was.
    		  currentItemType = itemno[i];
    		// 前回のアイテムと同じ種類の場合
  	      if (currentItemType == previousItemType) {
  	         comboCount++;
  	         // カウンターをリセット
  	         comboIndex = 0;
  	      } else {
  	         // 違う場合はリセット
  	         comboCount = 0;
  	         // 前回アイテムタイプ設定
  	         previousItemType = currentItemType;
  	      }
       	  itable[i] = false;
    	  }
    } 
    
	}        
}
  
/**
 * One icon per 25 life: 100 shows 4, 75..99 three, 50..74 two, 25..49 one, below 25 none.
 */
public void life_draw(int x, int y, int dx, int dy, Canvas c) {
	
	 if( life_gage == 100 ) {
    	 
		  img_draw(life,x,y,dx,dy,c);
		  img_draw(life,x+dx,y,dx,dy,c);
		  img_draw(life,x+(dx*2),y,dx,dy,c);
		  img_draw(life,x+(dx*3),y,dx,dy,c);
		  
	 } else if( life_gage >= 75 ) {
		 
		  img_draw(life,x,y,dx,dy,c);
		  img_draw(life,x+dx,y,dx,dy,c);
		  img_draw(life,x+(dx*2),y,dx,dy,c);
		 
	 } else if( life_gage >= 50 ) {
		 
		  img_draw(life,x,y,dx,dy,c);
		  img_draw(life,x+dx,y,dx,dy,c);
		 
	 } else if( life_gage >= 25 ) {
		 
		  img_draw(life,x,y,dx,dy,c);
		 
	 }
}

/**
 * Shifts all six column arrays left by one (the last element keeps its value), then shortens
 * timelen and counts toward a refill. The first h_init() comes after 20 * 5 - 41 - 1 = 58 shifts
 * and later ones every 100; each writes columns 40..139, and after 100 shifts the previous
 * segment's last column sits at 39, so the terrain joins without a gap.
 */
public void slide_num() {
    System.arraycopy(mapH, 1, mapH, 0, mapH.length-1);
    System.arraycopy(itemH, 1, itemH, 0, itemH.length-1);
    System.arraycopy(itable, 1, itable, 0, itable.length-1);
    System.arraycopy(itemno, 1, itemno, 0, itemno.length-1);
    System.arraycopy(itemA, 1, itemA, 0, itemA.length-1);
    System.arraycopy(mapC, 1, mapC, 0, mapC.length-1);
    
     if( timelen > 0 ) {
        timelen--;
     }
 

    // 次のマップ生成
    
    slideCount += 1;
    
    if( first_f == false) {
 
       if( slideCount == ( Stage_Height01.length * 5 ) - len - 1 ) {

          h_init();
          slideCount = 0;
          first_f = true;
       }
    } else if( first_f == true ) {
 
       if( slideCount == ( Stage_Height01.length * 5 ) ) {

          h_init();
          slideCount = 0;
       }
    }
 }

/**
 * Same random choice and 5-fold expansion as mapH_init(), but written at mapH[len - 1 .. len +
 * 98], just past the drawn area, followed by a fresh item roll from len - 1 to the end of the
 * arrays with the same odds.
 */
public void h_init() {
  
 int ran = rand.nextInt(10) + 1;
 int jn = 0;
 switch (ran) {
 case 1:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height01[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height01[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height01[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height01[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height01[mapIndex];
       jn++;
    }

    break;
 case 2:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height02[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height02[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height02[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height02[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height02[mapIndex];
       jn++;
    }

    break;
 case 3:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height03[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height03[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height03[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height03[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height03[mapIndex];
       jn++;
    }

    break;
 case 4:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height04[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height04[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height04[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height04[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height04[mapIndex];
       jn++;
    }

    break;
 case 5:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height05[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height05[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height05[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height05[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height05[mapIndex];
       jn++;
    }

    break;
 case 6:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height06[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height06[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height06[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height06[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height06[mapIndex];
       jn++;
    }

    break;
 case 7:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height07[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height07[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height07[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height07[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height07[mapIndex];
       jn++;
    }

    break;
 case 8:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height08[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height08[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height08[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height08[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height08[mapIndex];
       jn++;
    }

    break;
 case 9:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height09[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height09[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height09[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height09[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height09[mapIndex];
       jn++;
    }

    break;
 case 10:

    for(mapIndex = 0; mapIndex < Stage_Height01.length; mapIndex++) {
       mapH[len + jn - 1] = Stage_Height10[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height10[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height10[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height10[mapIndex];
       jn++;
       mapH[len + jn - 1] = Stage_Height10[mapIndex];
       jn++;
    }

    break;
 }

 for (mapIndex = len-1; mapIndex < mapH.length; mapIndex++) {
    int ran2 = rand.nextInt(100);
    if (ran2 <= 1) {
       if (mapH[mapIndex] > 0) {
          itable[mapIndex] = true;
          itemno[mapIndex] = 1;
          itemH[mapIndex] = mapH[mapIndex] + 40;
          itemA[mapIndex] = false;
       } else {
          itable[mapIndex] = false;
          itemA[mapIndex] = false;
       }
    } else if (ran2 <= 4) {
       if (mapH[mapIndex] > 0) {
          itable[mapIndex] = true;
          itemno[mapIndex] = 2;
          itemH[mapIndex] = mapH[mapIndex] + 40;
          itemA[mapIndex] = false;
       } else {
          itable[mapIndex] = false;
          itemA[mapIndex] = false;
       }
    } else if (ran2 <= 7) {
       if (mapH[mapIndex] > 0) {
          itable[mapIndex] = true;
          itemno[mapIndex] = 3;
          itemH[mapIndex] = mapH[mapIndex] + 40;
          itemA[mapIndex] = false;
       } else {
          itable[mapIndex] = false;
          itemA[mapIndex] = false;
       }
    } else if (ran2 <= 9) {// ダメージ
       if (mapH[mapIndex] > 0) {
          itable[mapIndex] = true;
          itemno[mapIndex] = 4;
          itemH[mapIndex] = mapH[mapIndex] + 40;
          itemA[mapIndex] = false;
       } else {
          itable[mapIndex] = false;
          itemA[mapIndex] = false;
       }
    } else {// 無
       itable[mapIndex] = false;
       itemA[mapIndex] = false;
    }
 }
}

public void score_save() {
	
	// Adds this game's score to a running total in the "gal" preferences, once however many
	// end-screen taps call it.
	if( score_saved == true ) {
		return;
	}
	score_saved = true;

	// E.g. a stored total of 5000 and a score of 1200 store 6200.
	int t_score = gal.getInt("score", 0);

	t_score = score + t_score;

	galEditor.putInt("score", t_score);//score
      galEditor.commit();   

}

/**
 * Keeps the best time-attack score under "score_t"; it is written only when the current score is
 * higher.
 */
public void timeat_save() {
	
	int b_score = mSettings.getInt("score_t", 0);

	if( score > b_score ) {

	mSettingsEditor.putInt("score_t", score);//score
      mSettingsEditor.commit();   
      
	}

}

/**
 * Keeps the best quest score under "quest"; it is written only when the current score is higher.
 */
public void quest_save() {
	
	int c_m = mSettings.getInt("quest", 0);

	if( score > c_m ) {

		mSettingsEditor.putInt("quest", score);//score
		mSettingsEditor.commit();   
      
	}

}

public void load_mode() {
	
	// Must run before time_init(), because time is still in seconds here. time defaults to 1 and
	// mode to QUEST.
	mode = mSettings.getInt("mode", QUEST);
	time = mSettings.getInt("time", 1);
	 // chara_num and catch_num both default to 1, so without stored settings one type-1 item
	 // clears the game.
	 chara_num =mSettings.getInt("chara_num", 1);
	 catch_num = mSettings.getInt("catch_num", 1);
	  stage_num = mSettings.getInt("stage_num", 0);
	
}

 // -----------------------------------------------------------------------------------
 /**
  * スレッド処理
  */
 public void start() {
  // スレッドの作成と実行開始
  executor = Executors.newSingleThreadScheduledExecutor();
    // (timelen + 33)ミリ秒毎にスレッドを動作と定義
    executor.scheduleAtFixedRate(new Runnable() {
     @Override
     public void run() {
       // Each tick runs one countdown frame until countdown_f is set, then one play frame; the
       // period is timelen + 33 evaluated when scheduled (51 ms) and does not follow later changes
       // to timelen, and the single thread keeps frames from overlapping.
       if( countdown_f == false ) {
      	  
    	   draw_countdown();
         
         t_count++;
            
       } else {

      draw();
         
         t_count++;
         
       }
    }
   },(timelen + 33), (timelen + 33), TimeUnit.MILLISECONDS);
 }

//-----------------------------------------------------------------------------------
 // 画像を任意のサイズで出力するメソッド
 public void img_draw(Bitmap bitmap,int x,int y,int dx,int dy,Canvas canvas) {

 //bitmapを読み込み幅・高さを取得
  int img_w = bitmap.getWidth();
 // Scales the whole bitmap into the logical rectangle at (x, y) of size dx by dy, converted to
 // pixels with w_p and h_p; e.g. (0, 0, 800, 480) fills the screen.
 int img_h = bitmap.getHeight();

 //描画ソースと出力先の設定
 Rect src = new Rect(0, 0, img_w, img_h);
 Rect dst = new Rect((int)(x * w_p), (int)(y * h_p), (int)((x + dx) * w_p), (int)(( y + dy ) * h_p));

 canvas.drawBitmap(bitmap, src, dst, null);

  return;
 }


@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
 // Records the new view size; the drawing code in this class scales from display metrics and does
 // not read these fields.
 displayWidth = w;
 displayHeight = h;
}

@Override
public boolean dispatchKeyEvent(KeyEvent event) {
     // BackキーでTOPメニューに戻る    
 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
            // Back's key-up stops and releases the audio once, and both events are passed on so
            // the activity handles them. Every other key is consumed here.
            if (event.getAction() == KeyEvent.ACTION_UP) {
            mBgm.stop();  
   
            soundPool.release(); 
            mBgm.release(); 
            }
            return super.dispatchKeyEvent(event);
   
           } else {  
       // 何もしない
   
       return true;  
   }
}
}
