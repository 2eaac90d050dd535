/*
 * The start. On these machines Robolectric is the phone, and this class does its launcher's part:
 *   mvn -q test -Dtest=Launcher -Dandroid_id=... -Dimei=... -Dsim_serial=... -Dmac=...
 * It gives the phone the identifiers passed as -D properties (each optional), puts the stand-ins
 * for Play services and the framework in place, starts MainActivity as the launcher does and
 * prints each row of its list: the title, then the value under it.
 */
package com.tordaro.deviceidentifiers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws InterruptedException {
		give(System.getProperty("android_id"), System.getProperty("imei"),
				System.getProperty("sim_serial"), System.getProperty("mac"));
		ListView list = launch().findViewById(R.id.listView);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.rowTitle)).getText());
			System.out.println("    " + ((TextView) row.findViewById(R.id.rowValue)).getText());
		}
	}

	/** Gives Robolectric's phone these identifiers; a null one leaves the phone without it. */
	static void give(String androidId, String imei, String simSerial, String mac) {
		Context phone = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(phone.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		ShadowTelephonyManager telephony = shadowOf(phone.getSystemService(TelephonyManager.class));
		telephony.setDeviceId(imei);
		telephony.setSimSerialNumber(simSerial);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress(mac);
		shadowOf(phone.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
	}

	/** Starts MainActivity, waits for the worker thread that reads the identifiers, then runs what it posted. */
	static MainActivity launch() throws InterruptedException {
		GservicesProvider.install();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == MainActivity.class) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
