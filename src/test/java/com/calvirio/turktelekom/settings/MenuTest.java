/*
 * Covers the menu reached from the preview screen, its external links, the tablet panel's LinkedIn
 * link and the subscription screen. Purchase records and the subscription flag are static, so
 * unpaid resets them around every test. Link taps open WebViewActivity, which loads a URL only
 * when a network is present. Restore sets the subscription flag and opens the phone or tablet
 * issue list only after a purchase has been recorded.
 */
package com.calvirio.turktelekom.settings;

import static com.calvirio.turktelekom.settings.SettingsTest.click;
import static com.calvirio.turktelekom.settings.SettingsTest.loaded;
import static com.calvirio.turktelekom.settings.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.PDFView.PDFHomeScreen_Activity_Tablet;
import com.calvirio.turktelekom.PDFView.PdfHomeScreen_Activity;
import com.calvirio.turktelekom.PDFView.Preview_Activity;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.ImageGridActivity;
import com.calvirio.turktelekom.category.Selection;
import com.calvirio.turktelekom.purchase.SubscriptionMaster;
import com.calvirio.turktelekom.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The menu and its links, and the subscription screen behind it. */
public class MenuTest extends AppTest {

	/**
	 * Runs before and after each test so a recorded purchase or a set flag cannot carry over into
	 * another test.
	 */
	@Before
	@After
	public void unpaid() {
		BillingProcessor.clearPurchases();
		new SessionManager(app());
		SessionManager.setSubscriptionFlag(false);
	}

	/** The menu as Preview_Activity's menu button opens it (the preview built offline, then back online). */
	static MenuButtonActivity menu() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be put back once the preview has been built
		// offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		offline();
		Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class,
				new Intent(app(), Preview_Activity.class).putExtra("pId", "101")).setup().get();
		// Restoring the network on the shadow means later link taps see the device online unless a
		// test calls offline again.
		shadowOf(cm).setActiveNetworkInfo(online);
		return click(preview, R.id.menu, MenuButtonActivity.class);
	}

	@Test
	public void menuLinksOpenTheirPagesAndBackCloses() {
		MenuButtonActivity menu = menu();
		// The two arrays pair up by index: button i must load the URL of string i.
		int[] buttons = { R.id.facebook, R.id.twitter, R.id.web };
		int[] urls = { R.string.facebook_application, R.string.twitter_application, R.string.web_application };
		for (int i = 0; i < buttons.length; i++) {
			WebViewActivity page = click(menu, buttons[i], WebViewActivity.class);
			assertEquals(text(urls[i]), loaded(page));
			page.findViewById(R.id.back).performClick();
			assertTrue(page.isFinishing());
		}
		menu.findViewById(R.id.back).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletPanelLinkedInLoadsLinkedinLink() {
		Selection selection = Robolectric.buildActivity(Selection.class).setup().get();
		waitUntil(selection::isFinishing);
		ImageGridActivity grid = next(selection, ImageGridActivity.class);
		// On an xlarge screen the settings control shows a panel in the grid that holds the
		// LinkedIn button.
		grid.findViewById(R.id.settings).performClick();
		assertEquals(text(R.string.linkedinLink), loaded(click(grid, R.id.linkedIn, WebViewActivity.class)));
	}

	@Test
	public void offlineLinkOnlyToasts() {
		MenuButtonActivity menu = menu();
		offline();
		// WebViewActivity still starts while offline but loads no URL, so the last loaded URL is
		// null.
		assertNull(loaded(click(menu, R.id.twitter, WebViewActivity.class)));
		assertEquals(text(R.string.netconnection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subscribeAndRestoreStayUnpaidUntilBought() {
		SubscriptionMaster subscription = click(menu(), R.id.subscription, SubscriptionMaster.class);
		subscription.findViewById(R.id.subscriptionbutton).performClick();
		// With no purchase recorded, subscribing fails with this exact toast text.
		assertEquals("Erro Occured", ShadowToast.getTextOfLatestToast());
		subscription.findViewById(R.id.restorepurchase).performClick();
		assertFalse(SessionManager.getSubscriptionFlag());
		// A restore with nothing bought leaves the flag false and starts no activity.
		assertNull(shadowOf(subscription).getNextStartedActivity());

		BillingProcessor.recordPurchase(text(R.string.subscriptionId));
		subscription.findViewById(R.id.restorepurchase).performClick();
		assertTrue(SessionManager.getSubscriptionFlag());
		Intent list = shadowOf(subscription).getNextStartedActivity();
		assertEquals(PdfHomeScreen_Activity.class.getName(), list.getComponent().getClassName());
		// The phone path opens the issue list with cat_id "0" and closes the subscription screen.
		assertEquals("0", list.getStringExtra("cat_id"));
		assertTrue(subscription.isFinishing());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletRestoreOpensTheShelf() {
		// true selects the tablet path, so restore opens the tablet shelf instead of the phone
		// list.
		SessionManager.setDeviceSelection(true);
		BillingProcessor.recordPurchase(text(R.string.subscriptionId));
		SubscriptionMaster subscription = Robolectric.buildActivity(SubscriptionMaster.class).setup().get();
		subscription.findViewById(R.id.restorepurchase).performClick();
		assertTrue(SessionManager.getSubscriptionFlag());
		assertEquals(PDFHomeScreen_Activity_Tablet.class.getName(),
				shadowOf(subscription).getNextStartedActivity().getComponent().getClassName());
	}
}
