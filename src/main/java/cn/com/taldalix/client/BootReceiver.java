/*
 * On receipt of its broadcast, decides whether to run background checks for new content. When the
 * bgnotification setting is on and a saved login string exists, it puts that string in
 * URLParam.LoginStr, starts CheckNewService and shows a toast; otherwise it kills its own process.
 */
package cn.com.taldalix.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.com.taldalix.client.api.URLParam;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {  //开机运行
    	 Log.d("CheckNewService","program start");
    	   SharedPreferences settingsPreferences = context.getSharedPreferences("cn.com.taldalix.client_preferences",android.content.Context.MODE_PRIVATE);
	       // With no stored value, the default comes from the BackgroundNotification string
	       // resource and is on only when that is "1".
	       Boolean isBackgroundNotification = settingsPreferences. getBoolean("bgnotification", (context.getString(cn.com.taldalix.client.R.string.BackgroundNotification).equals("1")));
	       if(isBackgroundNotification){
	    	    SharedPreferences loginPreferences = context.getSharedPreferences("login",android.content.Context.MODE_PRIVATE);
	    		String LoginStr = loginPreferences.getString("loginstr", "");
	    		if(!LoginStr.equals("")){
	    			Log.d("CheckNewService","user has login");
	    			// Set before startService so the global login value is in place when the
	    			// service starts.
	    			URLParam.LoginStr=LoginStr;
	    			context.startService(new Intent(context, CheckNewService.class));
	    			Toast.makeText(context, context.getString(cn.com.taldalix.client.R.string.app_name)+"已启动新内容通知检测", Toast.LENGTH_LONG ).show();
	    		}else{
	    			Log.d("CheckNewService","user has no login");
	    			// Kills the whole app process, not just this receiver.
	    			android.os.Process.killProcess(android.os.Process.myPid());
	    		}
	       }else
	       {
	    	    Log.d("CheckNewService","bgnotification is false");
   			    android.os.Process.killProcess(android.os.Process.myPid());	    	   
	       }
    }
}
