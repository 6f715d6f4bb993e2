/*
 * Unit tests of the game clock, run without Android: parsing "m:ss" strings, setting the shown
 * time, pausing and resuming, the game minute across halves and overtime, and the count-down clock
 * type. Each test gets a fresh clock, so the 45-minute half and the first half apply until a test
 * changes them.
 */
package com.torreza.soccermeterdlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SMGameClockTest {

	private final SMGameClock clock = new SMGameClock();

	@Test
	public void clockStringsAreReadAsMinutesAndSeconds() {
		// 12 × 60 + 34 = 754 s. A missing colon, an empty or one-digit seconds part, or letters
		// all give 0.
		assertEquals(754, clock.clockstringToSeconds("12:34"), 0);
		assertEquals(303, clock.clockstringToSeconds("5:03"), 0);
		for (String bad : new String[] {"", "530", "12:", "5:3", "ab:cd"}) {
			assertEquals(bad, 0, clock.clockstringToSeconds(bad), 0);
		}

		clock.changeGameClock("");
		clock.changeGameClock("ab:cd");
		// Input that cannot be parsed leaves the running time at 0.
		assertEquals(0, clock.runningTime, 0);
		clock.thisHalf = 2;
		// In the second half, 50:00 is 3000 s less the 2700 s of the first 45-minute half, so 300
		// s have run.
		clock.changeGameClock("50:00");
		assertEquals(300, clock.runningTime, 0);
		assertEquals("50:00", clock.getGameClockString());
		clock.theClockType = 1;
		// With clock type 1, setting 40:00 keeps the 300 s, yet the status still becomes 2.
		clock.changeGameClock("40:00");
		assertEquals(300, clock.runningTime, 0);
		assertEquals(2, clock.theClockStatus);
	}

	@Test
	public void pausingAndResumingCountOnlyTheTimeTheClockRan() throws InterruptedException {
		clock.resumeGameClock();
		Thread.sleep(300);
		clock.pauseGameClock();
		Thread.sleep(300);
		clock.resumeGameClock();
		clock.pauseGameClock();
		// About 300 ms ran. The 300 ms spent paused and the instant resume-pause add nothing,
		// which is why the window is 0.25 to 0.55 s.
		assertTrue(clock.runningTime > 0.25 && clock.runningTime < 0.55);
	}

	@Test
	public void theGameMinuteFollowsTheHalfAndOvertime() {
		// At 0 s the game is in its 1st minute. 1805 s gives minute 31, and 3000 s in the first
		// half is held at 45.
		assertEquals(1, clock.calculateGameMinute());
		clock.runningTime = 30 * 60 + 5;
		assertEquals(31, clock.calculateGameMinute());
		clock.runningTime = 50 * 60;
		assertEquals(45, clock.calculateGameMinute());
		clock.thisHalf = 2;
		clock.runningTime = 10 * 60;
		// 45 + 10 elapsed minutes + 1 gives 56. With 5 minutes of overtime the base becomes 90
		// minutes, so 90 s gives 91:30 and minute 92.
		assertEquals(56, clock.calculateGameMinute());
		clock.otDuration = 5;
		clock.runningTime = 90;
		assertEquals(92, clock.calculateGameMinute());
		assertEquals("91:30", clock.getGameClockString());
	}

	@Test
	public void aCountDownClockStopsAtZeroAndStartsOverOnResume() {
		clock.theClockType = 1;
		clock.thePeriodDuration = 1;
		clock.resumeGameClock();
		// 61 s is past the 60 s period, so the display holds at 00:00 and the status becomes 3.
		// Pausing keeps that status.
		clock.runningTime = 61;
		assertEquals("00:00", clock.getGameClockString());
		assertEquals(3, clock.theClockStatus);
		clock.pauseGameClock();
		assertEquals(3, clock.theClockStatus);
		clock.resumeGameClock();
		assertEquals(1, clock.theClockStatus);
		assertEquals(0, clock.runningTime, 0);
		clock.otDuration = 2;
		clock.runningTime = 30;
		clock.updateGameClockData();
		// Two overtime minutes are 120 s. Less the 30 s already run, 90 s are left to count down.
		assertEquals(90, clock.displayTime, 0.5);
	}
}
