/*
 * Turns server-described ActionItems into navigation. GetIntent maps an item's ActionType (and
 * UIControl for lists) to an Intent for an in-app screen, or to a dial, view or launch intent for
 * another app. The GetOpenIntent overloads start that intent. For ActionType 4 they instead submit
 * the action on a worker thread and, through updateHandler, open the single returned item, offer a
 * choice dialog for several, or show the status message. The share helpers run small AsyncTasks
 * that show a progress dialog, get a link or item, and then start a share chooser or open the
 * item.
 */
package cn.com.taldalix.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import cn.com.taldalix.client.api.Action;
import cn.com.taldalix.client.api.Content;
import cn.com.taldalix.client.api.FormFile;
import cn.com.taldalix.client.api.Model;
import cn.com.taldalix.client.api.Model.ActionItem;

import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class ActionHandle {
	/**
	 * ACTIVITY_RETURNCODE is the request code of the one startActivityForResult call below.
	 * IS_OUT_INTENT is written as the whole flag set of intents built for other apps.
	 */
	public final static int ACTIVITY_RETURNCODE=60234,IS_OUT_INTENT=10239;

	/**
	 * Codes read from item.UIControl for ActionType 4 after a successful submit returns no
	 * follow-up items; BACKRELOAD also hands RELOAD back as the activity result code.
	 */
	static class ActionResultType{
		public final static int NONE=0;
		public final static int BACK=1;
		public final static int RELOAD=2;
        public final static int RELOADALL=3;
        public final static int DELCURRENT=4;
        public final static int HIDEBUTTON=5;
        public final static int BACKRELOAD=6;
        public final static int BACKMAIN=7;
        public final static int BACKMAINRELOAD=8;
        public final static int BACKMAINRELOADALL=9;        
	}
	
	/**
	 * Returns null for any ActionType without a branch, including 4, unless DynaID rewrites the
	 * item first. The item passed in is changed in place by the DynaID and {0} rewrites, so
	 * callers see those changes afterwards.
	 */
	public static Intent GetIntent(Context context,ActionItem item,String PlusParams){
		// A positive DynaID overrides the item and turns it into a content view (type 2, UIControl
		// 0) of that ID, e.g. DynaID 57 gives SourceID "57" and ZID 0.
		if(item.DynaID>0){
			item.ActionType=2;item.ActionID=10;item.UIControl=0;item.SourceID=""+item.DynaID;
            item.ZID=0;
		}
    	boolean invokeIntent = true ;
    	
    	Intent intent = null;
    	if (item.ActionType==1) {
    		// UIControl picks the list layout; 6 and any unlisted value fall through to the plain
    		// list.
    		switch(item.UIControl){
    	    	case 1:
    	    		intent=new Intent(context,CListGridActivity.class);
        	    	break;
    	    	case 2:
    	    		intent=new Intent(context,CListGalleryActivity.class); 
        	    	break;
    	    	case 3:
    	    		intent=new Intent(context,CListGridImgTxtActivity.class); 
        	    	break;
    	    	case 4:
    		    	intent=new Intent(context,CListFullActivity.class);
        	    	break;    	    		
    	    	case 5:
    		    	intent=new Intent(context,CListActivity.class);
    		    	intent.putExtra("BIGICON", true);
        	    	break;  
    	    	case 6:
        	    default:
    		    	intent=new Intent(context,CListActivity.class);
        	    	break;
    		}
    	} else if (item.ActionType==2) {
    		switch(item.UIControl){
    	 		case 0:
    		    default:
    	    		intent = new Intent(context,ContentShowActivity.class);
        	    	break;
    		}
    	} else if (item.ActionType==3) {
    		intent = new Intent(context,ActionActivity.class);
    	} else if (item.ActionType==10) {
    		intent = new Intent(context,WebActivity.class);
    		// A {0} placeholder in the URL is replaced by the saved login username, or by an empty
    		// string when none is stored.
    		if(item.SourceID.indexOf("{0}")>=0){
    			SharedPreferences loginPreferences = context.getSharedPreferences("login",android.content.Context.MODE_PRIVATE);
    	    	String username = loginPreferences.getString("username","");
    			item.SourceID=item.SourceID.replace("{0}", username);
    		}
    	}	else if(item.ActionType==14){
    		// The package name is ActionParam without its "&PackageID=" marker, e.g.
    		// "&PackageID=a.b.c" gives "a.b.c". The first launcher activity of that package is
    		// targeted by class name; if the package has none, the item falls back to the content
    		// screen with the usual extras.
    		String name=item.ActionParam.replace("&PackageID=", "");
    		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    		Log.d("CheckNewService",name);
    		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mainIntent, 0);
    		String classname="";
    		for (int x = 0; x < list.size(); x++) {
    			Log.d("CheckNewService",list.get(x).activityInfo.packageName);
    			if(list.get(x).activityInfo.packageName.equals(name)){
    				classname=list.get(x).activityInfo.name;
    				break;
    			}
    		}
    		if(classname.equals("")){
    			intent = new Intent(context,ContentShowActivity.class);
    			invokeIntent=true;
    		}else{
    			intent = new Intent() ;
        		intent.setClassName(name, classname);
    			invokeIntent=false;
    		}
    	} else if (item.ActionType==11) {		
    		intent = new Intent(context,ImageViewerActivity.class);
    	} else if (item.ActionType==100) {                		            	
	    	// ACTION_DIAL only fills in the number; the user still has to place the call.
	    	Uri uri = Uri.parse("tel:" + item.SourceID); 
	    	intent = new Intent(Intent.ACTION_DIAL, uri); 	
    		invokeIntent=false;
        }else if (item.ActionType==101||item.ActionType==102) {                		

        	intent = new Intent(Intent.ACTION_VIEW);  
	     	intent.setData(Uri.parse(item.SourceID));  
	     	invokeIntent=false;
        }else if (item.ActionType==103) {
			intent = new Intent(context,CaptureActivity.class);
        }

    	// Only in-app targets get the extras. The clone carries ActionParam plus PlusParams, while
    	// the item and the separate ActionParam extra keep the original. For example, "&a=1" plus
    	// "&b=2" gives "&a=1&b=2" in the clone only, so repeated calls do not keep appending.
    	if (intent!= null && invokeIntent) {
    		
    		ActionItem tempItem = item.clone();
    		tempItem.ActionParam=item.ActionParam + PlusParams ;
        	
    		intent.putExtra("ActionItem", tempItem);
    		intent.putExtra("ZID", item.ZID);
    		intent.putExtra("ActionID", item.ActionID);
			intent.putExtra("SourceID", item.SourceID);
			intent.putExtra("ActionParam", item.ActionParam);
			// Without UIBack the opened screen is not kept in the back stack once the user moves
			// on from it.
			if (item.UIBack==false)
    			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			if(item.UIWindows==true){
			}
    	}else if(intent!= null){
    		intent.setFlags(IS_OUT_INTENT);
    	}
    	return intent; 
    }
	
	/**
	 * Activity callers go through the full overload, so ActionType 4 is submitted and results come
	 * back under ACTIVITY_RETURNCODE.
	 */
	public static int GetOpenIntent(final Activity activity, ActionItem item){
		return GetOpenIntent(activity,item,"",null);
	}

	/**
	 * Plain Context callers only get startActivity, with no result and no ActionType 4 handling,
	 * since GetIntent returns null for that type.
	 */
	public static int GetOpenIntent(final Context context, ActionItem item){
		Intent intent = GetIntent(context,item,"");
		if (intent!= null)
			context.startActivity(intent); 
		return 0;
	}
		
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * initialises the class; the ActionType 4 worker uses it to run dialogs and navigation there.
	 */
	static Handler updateHandler = new Handler();
	public static int GetOpenIntent(final Activity activity, final ActionItem item, final String PlusParams, final FormFile[] files){
    	Intent intent = null;
    	// Every type except 4 is only resolved to an intent and started at the end.
    	if (item.ActionType!=4) {
    		intent = GetIntent(activity,item,PlusParams);
    	} else {
            if(item.ActionType== 4){
            // The progress dialog stays up while Action.Result runs on the worker thread and is
            // dismissed before any result UI is posted.
            final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "正在提交服务器，请稍后……", true);
            	new Thread(){
	            		public void run(){
					        try{
					            Model.ActionResult o= null;
							// Having files switches to the upload form of Action.Result; both
							// forms get ActionParam with PlusParams appended.
							if(files==null)
								o=Action.Result(activity, item.ZID, item.ActionID, item.SourceID, item.ActionParam + PlusParams,item,true);
							else
								o=Action.Result(activity, item.ZID, item.ActionID, item.SourceID, item.ActionParam + PlusParams, files,item);
							
							progressDialog.dismiss();         			
							// The returned items decide what follows: several open a choice
							// dialog, exactly one is opened at once, and none shows the status
							// text. Each case is posted because this code runs off the UI thread.
							if(o.ActionItems.size()>1){
								final Model.ActionResult result=o;
								updateHandler.post(new Runnable(){
							        public void run(){    
										    GetActionDialog(activity, result.ActionItems);
								     }
								 });
							}else if(o.ActionItems.size()==1){
								final ActionItem DefaultAction= o.ActionItems.get(0);
								updateHandler.post(new Runnable(){
							        public void run(){     
							        	GetOpenIntent(activity, DefaultAction);
								     }
								 });
							}else{
								final Model.ActionResult result=o;
								updateHandler.post(new Runnable(){
							        public void run(){     
									    new AlertDialog.Builder(activity)
									    .setIcon(R.drawable.icon32x32)
									    .setTitle("提示")
									    .setMessage(result.Status.ReturnCode)
									    .setNegativeButton("关闭",new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int which) {
												// Only a successful status triggers the UIControl
												// follow-up; RELOAD and unlisted codes leave the
												// current screen as it is.
												if(result.Status.Status){
													switch(item.UIControl){
												    	case ActionResultType.RELOAD:
												    		break;
												    	case ActionResultType.BACK:
												    		activity.finish();
												    		break;
												    	case ActionResultType.BACKRELOAD:
												    		// The caller receives result code RELOAD (2) for
												    		// request ACTIVITY_RETURNCODE.
												    		activity.setResult(ActionResultType.RELOAD);
												    		activity.finish();
												   		break;
												    	case ActionResultType.BACKMAINRELOAD:
															// CLEAR_TOP removes the screens above main and
															// passes RELOAD=true to it; BACKMAIN instead
															// reorders an existing main to the front without
															// clearing anything.
															Intent intent=new Intent(activity,main.class);
				        						        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        						        		intent.putExtra("RELOAD", true);
				        						        		activity.startActivity(intent);
				        						        		break;		    	
												    	case ActionResultType.BACKMAIN:
															Intent intent1=new Intent(activity,main.class);
				        						        		intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				        						        		activity.startActivity(intent1);
				        						        		break;					        						        	
												    }
												}
										}})
										.show();
								     }
								 });
							}		            				             			        			
	        	 	    } catch(final Exception e){
		        	 	    // Any failure, including one from Action.Result, is shown as the
		        	 	    // exception message in a dialog posted to the UI thread.
		        	 	    progressDialog.dismiss();
				    	    updateHandler.post(new Runnable(){
					        public void run(){    
						    new AlertDialog.Builder(activity)
						    .setIcon(R.drawable.icon32x32)
						    .setTitle("提示")
						    .setMessage(e.getMessage())
						    .setNegativeButton("关闭",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
						 		}})
						    .show();
					      }
					    });	   	
				        }
				        progressDialog.dismiss();
	            		}
	         
	            	}.start();
            		
            }
        	
    	}
    	// For ActionType 4 the intent is still null here, so nothing starts until the worker's
    	// posted callbacks run; the method returns 0 either way.
    	if (intent!= null)
    		activity.startActivityForResult(intent,ACTIVITY_RETURNCODE); 
    	return 0;
	}
	
	
    public static void GetActionDialog(final Activity activity,final ArrayList<ActionItem> actionItems){

		// One slot more than the actions, for the trailing cancel entry; e.g. two actions give
		// three rows with cancel at index 2.
		final CharSequence[] items = new CharSequence[actionItems.size()+1];
		for(int i=0;i<actionItems.size();i++){
			items[i] = actionItems.get(i).ActionName;
		}
		items[items.length-1] = "取消";

		//生成Builder  
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
		//设置dialog的title  
		builder.setTitle("选择操作");  
		//设置要显示的要项  
		builder.setItems(items, new DialogInterface.OnClickListener(){  
		 public void onClick(DialogInterface dialog,int which){ 
					
			  // The cancel row is the only index that opens nothing; the list dialog dismisses
			  // itself on any click.
			  if(which<items.length-1){
				  GetOpenIntent(activity,actionItems.get(which));
			  }
		   }  
		});  
		//生成alertDialog  
		try{
			// Exceptions from showing are ignored, leaving no dialog.
			builder.create().show(); 
        }catch(Exception e){}
	
    }
    
	public static void GetShareDialog(Activity activity,String title,ActionItem ai){
		// The item is encoded and sent along with the title; the task turns it into a share link.
		new ShareAIIDGetTask(activity).execute(ai.Encode(),title);
	}
    
	public static void GetShareActionItemDialog(Activity activity,long ID){
		new ShareActionGetTask(activity).execute(ID);
	}
	
	public static void GetShareSoftDialog(Activity activity,String title,String URL){
		// The URL is shared as given; the task only passes it through to the share step.
		new ShareSoftGetTask(activity).execute(URL,title);
	}
	
	/**
	 * The constructor shows the progress dialog at once, so it must be created on the UI thread.
	 * doInBackground only returns the URL and keeps the title for onPostExecute.
	 */
	private static class ShareSoftGetTask extends AsyncTask<Object, Object, String> {
		ProgressDialog progressDialog = null;      // 内部使用的对话框
    	Activity activity = null;
    	String title="";
    	
		public ShareSoftGetTask(Activity activity) {
			this.activity = activity;
			progressDialog = ProgressDialog.show(activity, "", "正在请求服务器，请稍后……", true);
        }

        @Override
        protected String doInBackground(Object... params) {
        	String ret="";
        	try {
            	title=params[1].toString();
            	ret=params[0].toString();
				return ret;
	        	 } catch (Exception e) {
	 		}
			return ret;
        }

        @Override
        protected void onPostExecute(String result) {

         progressDialog.dismiss();
         
         // An empty result means there is nothing to share, and only the dialog is closed.
         if(!result.equals("")){
            Intent intent=new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "与您分享"+title);

            String postfix="这个软件很不错，分享一下！下载地址：";
            // The title is cut so that title, postfix and URL fit in 140 characters. With the
            // 18-character postfix and a 42-character URL, n is 80, and longer titles keep their
            // first 80 characters.
            int n=140-(postfix+result).length();
            intent.putExtra(android.content.Intent.EXTRA_TEXT, (n<title.length()? title.substring(0,n):title)+postfix+result);
            activity.startActivity(Intent.createChooser(intent, "选择程序发送邮件")); 	  
         }
      }
	}
	
	/**
	 * Resolves a shared ID to an ActionItem; any failure yields null and nothing is opened.
	 */
	private static class ShareActionGetTask extends AsyncTask<Object, Object, ActionItem> {
		ProgressDialog progressDialog = null;      // 内部使用的对话框
    	Activity activity = null;
    	
		public ShareActionGetTask(Activity activity) {
			this.activity = activity;
			progressDialog = ProgressDialog.show(activity, "", "正在请求服务器，请稍后……", true);
        }

        @Override
        protected ActionItem doInBackground(Object... params) {
        	ActionItem ret=null;
        	try {
        		ret=Content.Share2ActionItem(activity, params[0].toString()).ActionItem;
				return ret;
	        	 } catch (Exception e) {
	 		}
			return ret;
        }

        @Override
        protected void onPostExecute(ActionItem ai) {

         progressDialog.dismiss();
         
         if(ai!=null){
        	 // Uses the Activity overload, so ActionType 4 items are handled too.
        	 ActionHandle.GetOpenIntent(activity,ai);
         }
      }
	}
	
	/**
	 * Asks Content.Share2AIID for a share URL; failures give an empty string, which skips the
	 * share.
	 */
	private static class ShareAIIDGetTask extends AsyncTask<Object, Object, String> {
		ProgressDialog progressDialog = null;      // 内部使用的对话框
    	Activity activity = null;
    	String title="";
    	
		public ShareAIIDGetTask(Activity activity) {
			this.activity = activity;
			progressDialog = ProgressDialog.show(activity, "", "正在请求服务器，请稍后……", true);
        }

        @Override
        protected String doInBackground(Object... params) {
        	String ret="";
        	try {
            	title=params[1].toString();
        		ret=Content.Share2AIID(activity, params[0].toString(),params[1].toString()).URL;
				return ret;
	        	 } catch (Exception e) {
	 		}
			return ret;
        }

        @Override
        protected void onPostExecute(String result) {

         progressDialog.dismiss();
         
         if(!result.equals("")){
            Intent intent=new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "与您分享"+title);
            
            String postfix="与您分享： ";
            // The 6-character postfix equals the text prefix plus the space before the URL, so the
            // cap is 140; a 34-character URL leaves n = 100 title characters.
            int n=140-(postfix+result).length();
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "与您分享："+(n<title.length()? title.substring(0,n):title)+" "+result);
            activity.startActivity(Intent.createChooser(intent, "选择程序发送邮件")); 	  
         }
      }
	}

}
