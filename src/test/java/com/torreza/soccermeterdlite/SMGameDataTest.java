/*
 * Robolectric tests of the game model. They cover counting touches, passes, pass strings, goals
 * and shots per team for the game and for each half, building the HTML report, and saving to and
 * reading from per-team files. Each test starts with a fresh SMGameData whose context is the test
 * application. The default locale is restored after each test because one test changes it. Ratios
 * are read only after calculate() has run, since incrementing the counters does not update them.
 */
package com.torreza.soccermeterdlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMGameDataTest {

	private final Locale before = Locale.getDefault();
	private final SMGameData game = new SMGameData();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void useTheApplication() {
		game.context = RuntimeEnvironment.getApplication();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	/**
	 * Builds one centred report row: team 1's value, the bold label, then team 2's value.
	 */
	private static String row(Object team1, String label, Object team2) {
		return "<tr><td align=center>" + team1 + "</td><td align=center><b>" + label + "</b></td><td align=center>" + team2 + "</td></tr>";
	}

	/**
	 * Builds one row of the settings table: a label cell, then a value cell.
	 */
	private static String setting(String label, String value) {
		return "<tr><td>" + label + "</td><td>" + value + "</td></tr>";
	}

	/** Works out the ratios as the main screen does on each clock tick. */
	private void calculate() {
		// The pairs are game, first half and second half. Each side's own stats are computed
		// before the other-team step, which reads values from both teams.
		SMOneTeamData[][] pairs = {{game.team1Game, game.team2Game}, {game.team1Half1, game.team2Half1}, {game.team1Half2, game.team2Half2}};
		for (SMOneTeamData[] pair : pairs) {
			pair[0].calcOneTeamStats();
			pair[1].calcOneTeamStats();
			pair[0].calcOneTeamOther(pair[1]);
			pair[1].calcOneTeamOther(pair[0]);
		}
	}

	/**
	 * Runs the same action several times, for example a run of touches by one team.
	 */
	private static void touches(Runnable touch, int times) {
		for (int i = 0; i < times; i++) {
			touch.run();
		}
	}

	@Test
	public void theReportHasTheHalvesTheScoringSummaryAndTheSettings() {
		touches(game::incTeam1Touch, 4);
		game.incTeam1Goal("");
		game.incTeam2Touch();
		game.incTeam2ShotsOn();
		game.incTeam1Goal("header");
		// Possession is set directly, 30 s against 10 s, so the percent row must read 75% and 25%.
		game.team1Game.teamTimeOfPossession = game.team1Half1.teamTimeOfPossession = 30;
		game.team2Game.teamTimeOfPossession = game.team2Half1.teamTimeOfPossession = 10;
		calculate();

		String report = game.makeHTMLFileString();
		assertTrue(report.startsWith("<HTML>") && report.contains("<TITLE>Game Statistics</TITLE>"));
		assertTrue(report.contains("<tr><td align=center><b>Us</b></td><td align=center><b>1st Half</b></td><td align=center><b>Them</b></td></tr>"));
		// The score is 2 to 0, yet team 1's shots row also reads 2, so each goal counts as a shot
		// on goal.
		assertTrue(report.contains(row(2, "Goals", 0)));
		assertTrue(report.contains(row(2, "Shots on Goal", 1)));
		assertTrue(report.contains(row("00:30", "Time of Possession", "00:10")));
		assertTrue(report.contains(row("75%", "Possession %", "25%")));
		// Team 1's 4 touches plus one per goal give 6; team 2's touch plus its shot give 2. With 5
		// and 1 passes that is 5/6 ≈ 83% and 1/2 = 50%.
		assertTrue(report.contains(row(6, "First Touches", 2)));
		assertTrue(report.contains(row(5, "Passes", 1)));
		assertTrue(report.contains(row("83%", "Pass Completion %", "50%")));
		// The first four touches make a 3-pass run, which meets the default trigger of 3. That
		// gives one string of 3 passes, so the average is 3.0.
		assertTrue(report.contains(row(1, "Pass Strings", 0)));
		assertTrue(report.contains(row("3.0", "Average Passes per String", "0.0")));
		assertTrue(report.contains(row(3, "Longest String", 0)));
		// Before the half changes, the report holds only the first-half table.
		assertFalse(report.contains("2nd Half") || report.contains("<b>Game</b>"));
		assertTrue(report.contains("<b>Scoring Summary</b>"));
		// A team's goals are joined with <br>. Each shows the minute, two spaces, the text, and
		// the passes of buildup. A team with no goals shows none.
		assertTrue(report.contains("<tr><td align=top>1'  (3 buildup)<br>1'  header (0 buildup)</td><td align=top>none</td></tr>"));
		assertTrue(report.contains(setting("Age", "Not set")));
		assertTrue(report.contains(setting("Half Duration", "45 minutes")));
		assertTrue(report.contains(setting("Touch Timeout", "10 seconds")));
		assertTrue(report.contains(setting("Minimum Passes in a String", "3 passes")));
		assertTrue(report.contains(setting("Software Version", "1.00")));
		// Every report line ends in a carriage return.
		assertTrue(report.endsWith("</BODY>\r</HTML>\r"));

		game.changeHalf1to2();
		touches(game::incTeam2Touch, 2);
		calculate();
		report = game.makeHTMLFileString();
		assertTrue(report.contains("<b>1st Half</b>") && report.contains("<b>2nd Half</b>") && report.contains("<b>Game</b>"));
		// After the change, the second-half table shows team 2's 2 new touches, and the game table
		// adds them to the first-half counts.
		assertTrue(report.contains(row(0, "First Touches", 2)));
		assertTrue(report.contains(row(6, "First Touches", 4)));
		assertTrue(report.contains(row(5, "Passes", 2)));
	}

	@Test
	public void passStringsStartAtTheTriggerAndEndOnAChangeOfTeam() {
		touches(game::incTeam1Touch, 6);
		// Six touches in a row give 5 passes. The run is past the trigger of 3, so it is one
		// string, 5 passes long.
		assertEquals(5, game.team1Game.teamPassCount);
		assertEquals(1, game.team1Game.teamStringCount);
		assertEquals(5, game.team1Game.teamStringPasses);
		assertEquals(5, game.team1Half1.teamStringMax);

		game.incTeam2Touch();
		touches(game::incTeam1Touch, 3);
		assertEquals(0, game.team2Game.teamPassCount);
		assertEquals(7, game.team1Game.teamPassCount);
		// Team 2's touch ends the run and is not a pass for either team. Team 1's next 2 passes
		// stay below the trigger, so no new string starts yet, and the possession count goes to 2.
		assertEquals(1, game.team1Game.teamStringCount);
		assertEquals(5, game.team1Game.teamStringMax);
		assertEquals(2, game.team1Game.teamPossCount);

		touches(game::incTeam1Touch, 2);
		// Two more touches make that run 4 passes long, so it becomes the second string: 5 + 4 = 9
		// passes in strings.
		assertEquals(2, game.team1Half1.teamStringCount);
		assertEquals(9, game.team1Half1.teamStringPasses);
	}

	@Test
	public void theSecondHalfKeepsItsOwnCountsAndStartsWithoutAPass() {
		touches(game::incTeam2Touch, 4);
		game.incTeam2Goal("");
		game.changeHalf1to2();
		assertEquals(2, game.theGameClock.thisHalf);
		assertEquals(2, game.theGameClock.theClockStatus);
		touches(game::incTeam2Touch, 5);
		game.incTeam2ShotsOn();

		// In half 1, 4 touches and the goal give 5 touches and 4 passes, but the longest string
		// stays at 3. The goal's pass is therefore not added to the run.
		assertEquals(5, game.team2Half1.teamTouchCount);
		assertEquals(4, game.team2Half1.teamPassCount);
		assertEquals(3, game.team2Half1.teamStringMax);
		// In half 2 the first touch is not a pass, so 5 touches give 4 passes and a string of 4.
		// The shot adds a touch and a pass, but not to the string.
		assertEquals(6, game.team2Half2.teamTouchCount);
		assertEquals(5, game.team2Half2.teamPassCount);
		assertEquals(4, game.team2Half2.teamStringMax);
		assertEquals(1, game.team2Half2.teamShotsOnCount);
		// Game totals are the sum of the halves: 5 + 6 touches, and the first-half goal plus the
		// second-half shot give 2 shots on goal.
		assertEquals(11, game.team2Game.teamTouchCount);
		assertEquals(2, game.team2Game.teamShotsOnCount);
		assertEquals(4, game.team2Game.teamStringMax);
	}

	@Test
	public void decrementsStopAtZeroAndRemoveTheLastGoalEntry() {
		game.decTeam1Goal();
		game.decTeam1ShotsOn();
		game.decTeam1Touch();
		// Decrements on an empty team leave every count at 0 instead of going negative, in both
		// the game and the half.
		assertEquals(0, game.team1Game.teamScoreCount + game.team1Game.teamShotsOnCount + game.team1Game.teamTouchCount);
		assertEquals(0, game.team1Half1.teamScoreCount + game.team1Half1.teamShotsOnCount + game.team1Half1.teamTouchCount);

		touches(game::incTeam1Touch, 2);
		game.decTeam1ShotsOn();
		// With no shots on goal, removing one changes neither the touches nor the passes.
		assertEquals(2, game.team1Half1.teamTouchCount);
		assertEquals(1, game.team1Half1.teamPassCount);

		game.incTeam1Goal("first");
		game.incTeam1Goal("second");
		game.decTeam1Goal();
		// Removing a goal drops only the last entry in the goal list, in the game and the half
		// alike.
		assertEquals("1'  first (1 buildup)", game.team1Game.teamGoalsString);
		assertEquals("1'  first (1 buildup)", game.team1Half1.teamGoalsString);
		game.decTeam1Goal();
		assertEquals("", game.team1Game.teamGoalsString);
		assertEquals(0, game.team1Game.teamScoreCount);
		// With both goals removed, the touch counts return to the 2 from before them.
		assertEquals(2, game.team1Game.teamTouchCount);
		assertEquals(2, game.team1Half1.teamTouchCount);
	}

	/** Points the game at the folder under the file names that the activities use. */
	private SMGameData filed(SMGameData data) {
		// The file names below are resolved against this folder.
		data.appDataFileDirectory = folder.getRoot();
		data.gameDataFilePath = "gamedata.txt";
		data.clockDataFilePath = "clockdata.txt";
		data.team1GameFilePath = "team1game.txt";
		data.team1Half1FilePath = "team1half1.txt";
		data.team1Half2FilePath = "team1half2.txt";
		data.team2GameFilePath = "team2game.txt";
		data.team2Half1FilePath = "team2half1.txt";
		data.team2Half2FilePath = "team2half2.txt";
		return data;
	}

	@Test
	public void theSavedFilesAreReadBackAlsoWithADecimalComma() {
		// The German locale writes doubles with a decimal comma, so the saved files must still
		// read back correctly.
		Locale.setDefault(Locale.GERMANY);
		game.team1Name = "FC Lions";
		game.stringTrigger = 4;
		game.touchTimeOut = 7;
		touches(game::incTeam1Touch, 2);
		game.incTeam1Goal("header");
		game.team2Half1.teamTimeOfPossession = 12.5;
		game.theGameClock.theClockType = 1;
		game.changeHalf1to2();
		filed(game).saveAllTheGameDataFiles();
		// Each team file is written in UTF-16 as name=value lines. A double keeps six decimals, so
		// 12.5 becomes 12,500000.
		assertTrue(game.readCharDataFile("team2half1.txt", "UTF-16").contains("teamTimeOfPossession=12,500000\n"));

		// A second, fresh game reads the same files, so every value checked below comes from disk.
		SMGameData read = filed(new SMGameData());
		read.readAllTheGameDataFiles();
		assertEquals("FC Lions", read.team1Name);
		assertEquals("FC Lions", read.team1Half1.teamNameString);
		assertEquals("Them", read.team2Name);
		assertEquals(4, read.stringTrigger);
		assertEquals(7, read.touchTimeOut);
		// The half number and the last-touch team come back as they stood after the half change.
		assertEquals(2, read.thisHalf);
		assertEquals(0, read.lastTouchTeam);
		assertEquals(1, read.theGameClock.theClockType);
		assertEquals(2, read.theGameClock.thisHalf);
		assertEquals(12.5, read.team2Half1.teamTimeOfPossession, 0);
		assertEquals(1, read.team1Game.teamScoreCount);
		// The 2 touches plus the goal's touch give 3.
		assertEquals(3, read.team1Half1.teamTouchCount);
		assertEquals("1'  header (1 buildup)", read.team1Half1.teamGoalsString);
		// A string that was never set reads back as empty.
		assertEquals("", read.team1Half1.teamBookString);
	}
}
