/*
 * Holds a code record being changed together with its previous group id and code id, so one object
 * carries both the old keys and the new values. It is filled in one of three ways: from a JSON
 * array of codes (only the codes list is set), from an existing code plus a new group and code id,
 * or from an existing code plus a new group id only. The service uses the last form to move each
 * child code under a group whose id changed.
 */
package org.cyrovik.miss.core.code2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 코드 정보를 처리하기 위한 Object
 * 
 */
public class Code2Modify extends Code2 {

	/** 코드 그룹 정보 */
	private List<Code2> codes;
	/** 기존 코드 그룹 코드 */
	private String oldCdGrpId;
	/** 기존 코드 코드 */
	private String oldCdId;

	public List<Code2> getCodes() {
		return codes;
	}

	public void setCodes(List<Code2> codes) {
		this.codes = codes;
	}

	public String getOldCdGrpId() {
		return oldCdGrpId;
	}

	public void setOldCdGrpId(String oldCdGrpId) {
		this.oldCdGrpId = oldCdGrpId;
	}

	public String getOldCdId() {
		return oldCdId;
	}

	public void setOldCdId(String oldCdId) {
		this.oldCdId = oldCdId;
	}

	public Code2Modify() {
	}

	/**
	 * Any Jackson parse, mapping or I/O failure is rethrown as IllegalArgumentException with the
	 * original as cause, so callers only need to handle one unchecked type; the old ids and
	 * inherited fields stay null.
	 */
	public Code2Modify(String json) {

		ObjectMapper mapper = new ObjectMapper();
		try {

			// The anonymous TypeReference keeps the element type Code2 at runtime, so Jackson
			// builds Code2 objects instead of generic maps.
			codes = mapper.readValue(json, new TypeReference<ArrayList<Code2>>() {
			});

		} catch (JsonParseException e) {
			throw new IllegalArgumentException(e);
		} catch (JsonMappingException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}

		// The JSON literal null parses to a null list; replacing it with an empty list lets
		// callers iterate without a null check.
		if (codes == null) {
			codes = new ArrayList();
		}
	}

	/**
	 * Every field is copied from code except its ids, which move into oldCdGrpId and oldCdId; e.g.
	 * code 100/205 with new ids 300/305 gives old ids 100/205 and cdGrpId 300, cdId 305.
	 */
	public Code2Modify(Code2 code, String newCdGrpId, String newCdId) {
		this.oldCdGrpId = code.getCdGrpId();
		this.oldCdId = code.getCdId();
		this.cdDepth = code.getCdDepth();
		this.useYn = code.getUseYn();
		this.cdName = code.getCdName();
		this.cdDesc = code.getCdDesc();
		this.sort = code.getSort();
		this.createId = code.getCreateId();
		this.createDate = code.getCreateDate();
		this.modifyId = code.getModifyId();
		this.modifyDate = code.getModifyDate();
		this.createDateStr = code.getCreateDateStr();
		this.modifyDateStr = code.getModifyDateStr();

		this.cdGrpId = newCdGrpId;
		this.cdId = newCdId;
	}

	/**
	 * Same copy, but only the group changes: cdId keeps the code's own id, so old and new cdId are
	 * equal.
	 */
	public Code2Modify(Code2 code, String newCdGrpId) {
		this.oldCdGrpId = code.getCdGrpId();
		this.oldCdId = code.getCdId();
		this.cdDepth = code.getCdDepth();
		this.useYn = code.getUseYn();
		this.cdName = code.getCdName();
		this.cdDesc = code.getCdDesc();
		this.sort = code.getSort();
		this.createId = code.getCreateId();
		this.createDate = code.getCreateDate();
		this.modifyId = code.getModifyId();
		this.modifyDate = code.getModifyDate();
		this.createDateStr = code.getCreateDateStr();
		this.modifyDateStr = code.getModifyDateStr();

		this.cdGrpId = newCdGrpId;
		this.cdId = code.getCdId();
	}

	@Override
	public String toString() {
		return "Code2Modify [oldCdGrpId=" + oldCdGrpId + ", oldCdId=" + oldCdId + ", cdGrpId=" + cdGrpId + ", cdId="
				+ cdId + ", cdDepth=" + cdDepth + ", useYn=" + useYn + ", cdName=" + cdName + ", cdDesc=" + cdDesc
				+ ", sort=" + sort + ", createId=" + createId + ", createDate=" + createDate + ", modifyId=" + modifyId
				+ ", modifyDate=" + modifyDate + ", createDateStr=" + createDateStr + ", modifyDateStr=" + modifyDateStr
				+ "]";
	}

}
