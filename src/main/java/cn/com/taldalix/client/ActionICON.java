/*
 * Chooses a button icon resource for an action from its ActionID and from substrings of its
 * ActionName. The checks run in a fixed order and the first match wins, so more specific names
 * come before shorter ones they contain. ActionID 500 falls back to the write icon only after the
 * name-based icons have been tried, and anything else gets the basic icon.
 */
package cn.com.taldalix.client;

public class ActionICON{
	public static int GetICONRes(int ActionType,int ActionID,String ActionName){
		
		if(ActionID==401){
			return R.drawable.button_icon_dz;
		}else if(ActionType==5&&ActionID==1&&ActionName.indexOf("附件")!=-1){
			return R.drawable.button_icon_attach;
		}else if(ActionID==500&&ActionName.indexOf("分享到微博")!=-1){
			return R.drawable.button_icon_twitter;
		}else if(ActionID==500&&ActionName.indexOf("分享")!=-1){
			return R.drawable.button_icon_fenxiang;
		}else if(ActionID==800){
			return R.drawable.button_icon_fav;
		}else if(ActionID==500&&ActionName.indexOf("回复所有人")!=-1){
			return R.drawable.button_icon_replyall;
		}else if(ActionID==500&&ActionName.indexOf("回复")!=-1){
			return R.drawable.button_icon_reply;
		}else if(ActionID==500&&ActionName.indexOf("转发")!=-1){
			return R.drawable.button_icon_fw;
		}else if(ActionName.indexOf("购买")!=-1||ActionName.indexOf("参团")!=-1){
			return R.drawable.button_icon_buy;
		}else if(ActionName.indexOf("评价")!=-1){
			return R.drawable.button_icon_pingjia;
		}else if(ActionName.indexOf("旺旺")!=-1){
			return R.drawable.button_icon_wangwang;
		}else if(ActionName.indexOf("店铺")!=-1){
			return R.drawable.button_icon_view;
		}else if(ActionID==500){
			return R.drawable.button_icon_write;
		}else{
			return R.drawable.button_icon_basic;	
		}
	}
}
