/*
 * Holds one row of the code table: a group id and code id pair with its depth, use flag, name,
 * description, sort order within the group, and who created and changed it and when. It carries no
 * logic, only protected fields behind getters and setters, so subclasses can reach the fields
 * directly.
 */
package org.cyrovik.miss.core.code2;

import java.util.Date;

/**
 * 코드 테이블의 한 행 (그룹 id + 코드 id)
 *
 */
public class Code2 {

	/** 코드 그룹 id */
	protected String cdGrpId;
	/** 코드 id */
	protected String cdId;
	/** 코드 깊이 */
	protected int cdDepth;
	/** 사용 여부 */
	protected String useYn;
	/** 코드명 */
	protected String cdName;
	/** 코드 설명 */
	protected String cdDesc;
	/** 그룹 내 정렬번호 */
	protected int sort;
	/**
	 * Audit fields; in the service tests, modifying a code leaves the logged-in user name in the
	 * MODIFY_ID column.
	 */
	protected String createId;
	protected Date createDate;
	protected String modifyId;
	protected Date modifyDate;
	/**
	 * String forms of the two dates, kept apart from the Date fields; nothing here converts one
	 * into the other, so each is set separately.
	 */
	protected String createDateStr;
	protected String modifyDateStr;

	/**
	 * Every field starts at null or zero, so sort and cdDepth read 0 until set.
	 */
	public Code2() {
	}

	public String getCdGrpId() {
		return cdGrpId;
	}

	public void setCdGrpId(String cdGrpId) {
		this.cdGrpId = cdGrpId;
	}

	public String getCdId() {
		return cdId;
	}

	public void setCdId(String cdId) {
		this.cdId = cdId;
	}

	public int getCdDepth() {
		return cdDepth;
	}

	public void setCdDepth(int cdDepth) {
		this.cdDepth = cdDepth;
	}

	public String getUseYn() {
		return useYn;
	}

	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}

	public String getCdName() {
		return cdName;
	}

	/**
	 * Codes handed out from the code service's cache throw UnsupportedOperationException here, so
	 * a cached code must be copied before it is changed.
	 */
	public void setCdName(String cdName) {
		this.cdName = cdName;
	}

	public String getCdDesc() {
		return cdDesc;
	}

	public void setCdDesc(String cdDesc) {
		this.cdDesc = cdDesc;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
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

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getModifyDateStr() {
		return modifyDateStr;
	}

	public void setModifyDateStr(String modifyDateStr) {
		this.modifyDateStr = modifyDateStr;
	}

}
