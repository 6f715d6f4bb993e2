/*
 * Robolectric tests of the main screen from start to save. They cover the one-time licence dialog,
 * the goal, shot and touch buttons with their minus buttons, the start/stop clock and possession
 * time, the half and reset dialogs, the menu, saving on pause, and the button sounds. Most tests
 * begin with start(), which builds the activity behind the licence and keeps its controller for
 * later pause, stop and destroy steps. Button and clock text changes only when the timer ticks, so
 * tests call tick() before reading what a view draws. Private fields such as the game and the
 * sound pool are read by reflection.
 */
package com.torreza.soccermeterdlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class TorreZaDLiteActivityTest {

	private ActivityController<TorreZaDLiteActivity> controller;
	private TorreZaDLiteActivity activity;

	private static AlertDialog startAndGetEula(ActivityController<TorreZaDLiteActivity> controller) {
		// setup() creates, starts and resumes the activity; if the licence dialog was shown, it is
		// the latest dialog.
		controller.setup();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Starts the main screen as Android does and agrees to the licence when it is asked. */
	static ActivityController<TorreZaDLiteActivity> startBehindTheLicence() {
		ActivityController<TorreZaDLiteActivity> started = Robolectric.buildActivity(TorreZaDLiteActivity.class);
		AlertDialog eula = startAndGetEula(started);
		// Preferences last for the whole test, so a second start in the same test finds the
		// licence already agreed. There is then either no dialog or only the old, dismissed one.
		if (eula != null && eula.isShowing()) {
			eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		return started;
	}

	private TorreZaDLiteActivity start() {
		controller = startBehindTheLicence();
		activity = controller.get();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for at least one whole tick of the screen's 250 ms timer, and runs it on the UI thread. */
	private static void tick() throws InterruptedException {
		// 600 ms covers more than two ticks; idling then runs the work they posted.
		Thread.sleep(600);
		idle();
	}

	private void click(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
			idle();
		}
	}

	/** Draws the view, as the screen does, and returns the text it shows. */
	private String shown(int id) {
		View v = activity.findViewById(id);
		v.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		return ((TextView) v).getText().toString();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void answer(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	private static void typeInDialog(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
	}

	/** Reads a private field of the main screen, such as its game or its sound pool. */
	@SuppressWarnings("unchecked")
	static <T> T field(TorreZaDLiteActivity main, String name) throws Exception {
		Field f = TorreZaDLiteActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		// The cast is unchecked, so a wrong T fails only where the caller uses the value.
		return (T) f.get(main);
	}

	private SMGameData game() throws Exception {
		return field(activity, "theGame");
	}

	/** Checks the touch button's first rows; the possession rows follow them. */
	private void assertTouches(int id, String touches, String passes, String passPct) {
		String text = shown(id);
		// Each label is padded to 14 columns, each row ends in \n, and the pass row ends in %.
		assertTrue(text, text.startsWith(String.format("%-14s%s\n%-14s%s\n%-14s%s%%\n", "Touches", touches, "Passes", passes, "Pass %", passPct)));
	}

	private EditText name(int id) {
		return (EditText) activity.findViewById(id);
	}

	@Test
	public void firstStartShowsTheAgreementAndDisagreeFinishes() {
		ActivityController<TorreZaDLiteActivity> controller = Robolectric.buildActivity(TorreZaDLiteActivity.class);
		AlertDialog eula = startAndGetEula(controller);
		assertTrue(eula.isShowing());
		ShadowAlertDialog shadow = shadowOf(eula);
		// The title is the app name, and the dialog cannot be cancelled, so only its two buttons
		// close it.
		assertEquals("Soccer Meter D Lite", shadow.getTitle().toString());
		assertTrue(shadow.getMessage().toString().contains("Tap Agree"));
		assertFalse(shadow.isCancelable());

		eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Disagree finishes the activity behind the dialog.
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void agreeLeavesTheMainScreenAndIsNotAskedAgain() throws Exception {
		ActivityController<TorreZaDLiteActivity> controller = Robolectric.buildActivity(TorreZaDLiteActivity.class);
		AlertDialog eula = startAndGetEula(controller);
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TorreZaDLiteActivity activity = controller.get();
		assertFalse(eula.isShowing());
		assertFalse(activity.isFinishing());

		assertEquals("Us", ((EditText) activity.findViewById(R.id.t1NameEditText)).getText().toString());
		assertEquals("Them", ((EditText) activity.findViewById(R.id.t2NameEditText)).getText().toString());
		assertTrue(activity.findViewById(R.id.rootLayout) != null);
		assertTrue(activity.findViewById(R.id.gameClockTextView) instanceof SMGameClockText);
		for (int id : new int[] {R.id.t1GoalsButton, R.id.t2GoalsButton, R.id.t1ShotsButton, R.id.t2ShotsButton}) {
			assertTrue(activity.findViewById(id) instanceof IntButton);
		}
		for (int id : new int[] {R.id.t1TouchButton, R.id.t2TouchButton}) {
			assertTrue(activity.findViewById(id) instanceof FirstTouchButton);
		}
		for (int id : new int[] {R.id.t1GoalsMinusButton, R.id.t2GoalsMinusButton, R.id.t1ShotsMinusButton,
				R.id.t2ShotsMinusButton, R.id.t1TouchMinusButton, R.id.t2TouchMinusButton}) {
			assertTrue(activity.findViewById(id) instanceof MinusButton);
		}
		assertTrue(activity.findViewById(R.id.startStopButton) != null);
		assertTrue(activity.findViewById(R.id.resetButton) != null);
		assertTrue(activity.findViewById(R.id.halfButton) instanceof SMHalfButton);
		// Once the screen is destroyed, its timer is cancelled, so Timer.schedule throws
		// IllegalStateException.
		controller.pause().stop().destroy();
		Timer timer = field(activity, "myTimer");
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));

		// The dialog record is cleared first, so a null latest dialog proves the new activity
		// asked nothing.
		ShadowDialog.reset();
		Robolectric.buildActivity(TorreZaDLiteActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void teamNamesAreKeptOnDoneAndOnPause() {
		start();
		name(R.id.t1NameEditText).setText("Lions");
		// Done on the first name field keeps that name.
		name(R.id.t1NameEditText).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// the Setup menu saves the game as it is, so only the name confirmed with Done is kept
		name(R.id.t2NameEditText).setText("Bears");
		shadowOf(activity).clickMenuItem(R.id.mainmenu_setup);
		start();
		assertEquals("Lions", name(R.id.t1NameEditText).getText().toString());
		assertEquals("Them", name(R.id.t2NameEditText).getText().toString());

		name(R.id.t2NameEditText).setText("Tigers");
		// Pausing saves the field's text even without Done.
		controller.pause().stop();
		start();
		assertEquals("Lions", name(R.id.t1NameEditText).getText().toString());
		assertEquals("Tigers", name(R.id.t2NameEditText).getText().toString());
	}

	@Test
	public void goalsCountUpAndDownAndPauseTheClockWhenSetupSaysSo() throws Exception {
		start();
		// Team 1 gets +2 −1 and team 2 gets +1 −2. Counts stop at 0, so the scores are 1 and 0.
		click(R.id.t1GoalsButton, R.id.t1GoalsButton, R.id.t2GoalsButton, R.id.t1GoalsMinusButton, R.id.t2GoalsMinusButton, R.id.t2GoalsMinusButton);
		tick();
		assertEquals("Goals   1", shown(R.id.t1GoalsButton));
		assertEquals("Goals   0", shown(R.id.t2GoalsButton));
		assertEquals("1'  (0 buildup)", game().team1Game.teamGoalsString);
		// Each minus also removes that team's last goal entry, so team 2's list is empty.
		assertEquals("", game().team2Game.teamGoalsString);

		// With the clock running and stopsOnGoalScore at its default of 0, a goal leaves the
		// status at 1. After setting it to 1, the next goal changes the status to 2.
		click(R.id.startStopButton, R.id.t2GoalsButton);
		assertEquals(1, game().theGameClock.theClockStatus);
		game().theGameClock.stopsOnGoalScore = 1;
		click(R.id.t2GoalsButton);
		assertEquals(2, game().theGameClock.theClockStatus);
		// Goal entries are joined by ";" in the stored string.
		assertEquals("1'  (0 buildup);1'  (0 buildup)", game().team2Game.teamGoalsString);
	}

	@Test
	public void shotsCountUpAndDown() throws Exception {
		start();
		// Counts again stop at zero: team 1 ends at 1 and team 2 at 0.
		click(R.id.t1ShotsButton, R.id.t1ShotsButton, R.id.t1ShotsMinusButton, R.id.t2ShotsButton, R.id.t2ShotsMinusButton, R.id.t2ShotsMinusButton);
		tick();
		assertEquals("Shots   1", shown(R.id.t1ShotsButton));
		assertEquals("Shots   0", shown(R.id.t2ShotsButton));
	}

	@Test
	public void touchesCountPassesWhenOneTeamTouchesTwiceInARow() throws Exception {
		start();
		click(R.id.t1TouchButton, R.id.t1TouchButton, R.id.t2TouchButton, R.id.t1TouchButton, R.id.t2TouchMinusButton, R.id.t2TouchMinusButton);
		tick();
		// Team 1 touches three times around team 2's one touch, giving 3 touches and 1 pass, so
		// 1/3 → 33%. Team 2's single touch is removed twice and stays at 0.
		assertTouches(R.id.t1TouchButton, "3", "1", "33");
		assertTouches(R.id.t2TouchButton, "0", "0", "0");
	}

	@Test
	public void theClockRunsAndPausesAndPossessionGoesToTheLastTeamUntilTheTimeout() throws Exception {
		start();
		click(R.id.startStopButton);
		Thread.sleep(1300);
		click(R.id.startStopButton);
		tick();
		SMGameClockText clock = (SMGameClockText) activity.findViewById(R.id.gameClockTextView);
		// The drawn text must match the seconds the view holds, in mm:ss form.
		double paused = clock.displayClockInSeconds;
		assertTrue(paused >= 1);
		assertEquals(String.format("%02d:%02d", (int) paused / 60, (int) paused % 60), shown(R.id.gameClockTextView));
		tick();
		// While paused, a further tick does not move the clock.
		assertEquals(paused, clock.displayClockInSeconds, 0);

		game().touchTimeOut = 1;
		click(R.id.t2TouchButton);
		// A touch while the clock is paused starts it.
		assertEquals(1, game().theGameClock.theClockStatus);
		// the timer's updates run on the UI thread, so it idles between them as the screen does
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			idle();
		}
		double poss = game().team2Half1.teamTimeOfPossession;
		// Possession grows only until the 1 s touch timeout after team 2's touch. It stays near 1
		// s although about 2 s passed, and it does not grow on the next tick.
		assertTrue(poss > 0.5 && poss < 3);
		tick();
		assertEquals(poss, game().team2Half1.teamTimeOfPossession, 0);
		assertEquals(0, game().team1Half1.teamTimeOfPossession, 0);
		// Team 2 had all the possession time, so its percentage is 100%.
		assertTrue(shown(R.id.t2TouchButton).contains(String.format("%-14s%s%%", "Possession %", "100")));
		// The clock kept running after the touch timeout.
		assertTrue(clock.displayClockInSeconds > paused + 1.5);
	}

	@Test
	public void theHalfButtonMovesToTheSecondHalfOnlyOnYes() throws Exception {
		start();
		click(R.id.t1TouchButton, R.id.t1GoalsButton, R.id.halfButton);
		assertEquals("End of Half", shadowOf(dialog()).getTitle().toString());
		answer(DialogInterface.BUTTON_NEGATIVE);
		tick();
		assertEquals("1st Half", shown(R.id.halfButton));
		// No keeps the first half: the touch and the goal's touch make 2, with 1 pass, so 50%.
		assertTouches(R.id.t1TouchButton, "2", "1", "50");

		click(R.id.halfButton);
		answer(DialogInterface.BUTTON_POSITIVE);
		tick();
		assertEquals("2nd Half", shown(R.id.halfButton));
		// Yes starts the second half. The touch button shows the new half's zero counts, while the
		// goal total still covers the whole game.
		assertTouches(R.id.t1TouchButton, "0", "0", "0");
		assertEquals("Goals   1", shown(R.id.t1GoalsButton));
		click(R.id.t1TouchButton);
		assertEquals(1, game().team1Half2.teamTouchCount);
		// The first touch of a half is not a pass.
		assertEquals(0, game().team1Half2.teamPassCount);
	}

	@Test
	public void resetOffersNewGameChangeClockAndOvertime() throws Exception {
		start();
		click(R.id.t1GoalsButton, R.id.resetButton);
		// Answering No in both dialogs leaves the game unchanged.
		answer(DialogInterface.BUTTON_NEGATIVE);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, game().team1Game.teamScoreCount);
		click(R.id.resetButton);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// No, then Yes, clears the game.
		answer(DialogInterface.BUTTON_POSITIVE);
		tick();
		assertEquals("Goals   0", shown(R.id.t1GoalsButton));

		click(R.id.resetButton);
		answer(DialogInterface.BUTTON_NEUTRAL);
		// The spaces around the typed time are trimmed before it is parsed.
		typeInDialog(" 12:34 ");
		answer(DialogInterface.BUTTON_POSITIVE);
		tick();
		assertEquals("12:34", shown(R.id.gameClockTextView));
		// Setting the clock leaves its status at 2.
		assertEquals(2, game().theGameClock.theClockStatus);
		click(R.id.resetButton);
		answer(DialogInterface.BUTTON_NEUTRAL);
		// Neutral in both dialogs brings the clock to 00:00.
		answer(DialogInterface.BUTTON_NEUTRAL);
		tick();
		assertEquals("00:00", shown(R.id.gameClockTextView));

		click(R.id.resetButton);
		answer(DialogInterface.BUTTON_POSITIVE);
		typeInDialog("5");
		// Positive, then 5 overtime minutes, makes the clock show 90:00, the end of two 45-minute
		// halves. The half button also moves to the second half.
		answer(DialogInterface.BUTTON_POSITIVE);
		tick();
		assertEquals(5, game().theGameClock.otDuration);
		assertEquals("90:00", shown(R.id.gameClockTextView));
		assertEquals("2nd Half", shown(R.id.halfButton));
	}

	@Test
	public void theMenuSwitchesSidesAndSavesBeforeOpeningSetupAndInstructions() throws Exception {
		start();
		name(R.id.t1NameEditText).setText("Lions");
		click(R.id.t1GoalsButton);
		shadowOf(activity).clickMenuItem(R.id.mainmenu_switch_sides);
		tick();
		// Switching sides swaps the names and the goal counts.
		assertEquals("Them", name(R.id.t1NameEditText).getText().toString());
		assertEquals("Lions", name(R.id.t2NameEditText).getText().toString());
		assertEquals("Goals   0", shown(R.id.t1GoalsButton));
		assertEquals("Goals   1", shown(R.id.t2GoalsButton));

		shadowOf(activity).clickMenuItem(R.id.mainmenu_setup);
		Intent setup = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
		// This shot is clicked after Setup has saved. Opening the instructions saves again, so the
		// reloaded game includes it.
		click(R.id.t2ShotsButton);
		shadowOf(activity).clickMenuItem(R.id.mainmenu_instructions);
		Intent instructions = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebInstructionsActivity.class.getName(), instructions.getComponent().getClassName());

		start();
		tick();
		assertEquals("Lions", name(R.id.t2NameEditText).getText().toString());
		// Team 2 has 2 shots: the goal scored before the switch counted as a shot, plus this one.
		assertEquals("Shots   2", shown(R.id.t2ShotsButton));
	}

	@Test
	public void theGameIsSavedOnPauseAndReadBackOnStart() throws Exception {
		start();
		name(R.id.t1NameEditText).setText("Lions");
		name(R.id.t2NameEditText).setText("Tigers");
		click(R.id.t1TouchButton, R.id.t1TouchButton, R.id.t2ShotsButton, R.id.t1GoalsButton);
		// Pausing saves, and destroy ends this activity, so the next start reads everything from
		// the files.
		controller.pause().stop().destroy();

		start();
		tick();
		assertEquals("Lions", name(R.id.t1NameEditText).getText().toString());
		assertEquals("Tigers", name(R.id.t2NameEditText).getText().toString());
		assertEquals("Goals   1", shown(R.id.t1GoalsButton));
		assertEquals("Shots   1", shown(R.id.t2ShotsButton));
		// The 2 touches plus the goal make 3, with 2 passes, so 2/3 → 67%.
		assertTouches(R.id.t1TouchButton, "3", "2", "67");
		assertEquals("1'  (1 buildup)", game().team1Game.teamGoalsString);
	}

	@Test
	public void theButtonsPlayTheirSoundsFromRaw() throws Exception {
		start();
		// The shadow of the activity's SoundPool records which raw resources were played.
		ShadowSoundPool sounds = shadowOf((SoundPool) field(activity, "SMsounds"));
		int[][] buttonAndSound = {{R.id.t1GoalsButton, R.raw.goal}, {R.id.t2ShotsButton, R.raw.ohhhh},
				{R.id.t1TouchMinusButton, R.raw.minus}, {R.id.startStopButton, R.raw.tink}, {R.id.t2TouchButton, R.raw.kick}};
		for (int[] pair : buttonAndSound) {
			// Each sound must be unplayed before its click, so one button's sound cannot pass for
			// another's.
			assertFalse(sounds.wasResourcePlayed(pair[1]));
			click(pair[0]);
			assertTrue(sounds.wasResourcePlayed(pair[1]));
		}
	}
}
