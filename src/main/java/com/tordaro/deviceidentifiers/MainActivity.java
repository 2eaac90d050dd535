/*
 * Shows six device identifiers in a list and lets the user copy or share them. A radio group
 * chooses whether each row is shown raw or through MD5 or SHA-1. onResume starts a background
 * thread that fills the identifier fields and then refreshes the adapter on the UI thread; until
 * then, rows are built from the fields' current values, which start as null. A list position
 * indexes titles and the switches in getIDString and getAllHashedStrings alike. The hashingType
 * field, written by the radio listener and read by the adapter and the Copy button, decides which
 * form of each identifier is shown.
 */
package com.tordaro.deviceidentifiers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

	/**
	 * Mode codes stored in hashingType and compared in getIDStringHashed.
	 */
	private static final int TYPE_RAW = 1;
	private static final int TYPE_MD5 = 2;
	private static final int TYPE_SHA1 = 3;
	
	/**
	 * Written by the background thread in populateAllIDs and read on the UI thread by the adapter,
	 * the dialogs and sharing. Each stays null until that thread assigns it.
	 */
	private String gpid = null;
	private String android_id = null;
	private String imei = null;
	private String gtalk_id = null;
	private String wifi_id = null;
	private String sim_serial = null;
	
	private ListView listView = null;
	private MyAdapter adapter = null;
	/**
	 * The index of each title is the position used by getIDString, getAllHashedStrings and
	 * Utils.getDisplayMsg, so reordering or adding entries means updating all of them together.
	 */
	private String [] titles = {
			  "Google Advertising identifier",
			  "Google Talk Identifier",
			  "ANDROID Identifier","IMEI Number",
			  "Mac Address(Wi-fi ID)", 
			  "SIM Serial Number"
			};
	/**
	 * Starts raw and is changed only by the radio-group listener, which then refreshes the
	 * adapter.
	 */
	private int hashingType = TYPE_RAW;
	
	/**
	 * Any hashing value other than TYPE_MD5 or TYPE_SHA1, including TYPE_RAW, falls through and
	 * returns ID unchanged.
	 */
	private String getIDStringHashed(String ID, int hashing){
		String retVal = ID;
		if(hashing == TYPE_MD5){
			retVal = Utils.getMD5(ID);
		}else if(hashing == TYPE_SHA1){
			retVal = Utils.getSHA1(ID);
		}
		return retVal;
	}
	
	/**
	 * Maps a list position to its field in the order of titles and applies the current
	 * hashingType. For example, position 3 with MD5 selected returns Utils.getMD5(imei). Positions
	 * outside 0..5 return the empty string.
	 */
	public String getIDString(int position){
		String retVal = "";
		switch(position){
			case 0:	
				retVal = getIDStringHashed(gpid, hashingType);
					break;
					
			case 1:	
				retVal = getIDStringHashed(gtalk_id, hashingType);
					break;
					
			case 2:	
				retVal = getIDStringHashed(android_id, hashingType);
					break;
			
			case 3:	
				retVal = getIDStringHashed(imei, hashingType);
					break;
					
			case 4:	
				retVal = getIDStringHashed(wifi_id, hashingType);
					break;
					
			case 5:	
				retVal = getIDStringHashed(sim_serial, hashingType);
				break;
				
			default:	 	break;
		}
		return retVal;
	}
	
	/**
	 * Builds one identifier's share text: a dashed header with its title, then its raw, MD5 and
	 * SHA-1 forms separated by blank lines, regardless of hashingType. titles[position] is read
	 * before the switch, so a position outside 0..5 throws instead of reaching the default case.
	 */
	public String getAllHashedStrings(int position){
		String retVal = "";
		retVal += "---------------" + titles[position] + "---------------\n\n\n";

		switch(position){
			case 0:	
					retVal += "Raw: " + gpid + "\n\n";
					retVal += "MD5 Hashed: " + Utils.getMD5(gpid) + "\n\n";
					retVal += "SHA-1 Hashed: " + Utils.getSHA1(gpid);
					break;
					
			case 1:	 	
				retVal += "Raw: " + gtalk_id+ "\n\n";
				retVal += "MD5 Hashed: " + Utils.getMD5(gtalk_id) + "\n\n";
				retVal += "SHA-1 Hashed: " + Utils.getSHA1(gtalk_id);	
				break;
				
			case 2:	
				retVal += "Raw: " +android_id+ "\n\n";
				retVal += "MD5 Hashed: " + Utils.getMD5(android_id) + "\n\n";
				retVal += "SHA-1 Hashed: " + Utils.getSHA1(android_id);	
					break;
		
			case 3:	
				retVal += "Raw: " + imei+ "\n\n";
				retVal += "MD5 Hashed: " + Utils.getMD5(imei) + "\n\n";
				retVal += "SHA-1 Hashed: " + Utils.getSHA1(imei);	
					break;
					
			case 4:
				retVal += "Raw: " + wifi_id+ "\n\n";
				retVal += "MD5 Hashed: " + Utils.getMD5(wifi_id) + "\n\n";
				retVal += "SHA-1 Hashed: " + Utils.getSHA1(wifi_id);	
				break;
		
			case 5:
				retVal += "Raw: " + sim_serial+ "\n\n";
				retVal += "MD5 Hashed: " + Utils.getMD5(sim_serial) + "\n\n";
				retVal += "SHA-1 Hashed: " + Utils.getSHA1(sim_serial);	
				break;
				
			default:	 	break;
		}
		return retVal;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        adapter = new MyAdapter(this);
        
        listView = findViewById(R.id.listView);
        // Setting the adapter is posted to the list view's queue, so it runs after onCreate
        // returns rather than immediately.
        listView.post(new  Runnable() {
			
			@Override
			public void run() {
				listView.setAdapter(adapter);
			}
		});
      
       // Captured so the anonymous listeners below can hand the activity to Utils, Toast and
       // getIDString.
       final MainActivity activity = this;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			            // position is final because the three button listeners capture it and use
			            // it after this method has returned.
			            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			                // The dialog's message comes from Utils.getDisplayMsg for the same
			                // position. Share sends all three forms, while Copy uses only the
			                // currently selected form.
			                new AlertDialog.Builder(MainActivity.this)
			                    .setTitle(titles[position])
			                    .setMessage(Utils.getDisplayMsg(position))
			                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                        public void onClick(DialogInterface dialog, int which) { 
			                            dialog.dismiss();
			                        }
			                        })
		                        .setNegativeButton("Share", new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int which) {
		                            	dialog.dismiss();
		                            	Utils.shareText(titles[position], getAllHashedStrings(position), activity);
		                            }
		                        })
		                       .setNeutralButton("Copy", new DialogInterface.OnClickListener() {
			                        public void onClick(DialogInterface dialog, int which) {
			                        	dialog.dismiss();
			                        	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			                        	// Reads hashingType at the moment Copy is tapped, so the
			                        	// copied value matches what the row shows.
			                        	String ID = activity.getIDString(position);
			                        	ClipData clip = ClipData.newPlainText("Device ID",ID);
			                        	clipboard.setPrimaryClip(clip);
			                        	Toast.makeText(activity, titles[position] +" copied to clipboard:" + "\n" + ID, Toast.LENGTH_SHORT).show();
			                        }
			                    })
					.show();
			            }
        });
        
        RadioGroup radioGrp = findViewById(R.id.radioGroup);
        radioGrp.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				 RadioButton rb = group.findViewById(checkedId);
		         
		         // The button's tag, not its view id, picks the mode, so each tag must be a
		         // numeric string or parseInt throws. A tag other than the three handled values
		         // leaves hashingType unchanged but still refreshes the list.
		         int iTag = Integer.parseInt((String)rb.getTag()); 
		         switch(iTag){
					    case 111:
					    	hashingType = TYPE_RAW;
					    	break;
					    case 222:
					    	hashingType = TYPE_MD5;
					    	break;
					    case 333:
					    	hashingType = TYPE_SHA1;
					    	break;
		          }
		          // Redraws the visible rows so getView reads the new hashingType.
		          adapter.notifyDataSetChanged();
			}
		});
     
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Identifiers are read again on every resume, so values that changed while the activity
    	// was paused appear.
    	populateAllIDs();
    }
    
    private void populateAllIDs(){
    	try
    	{  
    		final Activity activity = this;
    		 // A new thread is started on each resume. Its results reach the list only through the
    		 // runOnUiThread refresh at the end of run.
    		 Thread th = new Thread() {
	            public void run() {
	            		android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		        	    if(android_id == null){
		        	    	android_id = Settings.Secure.getString(getContentResolver(),
			                        Settings.Secure.ANDROID_ID);
		        	    }
		        	    
		        	    final TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		        	    try{
		        	    	// Without the phone-state permission this call throws
		        	    	// SecurityException. The catch leaves imei at its previous value and
		        	    	// lets the remaining lookups continue.
		        	    	imei = telephonyManager.getDeviceId();
		        	    }catch(SecurityException e){
		        	    	e.printStackTrace();
		        	    }
		        	    
		        	    gpid = Utils.getIdThread(activity);
		        	    gtalk_id = Utils.getGTalkID(activity);
		        	    wifi_id = Utils.getWifiAddress(activity);
		        	    
		        	  	try{
		        	  		// Same handling as the IMEI lookup: on SecurityException sim_serial
		        	  		// keeps its previous value.
		        	  		sim_serial = telephonyManager.getSimSerialNumber();
		        	  	}catch(SecurityException e){
		        	  		e.printStackTrace();
		        	  	}
		        	  	
		        	  	// Adapter notifications must happen on the UI thread, so the refresh is
		        	  	// posted back instead of called from this worker thread.
		        	  	activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
	            }
	          };
	          th.start();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item with id action_settings shares all identifiers rather than opening any
        // settings screen.
        if (item.getItemId() == R.id.action_settings) {
        	shareAllIDs();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void shareAllIDs(){
    	String IDs = "";
    	// Concatenates getAllHashedStrings for every title in list order, adding a dashed
    	// separator after each block, including the last.
    	for(int i =0;i < titles.length;i++){
			 IDs  += getAllHashedStrings(i);
			 IDs  += "\n\n\n----------------";
		}
		Utils.shareText("Android All Device Ids", IDs, this);
    }
    
    
    /**
     * Holds no data of its own: each row's title and value are read from titles and getIDString at
     * bind time, so notifyDataSetChanged is enough to show new values or a new mode.
     */
    public class MyAdapter extends BaseAdapter{

    	private Context ctx ;
    	
    	public MyAdapter(Context ctx){
    		this.ctx = ctx;
    	}
    	
    	@Override
    	public int getCount(){
    		return titles.length;
    	}
    	
    	@Override
    	public Object getItem(int position){
    		return null;
    	}
    	
    	@Override
    	public long getItemId(int position){
    		return  position;
    	}
    	
    	@Override
    	public int getItemViewType(int position) {
    		return TYPE_RAW;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View vi=convertView;
    	    // Reuses convertView when the list supplies one and inflates the row layout only when
    	    // it does not.
    	    if(convertView==null){
    	    	vi = LayoutInflater.from(ctx).inflate(R.layout.row, parent,false);
    	    }
    	    TextView title = vi.findViewById(R.id.rowTitle);
    	    title.setTypeface(null, Typeface.BOLD);
    	    title.setText(titles[position]);
    	    
    	    TextView value = vi.findViewById(R.id.rowValue);
    	    value.setText(getIDString(position));
    	    return vi;
    	}
    }
}
