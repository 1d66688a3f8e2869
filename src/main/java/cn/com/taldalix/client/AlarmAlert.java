/*
 * Shows a pushed message in a dialog when launched with Pushmsg, PushType and PushID extras.
 * Choosing to view starts main in a new task with the same three extras and closes this screen;
 * cancelling only closes it.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 闹钟提醒Activity
 * 
 */
public class AlarmAlert extends Activity {
	/**
	 * Static, so each launch overwrites the values and the click handler forwards whatever the
	 * latest launch stored.
	 */
	public static String msg;
	public static int PushType,PushID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		msg = intent.getStringExtra("Pushmsg");
		// Missing type or ID extras read as 0.
		PushType=intent.getIntExtra("PushType", 0);
		PushID=intent.getIntExtra("PushID", 0);
	    Log.d("ZhuiDebug","Alam:PushType:"+PushType+":PushID"+PushID );
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon32x32)
		.setTitle("消息")
		.setMessage(msg)
		.setPositiveButton("查看",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(AlarmAlert.this, main.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Pushmsg", msg);
				intent.putExtra("PushType", PushType);
				intent.putExtra("PushID", PushID);				
				startActivity(intent);
				AlarmAlert.this.finish();
		}})
		.setNegativeButton("取消",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				AlarmAlert.this.finish();
		}}).show();
	}
	
}
