/*
 * Covers the settings list, its about page, its web pages and the report-a-bug mail. The helpers
 * click a view or list row and return the activity the click started, and read the URL last loaded
 * into a page's WebView. Row order follows URL_Key.isSubscriptionOn: with it on, a subscription
 * row comes first and every other row moves down one. Offline, the web pages and the mail only
 * show the connection toast.
 */
package com.calvirio.turktelekom.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvirio.turktelekom.AppTest;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.category.ImageGridActivity;
import com.calvirio.turktelekom.category.Selection;
import com.calvirio.turktelekom.purchase.SubscriptionMaster;
import com.calvirio.turktelekom.url.URL_Key;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The settings list, its about page, web pages and report-a-bug mail. */
public class SettingsTest extends AppTest {

	static String text(int res) {
		return app().getString(res);
	}

	static String loaded(Activity page) {
		// Null when the page's WebView has loaded nothing, which the offline tests rely on.
		return shadowOf((WebView) page.findViewById(R.id.whitetextview)).getLastLoadedUrl();
	}

	static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	static <T extends Activity> T row(Activity list, int position, Class<T> type) {
		ListView view = list.findViewById(R.id.settingsitem);
		// The row view is built from the adapter for that position, and the position is passed as
		// the id too.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return next(list, type);
	}

	static List<String> rows(Activity list) {
		ListView view = list.findViewById(R.id.settingsitem);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each row is built fresh with getView and no recycled view, and its title text is
			// read.
			shown.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.title)).getText().toString());
		}
		return shown;
	}

	static SettingsList_Activity list() {
		return Robolectric.buildActivity(SettingsList_Activity.class).setup().get();
	}

	@Test
	public void gridSettingsOpenAboutAndWebPages() {
		Selection selection = Robolectric.buildActivity(Selection.class).setup().get();
		waitUntil(selection::isFinishing);
		SettingsList_Activity list = click(next(selection, ImageGridActivity.class), R.id.settings,
				SettingsList_Activity.class);
		// With subscription off there are six rows in this order, so rows 0 to 5 below line up
		// with it.
		assertEquals(List.of(text(R.string.aboutUs), text(R.string.Web_Site), text(R.string.Privacy_Policy),
				text(R.string.Terms_and_use), text(R.string.Report_bug), text(R.string.Need_app)), rows(list));

		SettingDiscription about = row(list, 0, SettingDiscription.class);
		assertEquals(text(R.string.about_us_info), ((TextView) about.findViewById(R.id.aboutus)).getText().toString());
		// The about page leaves its top header empty.
		assertEquals("", ((TextView) about.findViewById(R.id.topHeader)).getText().toString());

		// urls[p - 1] is the URL for row p. The 0 fills the slot for row 4, the bug report, which
		// sends mail instead and is skipped below.
		int[] urls = { R.string.web_application, R.string.Privacy_Policy_URL, R.string.terms_and_use_URL, 0,
				R.string.need_an_app_URL };
		for (int p = 1; p <= 5; p++) {
			if (p == 4) continue;
			SettingWebViewActivity page = row(list, p, SettingWebViewActivity.class);
			assertEquals(text(urls[p - 1]), loaded(page));
			// Each web page's header repeats the title of the row that opened it.
			assertEquals(rows(list).get(p), ((TextView) page.findViewById(R.id.header)).getText().toString());
		}
	}

	@Test
	public void reportBugSendsMailWithAppOsDeviceAndVersion() {
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("X1");
		// The mail body is built from these values. The manufacturer "acme" shows capitalised as
		// "Acme X1", and "14" is the OS line.
		ShadowBuild.setVersionRelease("14");
		SettingsList_Activity list = list();
		SettingWebViewActivity page = row(list, 4, SettingWebViewActivity.class);
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(text(R.string.errorMail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(text(R.string.email_title) + "\n\n" + text(R.string.application_name_title) + ": "
				+ text(R.string.app_name) + "\n" + text(R.string.os_name_title) + ": 14\n"
				+ text(R.string.model_name_title) + ": Acme X1\n" + text(R.string.application_version) + ": 1.0",
				mail.getStringExtra(Intent.EXTRA_TEXT));
		// The page only starts the mail and then closes itself.
		assertTrue(page.isFinishing());
	}

	@Test
	public void offlinePagesAndMailOnlyToast() {
		SettingsList_Activity list = list();
		offline();
		SettingWebViewActivity page = row(list, 2, SettingWebViewActivity.class);
		assertNull(loaded(page));
		assertEquals(text(R.string.netconnection), ShadowToast.getTextOfLatestToast());
		// Reset so the toast checked next must come from the bug-report row and not from the
		// earlier page.
		ShadowToast.reset();
		page = row(list, 4, SettingWebViewActivity.class);
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(text(R.string.netconnection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subscriptionRowShiftsTheOthers() {
		// The flag is static, so finally turns it off again for the other tests.
		URL_Key.isSubscriptionOn = true;
		try {
			SettingsList_Activity list = list();
			// The subscription row takes index 0, so about moves to 1 and the web site to 2.
			assertEquals(text(R.string.subscription), rows(list).get(0));
			row(list, 0, SubscriptionMaster.class);
			assertEquals(text(R.string.about_us_info),
					((TextView) row(list, 1, SettingDiscription.class).findViewById(R.id.aboutus)).getText().toString());
			SettingWebViewActivity page = row(list, 2, SettingWebViewActivity.class);
			assertEquals(text(R.string.web_application), loaded(page));
			assertEquals(text(R.string.Web_Site), ((TextView) page.findViewById(R.id.header)).getText().toString());
		} finally {
			URL_Key.isSubscriptionOn = false;
		}
	}
}
