package com.tordaro.deviceidentifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void hashesGiveHexDigestsAndEmptyForNullOrBlank() {
		// These are the standard digests of "abc" in lowercase hex: 32 characters for MD5 and 40
		// for SHA-1.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getMD5("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.getSHA1("abc"));
		assertEquals("", Utils.getMD5(null));
		assertEquals("", Utils.getSHA1(" \t"));
	}

	/**
	 * Registers a one-row (key, value) cursor for the gservices URI, so that getGTalkID reads the
	 * given value.
	 */
	private static String gtalkIdFor(String value) {
		Context ctx = RuntimeEnvironment.getApplication();
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("key", "value"));
		cursor.setResults(new Object[][] { { "android_id", value } });
		shadowOf(ctx.getContentResolver()).setCursor(Uri.parse("content://com.google.android.gsf.gservices"), cursor);
		return Utils.getGTalkID(ctx);
	}

	@Test
	public void gtalkIdIsTheProvidersNumberInHex() {
		// With no cursor registered yet, the result is empty. The value 255 becomes ff, and a
		// value that is not a number gives null.
		assertEquals("", Utils.getGTalkID(RuntimeEnvironment.getApplication()));
		assertEquals("ff", gtalkIdFor("255"));
		assertNull(gtalkIdFor("not a number"));
	}
}
