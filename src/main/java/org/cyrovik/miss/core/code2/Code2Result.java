/*
 * Caches one group's code list with the time it was loaded, and builds name and id lookup maps
 * from that list on first request.
 */
package org.cyrovik.miss.core.code2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Code2Service에서 사용되는 결과 객체
 *
 */
public class Code2Result {

	/** 갱신된 시간 */
	private long renewTime;
	/** 하위 그룹 list */
	private List<Code2> codeList;
	/** 하위 name map */
	private Map<String, Code2> cdNameMap;
	/** 하위 id map */
	private Map<String, Code2> cdIdMap;

	public List<Code2> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<Code2> codeList) {
		this.codeList = codeList;
	}

	public long getRenewTime() {
		return renewTime;
	}

	public void setRenewTime(long renewTime) {
		this.renewTime = renewTime;
	}

	/**
	 * Built once and then reused, so a later setCodeList does not rebuild it; returns null while
	 * codeList is null, and for duplicate names the last code in the list wins.
	 */
	public synchronized Map<String, Code2> getCdNameMap() {

		if (cdNameMap == null && codeList != null) {
			cdNameMap = new HashMap();

			for (Code2 vo : codeList) {
				String cdName = vo.getCdName();

				cdNameMap.put(cdName, vo);
			}
		}

		return cdNameMap;
	}

	/**
	 * Same lazy build keyed by cdId; synchronized so two threads cannot both fill the map at once.
	 */
	public synchronized Map<String, Code2> getCdIdMap() {

		if (cdIdMap == null && codeList != null) {
			cdIdMap = new HashMap();

			for (Code2 vo : codeList) {
				String cdId = vo.getCdId();

				cdIdMap.put(cdId, vo);
			}
		}

		return cdIdMap;
	}

	@Override
	public String toString() {
		return "Code2Result [renewTime=" + renewTime + ", codeList=" + codeList +  "]";
	}

}
