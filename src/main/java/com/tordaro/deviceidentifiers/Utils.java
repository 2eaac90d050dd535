/*
 * Static helpers for MainActivity: hex MD5 and SHA-1 digests of strings, lookups of the Google
 * Services Framework ID, the advertising ID and the Wi-Fi MAC address, help text for each row
 * position, and a share chooser. The three ID lookups are called from MainActivity's worker
 * thread. The digest and help-text helpers are called on the UI thread while rows are bound and
 * dialogs are shown.
 */
package com.tordaro.deviceidentifiers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.security.MessageDigest;

public class Utils {

	private static final String ID_KEY = "android_id";
	private static final String PROTOCOL_MD5 = "MD5";
	private static final String PROTOCOL_SHA_1 = "SHA-1";
	/**
	 * Google Services Framework content provider queried by getGTalkID, with ID_KEY passed as the
	 * selection argument.
	 */
	private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
	private static final int HEX_F = 0xF;
	private static final int HEX_FF = 0xFF;
	private static final int HEX_100 = 0x100;
	 
	private static final int DECIMAL_16 = 16;
	private static final int DECIMAL_4 = 4;
	private static final int DECIMAL_64 = 64;
	
	public static String getMD5(String input){
		return getHashedId(input,PROTOCOL_MD5);
	}
	
	public static String getSHA1(String input){
		return getHashedId(input,PROTOCOL_SHA_1);
	}
	
	/**
	 * Returns "" for null, empty or whitespace-only input and null if hashing throws; otherwise it
	 * returns a lowercase hex string with two characters per digest byte (32 for MD5, 40 for
	 * SHA-1).
	 */
	private static String getHashedId(String input, String digest) {
        if (input == null)
        {
            return "";
        }
        try
        {
            final String trimmedId = input.trim();
            if ("".equals(trimmedId))
            {
                return "";
            }

            final MessageDigest messageDigest = MessageDigest.getInstance(digest);
            // The untrimmed input is hashed, encoded with the platform default charset; trimming
            // only decides whether the input counts as blank.
            messageDigest.update(input.getBytes());
            final byte[] byteData = messageDigest.digest();
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits, and the leading 1 is then dropped so each
                // byte gives exactly two. For example, byte 0x0A gives 10+256=266, which is "10a",
                // then "0a"; byte -1 gives 255+256=511, which is "1ff", then "ff".
                sb.append(Integer.toString((byteData[i] & HEX_FF) + HEX_100, DECIMAL_16).substring(1));
            }
            return  sb.toString();
           

        } catch (Exception e)
        {
        	// Any failure, such as an unsupported algorithm name, gives null rather than "".
        	return null;
        }
	}
	
	/**
	 * Returns "" when the query gives no cursor. It returns null when there is no row, fewer than
	 * two columns, or a value that does not parse as a decimal long.
	 */
	public static String getGTalkID(Context ctx){
		 String androidId = null;
        

		 // Build the parameters for the query
         final String[] parameters = { ID_KEY };
         // Make the query
         final Cursor cursor = ctx.getContentResolver().query(URI, null,null,parameters, null);
         if (cursor == null)
         {
             androidId = "";
         } else
         {
             // The value is read from column index 1, so at least two columns are required.
             if (cursor.moveToFirst() && cursor.getColumnCount() >= 2)
             {
                 try
                 {
                     // Converts the decimal text to lowercase hex, for example "255" becomes "ff";
                     // a negative value is printed as its unsigned two's-complement hex.
                     androidId = Long.toHexString(Long.parseLong(cursor.getString(1)));
                     
                 } catch (NumberFormatException e)
                 {
                    // Do Nothing
                 }
             }
             // Closed on every non-null path, including after a parse failure.
             cursor.close();
         }
         return androidId;
	}
	 
	/**
	 * Blocks on a Google Play services call, so it is invoked from MainActivity's worker thread.
	 * It returns null when the ID cannot be read, and logs unexpected exceptions.
	 */
	public static String getIdThread(Context ctx){
		String ID = null;
		try{
			ID = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
		}catch(IOException  | GooglePlayServicesNotAvailableException e)
		{
			ID = null;
		}catch(Exception e){
			e.printStackTrace();
		}
		return ID;
	}
	
	/**
	 * Any exception, including a missing Wi-Fi service, is logged and yields null.
	 */
	public static String getWifiAddress(Context ctx){
		String wifiID=null;
		try{
			WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			wifiID = wifiInf.getMacAddress();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return wifiID;
	}
	
	/**
	 * Case numbers follow MainActivity's titles order; any other position returns "".
	 */
	public static String getDisplayMsg(int position){
		String retVal = "";
		
		switch(position){
		case 0:
			retVal = "The advertising ID is a user-specific, unique, resettable ID for advertising, provided by Google Play services. \nIt gives users better controls and provides developers with a simple, standard system to continue to monetize your apps. It is an anonymous identifier for advertising purposes and enables users to reset their identifier or opt out of interest-based ads within Google Play apps.";
			break;
		case 1:
			retVal = "A 64 bit number(hex string) randomly generated on the device's first GSF(Google Services Framework) Login.\nShould remain constant for the lifetime of device, unless a factory reset is performed, or GSF app data is reset.";
			break;
	
		case 2:
			retVal = "A 64 bit number(hex string) randomly generated on the device's first boot.\nShould remain constant for the lifetime of the device, unless a factory reset is performed on the device.";
			break;
		case 3:
			retVal = "The International Mobile Equipment Identity(IMEI) is usually a unique number to identify GSM, WCDMA,and iDen mobile phones, as well as some satellite phones.\nIt is usually found printed inside the battery compartment of the phone.\nYou can also display on the screen by dialing *#06# from your Keypad.";
			break;
			
		case 4:
			retVal = "A Media Access Control address(MAC) is a unique idenifier assigned to network interfaces for communications on the physical network segment.\n MAC addresses are used for numerous network technologies and most IEEE 802 network technologies such as Ethernet.This value is usually assigned by the OEM during shipping out the device, and hence cannot be changed by a factory reset, or any other means.";
			break;
		
		case 5:
			retVal = "An International Mobile Subscriber Identity(IMSI) is a unique number to identify GSM, UMTS & LTE mobile network users.\nIt is stored as a 64 bit field in the SIM inside the phone & is send by the phone to the network.";
			break;
			
		}
		return retVal;
	}
	
	
	 /**
	  * Sends plain text through the system chooser, with the title prefixed into the subject line
	  * and shareBody as the message text.
	  */
	 public static void shareText(String title, String shareBody, Activity activity){
	   	 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	   	 sharingIntent.setType("text/plain");
	   	 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Device Ids:" + title);
	   	 sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	   	 activity.startActivity(Intent.createChooser(sharingIntent, "Android device Ids"));
	   }   
}
