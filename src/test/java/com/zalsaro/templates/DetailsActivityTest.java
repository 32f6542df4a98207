/*
 * Robolectric tests that drive DetailsActivity from outside, passing it a title and a template
 * filename as intent extras. The tests reach the compose-email path through mail, which clicks the
 * button and checks the mailto intent before each test reads its body. The ad classes on the test
 * classpath load no real ads, and their interstitial reports loaded as soon as its load runs.
 */
package com.zalsaro.templates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest
{
	/**
	 * setup() takes the activity through create, start and resume, so its views and ads exist by
	 * the time the controller is returned.
	 */
	private ActivityController<DetailsActivity> start(String filename) {
		Intent intent = new Intent().putExtra("SelectedItemTitle", "A title").putExtra("SelectedItemFilename", filename);
		return Robolectric.buildActivity(DetailsActivity.class, intent).setup();
	}

	/**
	 * mail checks only the action, the empty mailto address and the empty subject, then returns
	 * the intent so each test can read EXTRA_TEXT itself.
	 */
	private Intent mail(String filename) {
		DetailsActivity activity = start(filename).get();
		activity.findViewById(R.id.composeEmailButton).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:", intent.getDataString());
		assertEquals("", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		return intent;
	}

	@Test
	public void opensTemplateUnderItsTitle() {
		DetailsActivity activity = start("meeting.html").get();
		assertEquals("A title", ((TextView) activity.findViewById(R.id.TitleTextView)).getText().toString());
		WebView webView = activity.findViewById(R.id.ContentWebView);
		assertEquals("file:///android_asset/meeting.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void mailsTextTemplateWithCrlfLines() {
		// Every line of a text template, the last included, is expected to end in CRLF.
		assertEquals("Dear team,\r\nThank you for your help this week.\r\nBest regards\r\n",
				mail("thank_you.txt").getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mailsOtherTemplateAsHtml() {
		// The body is read as a CharSequence because the HTML case yields a Spanned, and trim
		// keeps surrounding whitespace out of the comparison.
		CharSequence text = mail("meeting.html").getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertTrue(text instanceof Spanned);
		assertEquals("Dear team,\n\nThe meeting moves to Friday.", text.toString().trim());
	}

	@Test
	public void mailsEmptyBodyForMissingTemplate() {
		// A missing asset must give an empty body rather than an exception.
		assertEquals("", mail("missing.html").getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void loadsAdsAndFollowsTheScreen() throws Exception {
		ActivityController<DetailsActivity> controller = start("meeting.html");
		DetailsActivity activity = controller.get();
		assertSame(activity.findViewById(R.id.adView), activity.adView);
		// The interstitial field is private, so the test reads it through reflection.
		Field interstitial = DetailsActivity.class.getDeclaredField("interstitial");
		interstitial.setAccessible(true);
		assertTrue(((InterstitialAd) interstitial.get(activity)).isLoaded());
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void backClosesTheScreenAndOtherKeysKeepTheirAction() {
		DetailsActivity activity = start("meeting.html").get();
		// Returning false for volume up passes the key on, and the screen stays open.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}
