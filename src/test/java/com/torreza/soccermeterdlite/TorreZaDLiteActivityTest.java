package com.torreza.soccermeterdlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TorreZaDLiteActivityTest {

	private AlertDialog startAndGetEula(ActivityController<TorreZaDLiteActivity> controller) {
		controller.setup();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void firstStartShowsTheAgreementAndDisagreeFinishes() {
		ActivityController<TorreZaDLiteActivity> controller = Robolectric.buildActivity(TorreZaDLiteActivity.class);
		AlertDialog eula = startAndGetEula(controller);
		assertTrue(eula.isShowing());
		ShadowAlertDialog shadow = shadowOf(eula);
		assertEquals("Soccer Meter D Lite", shadow.getTitle().toString());
		assertTrue(shadow.getMessage().toString().contains("Tap Agree"));
		assertFalse(shadow.isCancelable());

		eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void agreeLeavesTheMainScreenAndIsNotAskedAgain() {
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
		controller.pause().stop().destroy();

		ShadowDialog.reset();
		Robolectric.buildActivity(TorreZaDLiteActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
