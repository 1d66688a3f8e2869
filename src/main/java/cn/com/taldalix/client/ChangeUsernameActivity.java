/*
 * Lets the user change their username after confirming with the current password, through
 * User.UserNameEdit called in the click handler. The returned ReturnCode is toasted. On success
 * the new login string replaces URLParam.LoginStr and is saved with the new username in the login
 * preferences before the screen closes. Exceptions are toasted and leave the screen open.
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
import cn.com.taldalix.client.api.URLParam;
import cn.com.taldalix.client.api.User;

public class ChangeUsernameActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyApplication.getInstance().addActivity(this);
    setContentView(R.layout.cname);
    final EditText cpwd = (EditText) findViewById(R.id.cpwd);
    final EditText newname = (EditText) findViewById(R.id.newname);
    
    
    Button b = (Button)this.findViewById(R.id.mnameconfirm);
	b.setOnClickListener(
			 new View.OnClickListener(){ 
			     public void onClick(View arg0) {
			       try{
			    	   String tPWD=cpwd.getText().toString();
			    	   String nname=newname.getText().toString();
			    	   Model.LoginStatusInfo loginStatusInfo = User.UserNameEdit(ChangeUsernameActivity.this,tPWD,nname);
				    	String message = loginStatusInfo.Status.ReturnCode;
						Toast.makeText(ChangeUsernameActivity.this, message, Toast.LENGTH_LONG).show();
						if(loginStatusInfo.Status.Status){
							// UserNameEdit returns a new login string with the rename, so both the
							// in-memory value and the saved copy are replaced. BootReceiver reads
							// loginstr, and ActionHandle reads username for {0} URLs.
							URLParam.LoginStr=loginStatusInfo.LoginStr;
							SharedPreferences mySharedPreferences = getSharedPreferences ("login", Activity.MODE_PRIVATE); 
							android.content.SharedPreferences.Editor editor = mySharedPreferences.edit(); 
							editor.putString ("loginstr",loginStatusInfo.LoginStr);
							editor.putString ("username",nname);//保存用户输入的用户名数据     
							editor.commit(); 
				           	ChangeUsernameActivity.this.finish();
						}      			
		           } catch(Exception e){
		        	   Toast.makeText(ChangeUsernameActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		           }
		            }
			    }
			 ); 

    
  }
}
