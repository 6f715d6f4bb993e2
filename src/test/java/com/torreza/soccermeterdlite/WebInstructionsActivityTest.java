/*
 * Robolectric tests that open the instructions screen the same way the main screen's menu does,
 * then check which packaged HTML page its WebView loads for each device locale. Every test passes
 * through openUnder, which changes the JVM default locale. The After method puts that locale back.
 * The last test drives each menu item of the instructions screen and checks the intent it starts,
 * or that the screen finishes.
 */
package com.torreza.soccermeterdlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebInstructionsActivityTest {

	/**
	 * Captured when the test instance is built, before any openUnder call changes it.
	 */
	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	/**
	 * Opens the screen from the main screen's menu, behind the licence agreement, under the locale,
	 * and checks that the page it loads is packaged.
	 */
	private WebInstructionsActivity openUnder(Locale locale, String page) throws Exception {
		Locale.setDefault(locale);
		TorreZaDLiteActivity main = TorreZaDLiteActivityTest.startBehindTheLicence().get();
		shadowOf(main).clickMenuItem(R.id.mainmenu_instructions);
		// Building the activity from the intent the click recorded passes on whatever the main
		// screen put in it.
		Intent open = shadowOf(main).getNextStartedActivity();
		WebInstructionsActivity activity = Robolectric.buildActivity(WebInstructionsActivity.class, open).setup().get();
		// Assumes the WebView is the first child of the content frame; any other layout fails this
		// cast.
		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
		// The "\A" delimiter makes the Scanner return the whole stream as one token, and open
		// throws if the page is not packaged.
		try (InputStream in = activity.getAssets().open(page); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			assertTrue(text.next().contains("Setup"));
		}
		return activity;
	}

	@Test
	public void englishAndSpanishDevicesGetTheirOwnPage() throws Exception {
		openUnder(Locale.US, "html/InstructionsText.htm");
		openUnder(new Locale("es", "ES"), "html-es/InstructionsText.htm");
	}

	@Test
	public void theMenuGoesBackToSetupToTheStoreAndHome() throws Exception {
		WebInstructionsActivity activity = openUnder(Locale.US, "html/InstructionsText.htm");
		shadowOf(activity).clickMenuItem(R.id.webinstructmenu_setup);
		assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.webinstructmenu_upgrade);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.torreza.soccermeterdroid"), store.getData());

		shadowOf(activity).clickMenuItem(android.R.id.home);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(TorreZaDLiteActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Back is clicked last because it finishes the activity.
		shadowOf(activity).clickMenuItem(R.id.webinstructmenu_back);
		assertTrue(activity.isFinishing());
	}
}
