/*
 * Robolectric tests of the mode select screen and the game view MySampleView. Game ticks are
 * driven by hand through draw(), and touches through dispatchTouchEvent. ShadowScreenSurfaceView
 * gives each surface holder an 800x480 bitmap, so draw() runs without a device. Helpers seed the
 * "score" preferences before a game starts, level the ground and clear the items, so that
 * movement, jumps, pickups, damage and the end screen can be checked tick by tick. Two tests
 * instead start the view's own loop thread and wait on it.
 */
package in.zenrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static in.zenrolin.TitleActivityTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScreenSurfaceView.class)
public class GameTest {

	/**
	 * Holds the settings the game reads at start and each mode's best score. gal holds the points
	 * total that the end screen adds to.
	 */
	SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("score", 0);
	SharedPreferences gal = RuntimeEnvironment.getApplication().getSharedPreferences("gal", 0);

	@Before
	public void clips() {
		// The device's decoder: every clip plays for a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** The select screen, as the title starts it. */
	static SelectActivity select() throws Exception {
		TitleActivity title = TitleActivityTest.launch().get();
		// A tap at (200, 200) on the title view starts the select screen.
		Intent intent = tap(TitleActivityTest.content(title).getChildAt(0), 200, 200);
		return Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
	}

	static SView sview(SelectActivity s) {
		return (SView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
	}

	static MySampleView game(Intent intent) {
		// SurfaceSample is the game activity, and its first content child is the game view.
		SurfaceSample s = Robolectric.buildActivity(SurfaceSample.class, intent).setup().get();
		return (MySampleView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A game in the given mode on flat ground with no items, the player standing at x 200. */
	MySampleView play(int mode, int chara) {
		// Every value the game reads at start is written first. The time is seeded so large that
		// the clock cannot end play within a test.
		settings.edit().putInt("mode", mode).putInt("time", 99999999).putInt("chara_num", chara)
				.putInt("catch_num", 99999999).commit();
		MySampleView v = game(new Intent());
		// Sets flat ground of height 150 in every column, no items, and the player at offsetY 330.
		// The single draw() is one tick that settles the game into this state before the test
		// acts.
		Arrays.fill(v.mapH, 150);
		Arrays.fill(v.itable, false);
		v.offsetY = 330;
		v.jumpPow = -1;
		v.draw();
		return v;
	}

	/** A game in the given mode that has just ended with the given score. */
	MySampleView over(int mode, int chara, int score) {
		MySampleView v = play(mode, chara);
		// With life at 0, the next tick ends the game and shows the end screen.
		v.score = score;
		v.life_gage = 0;
		v.draw();
		return v;
	}

	static void press(MySampleView v, int x, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static void lift(MySampleView v) {
		// Lifts at (0, 0); a lift stops movement wherever it happens.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Puts an item of the given type in the column under the player, then plays a tick. */
	static void pick(MySampleView v, int type) {
		// Column 11 is the one under the player at x 200. The item sits 40 above the ground there,
		// and the single tick collects it.
		v.itable[11] = true;
		v.itemA[11] = false;
		v.itemno[11] = type;
		v.itemH[11] = v.mapH[11] + 40;
		v.draw();
	}

	@Test
	public void playStartsPracticeWithoutTimerAndTheModeButtonWraps() throws Exception {
		SelectActivity s = select();
		SView v = sview(s);
		assertEquals("http://ads.example/sfoi/?id=app78", tap(v, 120, 360).getDataString());
		// Each tap on the mode button at (400, 85) steps the mode. As these tests show, one tap
		// gives 2, two give 1 and three give 3, so the button wraps round.
		for (int i = 0; i < 3; i++) {
			tap(v, 400, 85);
		}
		Intent start = tap(v, 620, 140);
		assertEquals(SurfaceSample.class.getName(), start.getComponent().getClassName());
		assertTrue(s.isFinishing());
		assertEquals(3, settings.getInt("mode", 0));
		MySampleView g = game(start);
		assertEquals(3, g.mode);
		// Practice has no running countdown: its time starts at 90000000 or more.
		assertTrue(g.time >= 90000000);
	}

	@Test
	public void timeAttackEndsWhenTheTimeRunsOutAndKeepsTheBest() throws Exception {
		// A stored best of 300, lower than the 500 this run will score.
		settings.edit().putInt("score_t", 300).commit();
		SView v = sview(select());
		tap(v, 400, 85);
		Intent start = tap(v, 620, 140);
		assertEquals(2, settings.getInt("mode", 0));
		assertEquals(60, settings.getInt("time", 0));
		MySampleView g = game(start);
		// The view keeps time at 1000 times the saved value, so 60 becomes 60000.
		assertEquals(60000, g.time);
		Arrays.fill(g.mapH, 150);
		Arrays.fill(g.itable, false);
		// With only 120 left, the game is still playing at the start of each of three ticks and
		// has ended after the third.
		g.time = 120;
		g.score = 500;
		for (int i = 0; i < 3; i++) {
			assertEquals(MySampleView.S_PLAY, g.gamemode);
			g.draw();
		}
		assertEquals(MySampleView.S_GAMEOVER, g.gamemode);
		assertEquals(500, settings.getInt("score_t", 0));
	}

	@Test
	public void questRollsACharacterAndGoStartsTheGame() throws Exception {
		SelectActivity s = select();
		SView v = sview(s);
		tap(v, 400, 85);
		tap(v, 400, 85);
		// In quest mode, the start tap opens the quest panel instead of starting a game.
		assertEquals(null, tap(v, 620, 140));
		assertTrue(v.quest);
		// The tap at (410, 300) rolls a character into ran_num.
		tap(v, 410, 300);
		// GO answers once the rolled character has been drawn.
		assertEquals(null, tap(v, 510, 190));
		// Drawing the panel once enables GO, after which its tap starts the game.
		v.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		Intent start = tap(v, 510, 190);
		assertEquals(SurfaceSample.class.getName(), start.getComponent().getClassName());
		assertTrue(s.isFinishing());
		assertEquals(1, settings.getInt("mode", 0));
		// The saved chara_num and the game's chara_num are ran_num plus one, so a roll of 0 starts
		// character 1.
		assertEquals(v.ran_num + 1, settings.getInt("chara_num", 0));
		assertEquals(v.ran_num + 1, game(start).chara_num);
	}

	@Test
	public void surfaceCreatedStartsTheLoopAndTheCountdownHandsOverToPlay() throws Exception {
		MySampleView g = play(3, 99999999);
		// surfaceCreated starts the view's own loop thread, so the test polls for up to ten
		// seconds until three frames have been drawn.
		g.surfaceCreated(g.getHolder());
		for (int i = 0; i < 100 && g.drawCount < 3; i++) {
			Thread.sleep(100);
		}
		assertTrue(g.countdown_f);
		assertTrue(g.drawCount >= 3);
		// Set from the test thread. The loop ends the game and sets threadstop, which is polled
		// for up to a second; the extra 200 ms lets the last tick finish.
		g.life_gage = 0;
		for (int i = 0; i < 50 && !g.threadstop; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		assertEquals(MySampleView.S_GAMEOVER, g.gamemode);
	}

	@Test
	public void buttonsMoveAndJumpTwiceButNotThrice() {
		MySampleView g = play(3, 99999999);
		// The right button at (165, 365) moves the player 10 per tick, so 200 becomes 210. After
		// the lift, the next tick leaves it there.
		press(g, 165, 365);
		g.draw();
		assertEquals(210, g.offsetX);
		lift(g);
		g.draw();
		assertEquals(210, g.offsetX);
		press(g, 70, 365);
		g.draw();
		assertEquals(200, g.offsetX);
		// The finger slides off the left button before it lifts.
		g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400, 200, 0));
		// Sliding off the button and then lifting still ends the move, so the next tick leaves the
		// player at 200.
		lift(g);
		g.draw();
		assertEquals(200, g.offsetX);

		press(g, 660, 400);
		// The jump button sets jumpPow to 12 at once, and one tick lifts the player by 24.
		assertEquals(12, g.jumpPow);
		g.draw();
		assertEquals(330 - 24, g.offsetY);
		press(g, 660, 400);
		// A second press in the air starts the second jump with jumpPow 8.
		assertEquals(8, g.jumpPow);
		g.draw();
		press(g, 660, 400);
		// The third press is ignored: 7 is just 8 less the one tick in between, and jumpAble stays
		// at 2.
		assertEquals(7, g.jumpPow);
		assertEquals(2, g.jumpAble);
		// Allows up to 40 ticks to land. Landing puts the player back at 330 and resets jumpAble
		// to 0.
		for (int i = 0; i < 40 && g.jumpAble != 0; i++) {
			g.draw();
		}
		assertEquals(330, g.offsetY);
		assertEquals(0, g.jumpAble);
	}

	@Test
	public void pickupsScoreAndRepeatsRaiseTheCombo() {
		MySampleView g = play(3, 99999999);
		pick(g, 2);
		// A type 2 item is worth 80 and is removed from the table once taken.
		assertEquals(80, g.score);
		assertFalse(g.itable[11]);
		pick(g, 2);
		assertEquals(160, g.score);
		pick(g, 2);
		// The third type 2 in a row scores double, 160, which takes the score to 320 with
		// comboCount 2.
		assertEquals(320, g.score);
		assertEquals(2, g.comboCount);
		pick(g, 3);
		// A different type breaks the combo. Each c_n counts one type (three of type 2, one of
		// type 3), and c_num counts all four.
		assertEquals(0, g.comboCount);
		assertEquals(3, g.c_n2);
		assertEquals(1, g.c_n3);
		assertEquals(4, g.c_num);
		// 116 more type 1 items, for i from 4 to 119, take c_num to 120 and c_n1 to 116.
		for (int i = 4; i < 120; i++) {
			pick(g, 1);
		}
		assertEquals(120, g.c_num);
		assertEquals(116, g.c_n1);
	}

	@Test
	public void damageTakesLifeOncePerInvincibleTime() {
		MySampleView g = play(3, 99999999);
		pick(g, 4);
		// A type 4 item takes 25 off a life of 100 and turns the scene invincible.
		assertEquals(75, g.life_gage);
		assertEquals(MySampleView.S_MUTEKI, g.scene);
		// A hit while invincible takes nothing. The loop then counts ticks until the scene leaves
		// S_MUTEKI, which takes at least 39.
		pick(g, 4);
		int ticks = 1;
		for (; g.scene == MySampleView.S_MUTEKI; ticks++) {
			g.draw();
		}
		assertEquals(75, g.life_gage);
		assertTrue(ticks >= 39);
		pick(g, 4);
		// Once invincibility is over, the next hit takes another 25.
		assertEquals(50, g.life_gage);
	}

	@Test
	public void fourFallsEndTheGame() {
		MySampleView g = play(3, 99999999);
		// With no ground in any column, the player keeps falling. Each fall takes 25, and falls
		// come at least 40 ticks apart, so four of them use up all 100 and end the game within 300
		// ticks.
		Arrays.fill(g.mapH, 0);
		int hits = 0;
		int since = 99;
		for (int i = 0; i < 300 && g.gamemode == MySampleView.S_PLAY; i++, since++) {
			int life = g.life_gage;
			g.draw();
			if (g.life_gage != life) {
				assertEquals(life - 25, g.life_gage);
				assertTrue(since >= 40);
				hits++;
				since = 0;
			}
		}
		assertEquals(4, hits);
		assertEquals(MySampleView.S_GAMEOVER, g.gamemode);
	}

	@Test
	public void theNeedleAtTheLeftEdgeEndsTheGame() {
		MySampleView g = play(3, 99999999);
		// Holding left from 200 moves the player 10 per tick. After 18 ticks it is at 20 and still
		// playing; the 19th tick reaches 10, where the game ends with life 0.
		press(g, 70, 365);
		for (int i = 0; i < 18; i++) {
			g.draw();
		}
		assertEquals(MySampleView.S_PLAY, g.gamemode);
		g.draw();
		assertEquals(10, g.offsetX);
		assertEquals(MySampleView.S_GAMEOVER, g.gamemode);
		assertEquals(0, g.life_gage);
	}

	@Test
	public void questCountsOnlyTheRolledCharactersItem() {
		// Quest mode with character 2, where type 2 items are counted.
		MySampleView g = play(1, 2);
		pick(g, 2);
		assertEquals(1, g.c_n2);
		assertEquals(MySampleView.S_PLAY, g.gamemode);
		// A type 1 item is not counted and ends the quest at once.
		pick(g, 1);
		assertEquals(0, g.c_n1);
		assertEquals(MySampleView.S_GAMEOVER, g.gamemode);
	}

	@Test
	public void endScreenBackSavesTheScoreAndTheModesBest() {
		gal.edit().putInt("score", 1000).commit();
		settings.edit().putInt("quest", 900).commit();
		// Starts with 1000 points and a quest best of 900. A run of 500 adds its score to the
		// points but leaves the higher best in place.
		MySampleView g = over(1, 2, 500);
		// The end screen's back button at (730, 340) returns to the select screen and finishes the
		// game.
		Intent back = tap(g, 730, 340);
		assertEquals(SelectActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(((SurfaceSample) g.getContext()).isFinishing());
		assertEquals(1500, gal.getInt("score", 0));
		assertEquals(900, settings.getInt("quest", 0));

		// A fresh game that ends on 950 beats the stored 900 and replaces it.
		g = over(1, 2, 950);
		tap(g, 730, 340);
		assertEquals(950, settings.getInt("quest", 0));
	}

	@Test
	public void endScreenTweetSavesAndPostsOrSaysTwitterIsMissing() {
		MySampleView g = over(2, 99999999, 400);
		// The post button at (350, 340) saves first: points go from 0 to 400, and 400 becomes the
		// time-attack best.
		Intent tweet = tap(g, 350, 340);
		assertEquals("com.twitter.android", tweet.getComponent().getPackageName());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("400"));
		assertEquals(400, gal.getInt("score", 0));
		assertEquals(400, settings.getInt("score_t", 0));

		// From here, starting an activity that nothing installed handles fails, as on a device.
		// The post then ends in a toast, and the score is not added a second time.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(g, 350, 340);
		assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());
		assertEquals(400, gal.getInt("score", 0));
	}

	@Test
	public void backKeyLeavesTheGameAndTheSoundAndLoopStop() throws Exception {
		MySampleView g = play(3, 99999999);
		SurfaceSample s = (SurfaceSample) g.getContext();
		// Starting the loop also starts the background music, which is checked below.
		g.surfaceCreated(g.getHolder());
		// A released player throws, as the device's does.
		shadowOf(g.mBgm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		assertTrue(g.mBgm.isPlaying());
		// A d-pad leaves touch mode, and the focused game view takes the keys.
		assertTrue(g.requestFocusFromTouch());
		// Back goes through the activity's key dispatch to the focused game view, and the activity
		// finishes.
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(s.isFinishing());
		// The closing window takes the surface away, as the device does.
		g.surfaceDestroyed(g.getHolder());
		// Tearing down the surface releases the player, and END is the state of a released player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(g.mBgm).getState());
		// After 200 ms for any tick in progress, t_count must hold still for 300 ms more, which
		// shows the loop has stopped.
		Thread.sleep(200);
		double ticks = g.t_count;
		Thread.sleep(300);
		assertEquals(ticks, g.t_count, 0);
	}
}
