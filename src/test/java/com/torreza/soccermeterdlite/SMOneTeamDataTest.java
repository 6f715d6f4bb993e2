/*
 * Unit tests of one team's derived statistics. They check that zero counts give zero ratios, and
 * that the save figures come from the other team's shots on goal and goals.
 */
package com.torreza.soccermeterdlite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SMOneTeamDataTest {

	@Test
	public void ratiosAreZeroWhenTheirDenominatorIsZero() {
		SMOneTeamData team = new SMOneTeamData();
		SMOneTeamData other = new SMOneTeamData();
		team.calcOneTeamStats();
		team.calcOneTeamOther(other);
		// A NaN in any of the seven ratios would make the sum NaN and fail the check, so one
		// assertion covers them all.
		assertEquals(0, team.teamPassCompPct + team.teamStringAvg + team.teamShotsOnPercent + team.teamShotsToGoalsPercent
				+ team.teamAvgPossTime + team.teamSavePercent + team.teamPossPercent, 0);
	}

	@Test
	public void theSavePercentIsThisTeamsSavesOverTheShotsItFaced() {
		SMOneTeamData team = new SMOneTeamData();
		SMOneTeamData other = new SMOneTeamData();
		other.teamShotsOnCount = 4;
		other.teamScoreCount = 1;
		team.calcOneTeamOther(other);
		assertEquals(4, team.teamSaves);
		// Saves equal the other team's 4 shots on goal, and 4 / (4 + 1 goal) = 80%.
		assertEquals(80, team.teamSavePercent, 0.01);
	}
}
