/*
 * Lets the user change their password. On confirm it passes the old and new text to
 * User.UserPswEdit directly in the click handler and toasts the returned ReturnCode. On success it
 * blanks the saved password in the login preferences and closes. Any exception is shown as a toast
 * and the screen stays open.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.taldalix.client.api.Model;
import cn.com.taldalix.client.api.User;

public class ChangePasswordActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyApplication.getInstance().addActivity(this);
    setContentView(R.layout.cpwd);
    final EditText oldpwd = (EditText) findViewById(R.id.oldpwd);
    final EditText newpwd = (EditText) findViewById(R.id.newpwd);
    
    
    Button b = (Button)this.findViewById(R.id.mpwdconfirm);
	b.setOnClickListener(
			 new View.OnClickListener(){ 
			     public void onClick(View arg0) {
			       try{
			    	   String tPWD=oldpwd.getText().toString();
			    	   String npwd=newpwd.getText().toString();
			    	   Model.APIStatus loginStatus = User.UserPswEdit(ChangePasswordActivity.this,tPWD,npwd);
				    	String message = loginStatus.Status.ReturnCode;
						Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_LONG).show();
						if(loginStatus.Status.Status){
							// Only the stored password is blanked; the saved username and login
							// string are left in place.
							SharedPreferences mySharedPreferences = getSharedPreferences ("login", Activity.MODE_PRIVATE); 
							android.content.SharedPreferences.Editor editor = mySharedPreferences.edit(); 
							editor.putString ("password","");//清空保存的密码
							editor.commit(); 
				           	ChangePasswordActivity.this.finish();
						}      			
		           } catch(Exception e){
		        	   Toast.makeText(ChangePasswordActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		           }
		            }
			    }
			 ); 

    
  }
}
