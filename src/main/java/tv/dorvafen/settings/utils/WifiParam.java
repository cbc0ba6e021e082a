/*
 * Serializable holder for the wifi settings that JsonMessageBuilder.buildWifiSettings reads back
 * through the getters, one getter per JSON key. Setters store values unchecked, so unset strings
 * stay null and the hidden flag defaults to false.
 */
package tv.dorvafen.settings.utils;

import java.io.Serializable;

public class WifiParam implements Serializable{
	/**
	 * A fixed version keeps serialized instances readable while the field set stays the same.
	 */
	private static final long serialVersionUID = 1L;
	boolean wifiHidden;
	String wifiname,wifipassword,wifitype,wifikey,wifiSettingType,wifiBssid;

	public void setWifiHidden(boolean wifiHidden){
		this.wifiHidden=wifiHidden;
	}	
	
	public void setWifiName(String wifiname){
		 this.wifiname =wifiname;
	}
	public void setWifiPassword(String wifipassword){
		 this.wifipassword =wifipassword;
	}
	public void setWifiType(String wifitype){
		 this.wifitype =wifitype;
	}	
	public void setWifiKey(String wifikey){
		 this.wifikey =wifikey;
	}
	public void setWifiSettingType(String wifiSettingType){
		 this.wifiSettingType =wifiSettingType;
	}
	public void setWifiBssid(String wifiBssid){
		 this.wifiBssid =wifiBssid;
	}

	
	public String getWifiName(){
		return wifiname;
	}
	public String getWifiPassword(){
		return wifipassword;
	}
	
	public String getWifiType(){
		return wifitype;
	}
	
	public String getWifiKey(){
		return wifikey;
	}

	public String getWifiSettingType(){
		return wifiSettingType;
	}

	public String getWifiBssid(){
		return wifiBssid;
	}
	
	public boolean isWifiHidden(){		
		return wifiHidden;	
	}
}
