/*
 * Robolectric tests that launch MainActivity with four fixed identifier values, then check the six
 * list rows, the raw, MD5 and SHA-1 radio buttons, the per-row dialog with its OK, copy and share
 * buttons, and the options-menu share of all identifiers. Each test starts from a fresh activity
 * created in launch(), and the expected strings are built with the same Utils helpers the app
 * uses.
 */
package com.tordaro.deviceidentifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String ANDROID_ID = "9774d56d682e549c";
	private static final String IMEI = "356938035643809";
	private static final String MAC = "00:11:22:33:44:55";
	private static final String SIM_SERIAL = "8991101200003204510";

	private MainActivity activity;
	private ListView list;

	@Before
	public void launch() throws InterruptedException {
		// The four constants go to Launcher before each launch, and the assertions below expect
		// them to come back unchanged in the rows.
		Launcher.give(ANDROID_ID, IMEI, SIM_SERIAL, MAC);
		activity = Launcher.launch();
		list = activity.findViewById(R.id.listView);
	}

	private static TextView text(View row, int id) {
		return row.findViewById(id);
	}

	private AlertDialog openDialog(int position) {
		// The item id passed is just the position, and Robolectric records the dialog the click
		// shows so it can be read back.
		list.performItemClick(list.getChildAt(position), position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent sentIntent() {
		// This takes the next recorded started intent, which must be a chooser, and unwraps the
		// real send intent from its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void startListsSixIdentifiers() throws Exception {
		// The gservices provider is read directly, so the expected Talk row matches whatever value
		// the test environment gives.
		Cursor gservices = activity.getContentResolver().query(Uri.parse("content://com.google.android.gsf.gservices"),
				null, null, new String[] { "android_id" }, null);
		gservices.moveToFirst();
		// Column 1 holds a decimal number that the row must show in hex, so "255" is expected as
		// "ff".
		String[] values = { AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(),
				Long.toHexString(Long.parseLong(gservices.getString(1))), ANDROID_ID, IMEI, MAC, SIM_SERIAL };
		String[] titles = { "Google Advertising identifier", "Google Talk Identifier", "ANDROID Identifier",
				"IMEI Number", "Mac Address(Wi-fi ID)", "SIM Serial Number" };

		assertEquals(6, list.getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], text(row, R.id.rowTitle).getText().toString());
			// Titles are checked for bold style as well as text.
			assertEquals(Typeface.BOLD, text(row, R.id.rowTitle).getTypeface().getStyle());
			assertEquals(values[i], text(row, R.id.rowValue).getText().toString());
		}
	}

	@Test
	public void withoutPhoneStateTheOtherRowsStillShow() throws Exception {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		// Permission is turned off before a second launch, so only that new activity's list is
		// read.
		list = Launcher.launch().findViewById(R.id.listView);

		// Without the permission, the IMEI and SIM rows are expected to be empty strings. Index 1
		// holds null and the loop skips it, so the Talk row is not checked here.
		String[] values = { AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), null, ANDROID_ID, "", MAC, "" };
		for (int i : new int[] { 0, 2, 3, 4, 5 }) {
			assertEquals(values[i], text(list.getAdapter().getView(i, null, list), R.id.rowValue).getText().toString());
		}
	}

	@Test
	public void radioButtonsRedrawRowsInTheirForm() {
		activity.findViewById(R.id.md5).performClick();
		// Idling the main looper runs any queued redraw before the child views are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Utils.getMD5(IMEI), text(list.getChildAt(3), R.id.rowValue).getText().toString());

		activity.findViewById(R.id.sha1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Utils.getSHA1(ANDROID_ID), text(list.getChildAt(2), R.id.rowValue).getText().toString());

		activity.findViewById(R.id.raw).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IMEI, text(list.getChildAt(3), R.id.rowValue).getText().toString());
	}

	@Test
	public void tappingARowExplainsItAndOkCloses() {
		AlertDialog dialog = openDialog(3);
		assertEquals("IMEI Number", shadowOf(dialog).getTitle().toString());
		assertEquals(Utils.getDisplayMsg(3), shadowOf(dialog).getMessage().toString());

		// The positive button is OK, and idling lets the dismiss finish before isShowing is
		// checked.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void copyPutsTheChosenFormOnTheClipboard() {
		// SHA-1 is picked first, so the copy must use the hashed form rather than the raw value.
		activity.findViewById(R.id.sha1).performClick();
		// The neutral button is copy; the share test uses the negative button.
		openDialog(2).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals(Utils.getSHA1(ANDROID_ID), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("ANDROID Identifier copied to clipboard:\n" + Utils.getSHA1(ANDROID_ID),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsAllThreeForms() {
		openDialog(3).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent send = sentIntent();
		assertEquals("Android Device Ids:IMEI Number", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// contains is used because the share text may have more around these three blocks.
		assertTrue(text, text.contains("Raw: " + IMEI + "\n\nMD5 Hashed: " + Utils.getMD5(IMEI)
				+ "\n\nSHA-1 Hashed: " + Utils.getSHA1(IMEI)));
	}

	@Test
	public void menuItemSharesAllIdentifiers() {
		// This fires the options menu item directly, and true means the activity handled it.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_settings, 0));

		Intent send = sentIntent();
		assertEquals("Android Device Ids:Android All Device Ids", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		for (String value : new String[] { ANDROID_ID, IMEI, MAC, SIM_SERIAL }) {
			assertTrue(text, text.contains("Raw: " + value + "\n\nMD5 Hashed: " + Utils.getMD5(value)));
		}
		// The SIM title appears inside a dashed header line, so at least that row's header is
		// checked in the shared text.
		assertTrue(text, text.contains("---------------SIM Serial Number---------------"));
	}
}
