/*
 * Robolectric tests of the settings screen, which is always opened through the main screen's menu
 * intent after the licence is agreed. Typed values are saved when the screen pauses. The tests
 * check what was kept by starting a new main screen, which reads the saved game back. Invalid
 * entries keep the old values, each info button shows a dialog that its button dismisses, and the
 * menu handles instructions, home and done.
 */
package com.torreza.soccermeterdlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	private ActivityController<SetupActivity> controller;
	private SetupActivity setup;

	private static TorreZaDLiteActivity startMain() {
		// Reuses the main-screen test's start-up, which agrees to the licence only if it is still
		// being asked.
		return TorreZaDLiteActivityTest.startBehindTheLicence().get();
	}

	/** Opens Setup as the main screen's menu does. */
	private SetupActivity openFromMain() {
		TorreZaDLiteActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.mainmenu_setup);
		// The Setup activity is built from the exact intent the main screen started, then created,
		// started and resumed.
		controller = Robolectric.buildActivity(SetupActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		return setup = controller.get();
	}

	private String text(int id) {
		return ((EditText) setup.findViewById(id)).getText().toString();
	}

	private void type(String duration, String timeout, String string) {
		((EditText) setup.findViewById(R.id.setup_duration_edittext)).setText(duration);
		((EditText) setup.findViewById(R.id.setup_timeout_edittext)).setText(timeout);
		((EditText) setup.findViewById(R.id.setup_passstring_edittext)).setText(string);
	}

	private ToggleButton toggle(int id) {
		return (ToggleButton) setup.findViewById(id);
	}

	private static SMGameData gameOf(TorreZaDLiteActivity main) throws Exception {
		return TorreZaDLiteActivityTest.field(main, "theGame");
	}

	@Test
	public void aNewGameShowsTheDefaultSettings() {
		openFromMain();
		// A fresh game in each test gives the defaults of 45, 10 and 3, with both toggles off.
		assertEquals("45", text(R.id.setup_duration_edittext));
		assertEquals("10", text(R.id.setup_timeout_edittext));
		assertEquals("3", text(R.id.setup_passstring_edittext));
		assertFalse(toggle(R.id.clockUpOrDownButton).isChecked());
		assertFalse(toggle(R.id.clockRunsOrPausesButton).isChecked());
		assertEquals("Up", toggle(R.id.clockUpOrDownButton).getText().toString());
		assertEquals("Runs", toggle(R.id.clockRunsOrPausesButton).getText().toString());
	}

	@Test
	public void editsAreSavedOnPauseAndUsedByTheMainScreen() throws Exception {
		openFromMain();
		type("30", "5", "4");
		toggle(R.id.clockUpOrDownButton).performClick();
		toggle(R.id.clockRunsOrPausesButton).performClick();
		// Pausing saves; startMain then builds a new main screen that reads the saved files.
		controller.pause();
		SMGameData game = gameOf(startMain());
		assertEquals(30, game.theGameClock.thePeriodDuration);
		assertEquals(5, game.touchTimeOut);
		assertEquals(4, game.stringTrigger);
		assertEquals(1, game.theGameClock.theClockType);
		// A checked Up/Down toggle gives clock type 1, and a checked Runs/Pauses toggle gives 1
		// for stopping on a goal.
		assertEquals(1, game.theGameClock.stopsOnGoalScore);

		openFromMain();
		assertEquals("30", text(R.id.setup_duration_edittext));
		assertTrue(toggle(R.id.clockUpOrDownButton).isChecked());
		assertEquals("Pauses", toggle(R.id.clockRunsOrPausesButton).getText().toString());
		// Clicking both toggles again turns them off, and 0 is written back for each.
		toggle(R.id.clockUpOrDownButton).performClick();
		toggle(R.id.clockRunsOrPausesButton).performClick();
		controller.pause();
		game = gameOf(startMain());
		assertEquals(0, game.theGameClock.theClockType);
		assertEquals(0, game.theGameClock.stopsOnGoalScore);
	}

	@Test
	public void emptyNonDigitAndOutOfRangeEntriesKeepTheOldValues() throws Exception {
		// The entries are empty, non-digit, negative, zero, a 100-minute half, and a number too
		// big for an int. Each row is typed into a newly opened screen and saved on pause.
		String[][] entries = {{"", "", ""}, {"3a", "-2", "x"}, {"0", "0", "0"}, {"100", "", ""},
				{"99999999999", "99999999999", "99999999999"}};
		for (String[] entry : entries) {
			openFromMain();
			type(entry[0], entry[1], entry[2]);
			controller.pause();
		}
		SMGameData game = gameOf(startMain());
		// None of the rows changed the defaults.
		assertEquals(45, game.theGameClock.thePeriodDuration);
		assertEquals(10, game.touchTimeOut);
		assertEquals(3, game.stringTrigger);
	}

	@Test
	public void eachInfoButtonShowsItsDialog() {
		openFromMain();
		Object[][] buttons = {{R.id.setup_infoduration_button, "Half Duration"}, {R.id.setup_infotimeout_button, "Touch Timeout"},
				{R.id.setup_infostring_button, "Pass Strings"}, {R.id.setup_infopauses_button, "Clock After a Goal"}};
		for (Object[] button : buttons) {
			setup.findViewById((Integer) button[0]).performClick();
			assertInfo((String) button[1]);
		}
		// These two handlers are called directly with a null view.
		setup.myDoInfoEmaillistButton(null);
		assertInfo("Email List");
		setup.myDoInfoLevelButton(null);
		assertInfo("Game Level");
	}

	private static void assertInfo(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		// The message must be longer than the title, so an empty message fails.
		assertTrue(shadowOf(dialog).getMessage().length() > title.length());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismissal is posted to the main looper, which must be idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theMenuFinishesOpensInstructionsAndGoesHome() throws Exception {
		openFromMain();
		toggle(R.id.clockUpOrDownButton).performClick();
		shadowOf(setup).clickMenuItem(R.id.setupmenu_instructions);
		// Opening the instructions also saves, because a new main screen already sees the clock
		// type set to 1.
		assertEquals(WebInstructionsActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, gameOf(startMain()).theGameClock.theClockType);

		shadowOf(setup).clickMenuItem(android.R.id.home);
		Intent home = shadowOf(setup).getNextStartedActivity();
		assertEquals(TorreZaDLiteActivity.class.getName(), home.getComponent().getClassName());
		// Home restarts the main screen with FLAG_ACTIVITY_CLEAR_TOP, so the activities above it
		// are cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		shadowOf(setup).clickMenuItem(R.id.setupmenu_done);
		assertTrue(setup.isFinishing());
	}
}
