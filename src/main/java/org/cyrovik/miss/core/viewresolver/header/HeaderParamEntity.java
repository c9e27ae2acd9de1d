/*
 * Holds the client attributes parsed from the agent header: one String per known key, plus a map
 * for any other keys. Every field starts as "", so keys the header omits read back as empty
 * strings rather than null. toString reflects over all fields, including the extra map, and is
 * what the resolver logs after parsing.
 */
package org.cyrovik.miss.core.viewresolver.header;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class HeaderParamEntity {
	public static final String HEADER_FIELD_ID = "deviceHeader";
	private String pk       = "" ,		 
	osType   = "" ,		
	osVer    = "" ,		
	appVer   = "" ,		
	resVer   = "" ,
	dis_w    = "" ,	
	dis_h    = "" ,	
	dpi      = "" ,	
	testYN   = "" ,
	uuid   = "" ,
	ui   = "" ,
	oc   = "" ,
	vd   = "" ,
	md   = "" ;


	public String getVd() {
		return vd;
	}

	public void setVd(String vd) {
		this.vd = vd;
	}

	public String getMd() {
		return md;
	}

	public void setMd(String md) {
		this.md = md;
	}

	public String getOc() {
		return oc;
	}

	public void setOc(String oc) {
		this.oc = oc;
	}

	public String getUi() {
		return ui;
	}

	public void setUi(String ui) {
		this.ui = ui;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDpi() {
		return dpi;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}


	/**
	 * Returned by reference, not copied; the parser adds unknown keys to this map through
	 * getExtraParam. Setting it to null with setExtraParam would make that step fail for any
	 * unknown key.
	 */
	private Map<String, String> extraParam = new HashMap<String, String>();
	
	
	public Map<String, String> getExtraParam() {
		return extraParam;
	}

	public void setExtraParam(Map<String, String> extraParam) {
		this.extraParam = extraParam;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public String getResVer() {
		return resVer;
	}

	public void setResVer(String resVer) {
		this.resVer = resVer;
	}

	public String getDis_w() {
		return dis_w;
	}

	public void setDis_w(String dis_w) {
		this.dis_w = dis_w;
	}

	public String getDis_h() {
		return dis_h;
	}

	public void setDis_h(String dis_h) {
		this.dis_h = dis_h;
	}

	public String getTestYN() {
		return testYN;
	}

	public void setTestYN(String testYN) {
		this.testYN = testYN;
	}

	@Override
	public String toString() {
		 // Reflection picks up every field, so newly added fields appear in the log output without
		 // changes here.
		 return ToStringBuilder.reflectionToString(this);
	}
	
	
}
