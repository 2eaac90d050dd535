/*
 * Stand-in for the Google Services Framework's gservices provider, which Robolectric's phone
 * lacks. It answers the query for a key with one row (key, value); the value of "android_id" is
 * the phone's GSF ID in decimal, a random positive long made once per phone, as the framework
 * does at its first sign-in.
 */
package com.tordaro.deviceidentifiers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.Random;

public class GservicesProvider extends ContentProvider {

	private final long gsfId = new Random().nextLong() >>> 1;

	/** Registers the provider on Robolectric's phone for the authority that Utils.getGTalkID queries. */
	public static void install() {
		Robolectric.setupContentProvider(GservicesProvider.class, "com.google.android.gsf.gservices");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "key", "value" });
		if ("android_id".equals(selectionArgs[0])) {
			cursor.addRow(new Object[] { selectionArgs[0], Long.toString(gsfId) });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
