/*
 * Serializable record of one logger setting tied to a server id, plus who created or changed it
 * and when. LogInfoMapper fills and stores it, and LogInfoService passes it through. The level is
 * held as a string. setLogLevelEnum stores a LogLevel's code, such as "004", not the constant name
 * "INFO", so readers must expect codes in that field.
 */
package org.cyrovik.miss.core.logging;

import java.io.Serializable;
import java.util.Date;

public class LogInfo implements Serializable {

	private static final long serialVersionUID = 6481898814499084963L;
	/**
	 * No constructor sets logIdx, so it stays 0 until setLogIdx is called.
	 */
	private int logIdx;
	private String logName;
	private String logLevel;
	private String addit;
	private String serverId;
	private String createId;
	private Date createDate;
	private String modifyId;
	private Date modifyDate;
	private String appenderName;
	private String logPath;

	public LogInfo() {
		super();
	}

	/**
	 * Leaves createId, createDate, modifyId and modifyDate null and logIdx at 0.
	 */
	public LogInfo(String logName, String logLevel, String addit, String serverId, String appenderName, String logPath) {
		super();
		this.logName = logName;
		this.logLevel = logLevel;
		this.addit = addit;
		this.serverId = serverId;
		this.appenderName = appenderName;
		this.logPath = logPath;
	}

	public LogInfo(String logName, String logLevel, String addit, String serverId, String appenderName, String logPath,
			String createId, Date createDate, String modifyId, Date modifyDate) {
		super();
		this.logName = logName;
		this.logLevel = logLevel;
		this.addit = addit;
		this.serverId = serverId;
		this.appenderName = appenderName;
		this.logPath = logPath;
		this.createId = createId;
		this.createDate = createDate;
		this.modifyId = modifyId;
		this.modifyDate = modifyDate;
	}

	public String getCreateId() {
		return createId;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getModifyId() {
		return modifyId;
	}

	public void setModifyId(String modifyId) {
		this.modifyId = modifyId;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * LogLevel.toString returns the code, so LogLevel.DEBUG is stored as "005".
	 */
	public void setLogLevelEnum(LogLevel logLevel) {
		this.logLevel = logLevel.toString();
	}

	public String getAddit() {
		return addit;
	}

	public void setAddit(String addit) {
		this.addit = addit;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getAppenderName() {
		return appenderName;
	}

	public void setAppenderName(String appenderName) {
		this.appenderName = appenderName;
	}

	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	public int getLogIdx() {
		return logIdx;
	}

	public void setLogIdx(int logIdx) {
		this.logIdx = logIdx;
	}

	@Override
	public String toString() {
		// Leaves out logIdx and the create/modify fields.
		return "LogInfo [logName=" + logName + ", logLevel=" + logLevel + ", addit=" + addit + ", serverId=" + serverId
				+ ", appenderName=" + appenderName + ", logPath=" + logPath + "]";
	}

	/**
	 * Changes only level and addit together and keeps every other field.
	 */
	public void setProps(String logLevel, String addit) {
		this.logLevel = logLevel;
		this.addit = addit;
	}

}
