/*
 * Started service that, when the device is online, passes the user id, the device token and the
 * Android ID with the service's latitude and longitude to the server, then stops itself. onStart
 * picks the user id from preferences according to "lastPage", reads the token stored under
 * "regId", and runs the updateLocation task only when both are set. The task posts through
 * UserFunctions and stops the service in onPostExecute; the offline and missing-value paths stop
 * it directly.
 */
package com.ellalin.tick;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UpdateLocationService extends Service{
	String pageredirect,device_token,udid,useridval="";
	ConnectionDetector cd;
	 public static String KEY_STATUS = "status";
		public static String KEY_MESSAGE = "msg";
		String latitude;
	    String longitude;
     

         @Override
	    public IBinder onBind(Intent intent) {
	        return null;
	    }

         @Override
     	public void onStart(Intent intent, int startId) {
     		super.onStart(intent, startId);
     		
     		
     		cd=new ConnectionDetector(this);
     		if(cd.isConnectingToInternet()){
     			
     			 pageredirect=Pref.getValue(UpdateLocationService.this, "lastPage", "");
     			 useridval="";
     			// If lastPage matches none of the three names, useridval stays empty and the check
     			// below stops the service without a call.
     			if(pageredirect.equalsIgnoreCase("registrationEmployer"))
     			{
     				useridval=Pref.getValue(UpdateLocationService.this, "employerid", "");
     			}
     			else if(pageredirect.equalsIgnoreCase("registration"))
     			{
     				Log.e("CALLED MAIN ACTIVITY", "==>");
     				useridval=Pref.getValue(UpdateLocationService.this, "employeeId", "");
     			}
     			else if(pageredirect.equalsIgnoreCase("signIn"))
     			{
     				useridval=Pref.getValue(UpdateLocationService.this, "userid", "");
     			}	
     			try
     			{
     				Log.e("try ma gayu", "==>");
     			}
     			catch(Exception e)
     			{
     				Log.e("exception", "==>");
     			}
     			// ANDROID_ID is the per-device Settings.Secure identifier, sent as udid.
     			udid= Settings.Secure.getString(getContentResolver(),
     					Settings.Secure.ANDROID_ID); 
     			Log.e("regid location", ""+Pref.getValue(UpdateLocationService.this, "regId", ""));
     			device_token = Pref.getValue(UpdateLocationService.this, "regId", "");
     			
     			Log.e("userid val", ""+useridval);
     			
     			Log.e("device token updatelocation", ""+device_token);
     			try
     			{
     				// Both values must be non-empty and not the text "null". For example, a stored
     				// token with useridval "" stops the service instead of posting.
     				if( !device_token.equalsIgnoreCase("") && !device_token.equalsIgnoreCase("null") && !device_token.isEmpty() && 
     						!useridval.equalsIgnoreCase("") && !useridval.equalsIgnoreCase("null") && !useridval.isEmpty()) {
     					Log.e("update location call thai", "==>");
      					Log.e("before api call", "==>");
      					// Argument order matches doInBackground's indices 0 to 6: key, user id,
      					// device type, token, udid, latitude, longitude.
      					new updateLocation().execute("YOUR_API_KEY",useridval,"Android",device_token,udid,latitude,longitude);
     				}else{
     					Log.e("first time app open", "don't call api");
     					stopSelf();
     				}
     				
     			}
     			catch(Exception e)
     			{
     				
     			}
     			

     		}else{
     			// onStart runs on the main thread, so the toast can be shown from here before the
     			// service stops.
     			Toast.makeText(UpdateLocationService.this, "Check your internet connection", Toast.LENGTH_LONG).show();
     			stopSelf();
     		}

     	}
         @Override
         public void onDestroy() {
        	 super.onDestroy();
        	 
         }
         /**
          * Posts the values off the main thread; status and erroMessage hand the outcome to
          * onPostExecute.
          */
         class updateLocation extends AsyncTask<String, String ,String >
         {  
        	 ProgressDialog dialog;
        	 String erroMessage="";
        	 JSONObject json;
        	 String status = "";
        	 String message="";
        	 String userid = "",devicetype="",devicetoken="",udid="",latitude="",longitude="",apikey="",phn="",accesstoken="";


        	 @Override
        	 protected void onPreExecute() {
        		 super.onPreExecute();
        	 }
        	 protected String doInBackground(String... args) {

        		 
        		 apikey = args[0];
        		 userid  = args[1];
        		 devicetype = args[2];
        		 devicetoken = args[3];
        		 udid = args[4];
        		 latitude = args[5];
        		 longitude = args[6]; 
        		 UserFunctions userFunction = new UserFunctions();
        		 JSONObject json = userFunction.UpdateLocation(apikey,userid,devicetype,devicetoken,udid,latitude,longitude);



        		 try
        		 {
        			 // getString throws JSONException when "status" or "msg" is missing; this
        			 // catch logs it and leaves erroMessage unchanged.
        			 if (json != null)
        			 {
        				 if (json.getString(KEY_STATUS) != null)
        				 {     	   
        					 status = json.getString(KEY_STATUS);
        					 message=json.getString(KEY_MESSAGE);
        					 Log.e("value for msg====>", message);
        					 // A "True" status also reads a "data" array; if it is missing,
        					 // getJSONArray throws, the catch logs it, and erroMessage stays
        					 // empty.
        					 if(status.equals("True")){

        						 Log.e("---->", "true");
        						 json.getJSONArray("data");
        					 }
        					 else{
        						 Log.e("value for msg====>", message);
        						 erroMessage = message;
        					 }
        				 }
        				 else{
        					 erroMessage="Something went wrong";
        				 }

        			 }
        			 else{
        				 erroMessage="server not working";
        			 }

        		 }
        		 catch (JSONException e) {
        			 Log.e("exception===", e.getMessage());
        		 }
        		 return(erroMessage);
        	 }

        	 @Override
        	 protected void onPostExecute(String result) {
        		 super.onPostExecute(result);
        		 // The toast shows only for status exactly "Failed"; other failures, including
        		 // null replies, end silently, and stopSelf runs in every case.
        		 if(!status.equals("True") && status.equals("Failed"))
        		 {
        			 Toast.makeText(UpdateLocationService.this, erroMessage, Toast.LENGTH_LONG).show();
        		 }	
        		 stopSelf();
        	 }

         }
    
}
