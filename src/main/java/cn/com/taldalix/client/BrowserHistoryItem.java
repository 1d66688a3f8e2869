/*
 * Plain holder for one browser history entry: its URL and two flags, set by the constructor.
 */
package cn.com.taldalix.client;

public class BrowserHistoryItem {
	public String Url="";//链接
	public boolean IsFirst=false;//是否是第一个页面
	public boolean IsOrgURL=false;//是否是原始地址
	
	public BrowserHistoryItem(String Url,boolean IsFirst,boolean IsOrgURL){
		this.Url=Url;
		this.IsFirst=IsFirst;
		this.IsOrgURL=IsOrgURL;
		}
}
