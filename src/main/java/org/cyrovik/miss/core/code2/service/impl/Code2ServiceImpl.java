package org.cyrovik.miss.core.code2.service.impl;

import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.cyrovik.miss.core.code2.Code2;
import org.cyrovik.miss.core.code2.Code2Modify;
import org.cyrovik.miss.core.code2.Code2Result;
import org.cyrovik.miss.core.code2.Code2Tree;
import org.cyrovik.miss.core.code2.service.Code2Mapper;
import org.cyrovik.miss.core.code2.service.Code2Service;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * 코드 관련 정보를 HashMap 캐쉬로 구현
 */
@Service("code2Service")
public class Code2ServiceImpl extends EgovAbstractServiceImpl implements Code2Service {

	static Logger logger = LoggerFactory.getLogger(Code2ServiceImpl.class);

	@Autowired
	private Code2Mapper code2Mapper;

	// Concurrency를 위해 ConcurrentHashMap 사용
	private Map<String, Code2Result> cdGrpMap = new ConcurrentHashMap<String, Code2Result>();

	/**
	 * dataset refresh interval (ms 단위)
	 */
	@Value("#{code2Props.interval}")
	private long interval;

	/** 코드 그룹들도 별도의 그룹으로 관리한다. */
	private String grpInfos = "grpInfos";

	/**
	 * Returns null for a null or empty group. Otherwise returns a new list of read-only copies.
	 * The group is loaded on first use and reloaded once its entry is older than interval ms. If
	 * the reload throws, the error is logged and the previously cached list is served.
	 */
	@Override
	public List<Code2> getCode2List(String cdGrpId) {

		if (cdGrpId == null || "".equals(cdGrpId))
			return null;

		List<Code2> resultList = new ArrayList();
		Code2Result resultInfo = null;
		long currentTime = System.currentTimeMillis();

		// 기존 정보가 있는지 판단
		if (cdGrpMap.containsKey(cdGrpId)) {
			try {
				resultInfo = cdGrpMap.get(cdGrpId);

				// 기존 정보가 interval 범위를 벗어났는지 판단
				long renewTime = resultInfo.getRenewTime();
				// The comparison is strict. With interval 60000 and renewTime 1000, the entry is
				// reused up to currentTime 61000 and reloaded after that.
				if (renewTime + interval < currentTime) {
					resultInfo = renewMap(cdGrpId, currentTime);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				resultList = resultInfo.getCodeList();
				return convertIntoDistList(resultList);
			}

		} else {
			// 아무데이터도 없었던 경우
			resultInfo = renewMap(cdGrpId, currentTime);
		}

		resultList = resultInfo.getCodeList();

		return convertIntoDistList(resultList);

	}

	/**
	 * 코드 Name을 가지고 Id를 리턴
	 */
	@Override
	public Code2 getCode2Id(String cdGrpId, String cdName) {

		// grpId나 Name 중 하나라도 없으면 조회가 불가능
		if (cdGrpId == null || "".equals(cdGrpId) || cdName == null || "".equals(cdName))
			return null;

		// Same caching rules as getCode2List, with the lookup done by code name. Returns null if
		// either key is empty or the name is absent.
		long currentTime = System.currentTimeMillis();

		Code2Result resultInfo = null;
		Code2 code2 = null;

		// 해당 key값의 그룹이 존재하면 renew time을 조회
		if (cdGrpMap.containsKey(cdGrpId)) {
			try {

				resultInfo = cdGrpMap.get(cdGrpId);

				// 기존 정보가 interval 범위를 벗어났는지 판단
				long renewTime = resultInfo.getRenewTime();

				// renew 기준을 벗어났으면 renew 시켜준다.
				if (renewTime + interval < currentTime) {
					resultInfo = renewMap(cdGrpId, currentTime);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				// Falls back to the name index of the entry already cached for this group.
				Code2 codeInfo = cdGrpMap.get(cdGrpId).getCdNameMap().get(cdName);
				return convertIntoDistVo(codeInfo);
			}
		} else {
			// 아무데이터도 없었던 경우
			resultInfo = renewMap(cdGrpId, currentTime);
		}

		// 리턴할 코드 Name map을 가져오기
		Map<String, Code2> cdNameMap = resultInfo.getCdNameMap();

		code2 = cdNameMap.get(cdName);

		return convertIntoDistVo(code2);
	}

	/**
	 * 코드 Id를 가지고 코드 정보를 리턴
	 */
	@Override
	public Code2 getCode2Name(String cdGrpId, String cdId) {

		// grpId나 cdId 중 하나라도 없으면 조회 불가
		if (cdGrpId == null || "".equals(cdGrpId) || cdId == null || "".equals(cdId))
			return null;

		// Same caching rules, with the lookup done by cdId.
		long currentTime = System.currentTimeMillis();

		Code2Result resultInfo = null;
		Code2 code2 = null;

		if (cdGrpMap.containsKey(cdGrpId)) {

			try {
				resultInfo = cdGrpMap.get(cdGrpId);

				// 기존 정보가 interval 범위를 벗어났는지 판단
				long renewTime = resultInfo.getRenewTime();

				if (renewTime + interval < currentTime) {
					resultInfo = renewMap(cdGrpId, currentTime);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				Code2 codeInfo = cdGrpMap.get(cdGrpId).getCdIdMap().get(cdId);
				return convertIntoDistVo(codeInfo);
			}
		} else {
			// 아무데이터도 없었던 경우
			resultInfo = renewMap(cdGrpId, currentTime);
		}

		// 리턴할 코드 id map을 가져오기
		Map<String, Code2> cdIdMap = resultInfo.getCdIdMap();

		code2 = cdIdMap.get(cdId);

		return convertIntoDistVo(code2);
	}

	/**
	 * 해당 key값에 새로운 맵을 갱신하는 함수
	 * 
	 * @param cdGrpId
	 * @param currentTime
	 * @return
	 */
	private Code2Result renewMap(String cdGrpId, long currentTime) {
		// The reserved key grpInfos loads the mapper's group-info list instead of a group's codes.
		// The new entry replaces the old one wholesale, so its lazy indexes are rebuilt on next
		// use. Concurrent renewals of one group each query the mapper, and the last put wins.
		Code2Result resultInfo = new Code2Result();

		List<Code2> codeList = null;

		// cdGrpId must be non-null.
		if (cdGrpId.equals(grpInfos)) {
			codeList = code2Mapper.getGrpInfoList();
		} else {
			codeList = code2Mapper.getCode2GrpList(cdGrpId);
		}

		resultInfo.setCodeList(codeList);
		resultInfo.setRenewTime(currentTime);

		cdGrpMap.put(cdGrpId, resultInfo);
		return resultInfo;
	}

	/**
	 * 캐시된 그룹들의 코드를 트리 형태로 제공
	 */
	@Override
	public List<Code2Tree> getCode2TreeList() {

		// 기존 cdGrpMap에 값이 있는 것들만 이용
		List<Code2Tree> treeList = new ArrayList();

		// 전체 그룹 키를 가져오기
		Iterator<String> it = cdGrpMap.keySet().iterator();

		// Uses only groups already in the cache and never loads or refreshes entries. The tree
		// therefore shows what startup and earlier lookups have loaded. Iterating a
		// ConcurrentHashMap key set tolerates renewals running on other threads.
		while (it.hasNext()) {
			String grpId = it.next();

			// 코드 그룹들을 담고 있는 항목 제외
			if (grpId.equals(grpInfos))
				continue;

			Code2Result list = cdGrpMap.get(grpId);

			for (Code2 vo : list.getCodeList()) {
				Code2Tree treeVo = new Code2Tree(vo);
				treeList.add(treeVo);
			}
		}

		return treeList;
	}

	@Override
	public Code2 getCode2Info(Code2 vo) {

		// Same caching rules as getCode2Name, with both keys taken from vo.
		String grpId = vo.getCdGrpId();
		String cdId = vo.getCdId();
		
		if (grpId == null || "".equals(grpId) || cdId == null || "".equals(cdId))
			return null;

		long currentTime = System.currentTimeMillis();

		Code2Result resultInfo = null;
		Code2 code2 = null;

		// 해당 key값의 그룹이 존재하면 renew time을 조회
		if (cdGrpMap.containsKey(grpId)) {
			try {

				resultInfo = cdGrpMap.get(grpId);

				// 기존 정보가 interval 범위를 벗어났는지 판단
				long renewTime = resultInfo.getRenewTime();

				// renew 기준을 벗어났으면 renew 시켜준다.
				if (renewTime + interval < currentTime) {
					resultInfo = renewMap(grpId, currentTime);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				Code2 codeInfo = cdGrpMap.get(grpId).getCdIdMap().get(cdId);
				return convertIntoDistVo(codeInfo);
			}
		} else {
			// 아무데이터도 없었던 경우
			resultInfo = renewMap(grpId, currentTime);
		}

		// 리턴할 코드 id map을 가져오기
		Map<String, Code2> cdIdMap = resultInfo.getCdIdMap();

		code2 = cdIdMap.get(cdId);

		return convertIntoDistVo(code2);
	}

	@Override
	public boolean addCode2(Code2 code) {

		boolean result = false;

		// Requires an authentication in the security context. An empty user name returns false
		// before any database call.
		String userName = SecurityContextHolder.getContext().getAuthentication().getName();
		if (userName == null || "".equals(userName))
			return false;
		code.setCreateId(userName);
		result = code2Mapper.addCode2(code) > 0;

		// Reloads the group and grpInfos so the new code is visible immediately instead of after
		// interval.
		if (result) {
			// 해당 그룹 캐시 갱신
			renewMap(code.getCdGrpId(), System.currentTimeMillis());

			renewMap(grpInfos, System.currentTimeMillis());
		}

		return result;
	}

	@Override
	public boolean modifyCode2(Code2Modify code) {
		boolean result = false;

		String userName = SecurityContextHolder.getContext().getAuthentication().getName();
		if (userName == null || "".equals(userName))
			return false;
		code.setModifyId(userName);
		result = code2Mapper.modifyCode2(code) > 0;

		if (result) {
			// 해당 그룹 캐시 갱신
			renewMap(code.getCdGrpId(), System.currentTimeMillis());
			renewMap(grpInfos, System.currentTimeMillis());
		}

		return result;
	}
	
	@Override
	public boolean modifyCode2Sort(List<Code2> codes) {
		// Each code's sort is updated separately. The result is true if at least one row changed,
		// and an empty list returns false.
		boolean result = false;

		String userName = SecurityContextHolder.getContext().getAuthentication().getName();
		String cdGrpId = "";
		if (userName == null || "".equals(userName) || codes.isEmpty())
			return false;
	
		int resultInt = 0;
		
		for (Code2 code : codes) {
			// Only the group of the first code is reloaded, so all codes are expected to belong to
			// one group.
			if ( "".equals(cdGrpId) ) {
				cdGrpId = code.getCdGrpId();
			}
			code.setModifyId(userName);
			resultInt += code2Mapper.modifyCode2Sort(code);
		}
		
		result = resultInt > 0;
		
		if (result) {
			// 해당 그룹 캐시 갱신
			renewMap(cdGrpId, System.currentTimeMillis());
		}
		
		return result;
	}

	@Override
	public boolean modifyCode2Grp(Code2Modify code) {
		boolean result = false;

		String userName = SecurityContextHolder.getContext().getAuthentication().getName();
		if (userName == null || "".equals(userName))
			return false;
		code.setModifyId(userName);
		result = code2Mapper.modifyCode2Grp(code) > 0;

		// 그룹코드를 변경 시 해당 코드를 그룹으로 가지는 하위 코드들도 같이 변경해준다
		if (result && Pattern.matches("^[1-9][0-9][0-9]$", code.getCdId())) {

			// 수정된 code의 이전 id를 가진 그룹(객체)을 가져오기
			List<Code2> children = getCode2List(code.getOldCdId());

			if (!children.isEmpty()) {

				// 하위 코드들의 부모 id 변경
				for (Code2 child : children) {
					// Each child keeps its cdId and takes the new group id. Per-child update
					// counts are not checked.
					Code2Modify newChild = new Code2Modify(child, code.getCdId());

					newChild.setModifyId(userName);
					// Afterwards the new and old group ids are both reloaded, so the old id's
					// entry reflects the moved children instead of serving them until interval
					// expires.
					code2Mapper.modifyCode2(newChild);
				}
			}

			// 해당 그룹 캐시 갱신
			renewMap(code.getCdGrpId(), System.currentTimeMillis());
			// cdId가 그룹인 경우에 한해서 renew 해줌
			renewMap(code.getCdId(), System.currentTimeMillis());

			// 이전 grpId의 renew도 실시
			renewMap(code.getOldCdGrpId(), System.currentTimeMillis());

			// 이전 id 값을 가진 그룹도 renew 해줌
			renewMap(code.getOldCdId(), System.currentTimeMillis());

			// 코드 name이 바뀌었을 가능성이 있으므로 갱신
			renewMap(grpInfos, System.currentTimeMillis());

		} else {

			// 해당 그룹 캐시 갱신
			renewMap(code.getCdGrpId(), System.currentTimeMillis());
			// 이전 grpId의 renew도 실시
			renewMap(code.getOldCdGrpId(), System.currentTimeMillis());

			// 코드 name이 바뀌었을 가능성이 있으므로 갱신
			renewMap(grpInfos, System.currentTimeMillis());
		}

		// Reports only whether the group row itself was updated.
		return result;
	}

	@Override
	public boolean deleteCode2(Code2 code) {

		boolean result = false;

		// Unlike add and modify, this does not read the security context.
		int resultInt = code2Mapper.deleteCode2(code);

		result = resultInt > 0;

		if (result) {
			// 해당 그룹 캐시 갱신
			renewMap(code.getCdGrpId(), System.currentTimeMillis());

			// grp id 가 삭제될 경우 grp Infos에서 삭제되도록
			renewMap(grpInfos, System.currentTimeMillis());

		}

		return result;
	}

	/**
	 * The group-info list is cached under grpInfos and follows the same interval.
	 */
	@Override
	public List<Code2> getGrpInfoList() {
		return getCode2List(grpInfos);
	}

	@Override
	public boolean getGrpIdExist(String cdId) {

		// Both existence checks query the mapper directly, bypassing the cache, so they see rows
		// not yet cached.
		return code2Mapper.getGrpIdExist(cdId) > 0;
	}

	@Override
	public boolean getLeafIdExist(Code2 code) {

		return code2Mapper.getLeafIdExist(code) > 0;
	}

	/**
	 * 서비스가 초기화될 때 미리 정의된 그룹 코드들의 캐시를 갱신
	 * 
	 */
	@PostConstruct
	private void initCode2s() {

		// 미리 갱신할 그룹캐쉬들 목록
		List<String> grpCds = code2Mapper.getGrpStrings();

		// Preloads each group named by getGrpStrings at startup. Until other groups are looked up,
		// these are the only groups in the tree list.
		for (String grpCd : grpCds) {
			renewMap(grpCd, System.currentTimeMillis());
		}
	}

	/**
	 * set 메소드 사용을 차단한 Code2
	 *
	 */
	public class Code2Dist extends Code2 {

		/**
		 * Every value returned from the cache is a fresh copy whose setters throw
		 * UnsupportedOperationException. A copy made with this constructor keeps default values,
		 * because the setters cannot fill it.
		 */
		public Code2Dist() {
			
		}
		
		/**
		 * Assigns fields directly because the overridden setters throw. A field added to Code2
		 * must also be copied here.
		 */
		public Code2Dist(Code2 code) {
			this.cdGrpId = code.getCdGrpId();
			this.cdId = code.getCdId();
			this.cdDepth = code.getCdDepth();
			this.useYn = code.getUseYn();
			this.cdName = code.getCdName();
			this.cdDesc = code.getCdDesc();
			this.sort = code.getSort();
			this.createId = code.getCreateId();
			this.createDate = code.getCreateDate();
			this.createDateStr = code.getCreateDateStr();
			this.modifyId = code.getModifyId();
			this.modifyDate = code.getModifyDate();
			this.modifyDateStr = code.getModifyDateStr();
		}
		
		@Override
		public void setCdGrpId(String cdGrpId) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setCdId(String cdId) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setCdDepth(int cdDepth) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setUseYn(String useYn) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setCdName(String cdName) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setCdDesc(String cdDesc) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setSort(int sort) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setCreateId(String createId) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setCreateDate(Date createDate) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setModifyId(String modifyId) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setModifyDate(Date modifyDate) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setCreateDateStr(String createDateStr) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setModifyDateStr(String modifyDateStr) {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Code2 VO를 set함수가 차단된 객체로 변환
	 * 
	 * @param oldObj
	 * @return
	 */
	private Code2 convertIntoDistVo(Code2 oldObj) {
		// A missing lookup stays null instead of becoming an empty copy.
		if (oldObj == null) {
			return null;
		}
		
		return new Code2Dist(oldObj);
	}
	
	/**
	 * Code2 VO 목록을 set함수가 차단된 객체 목록으로 변환
	 * 
	 * @param oldList
	 * @return
	 */
	private List<Code2> convertIntoDistList(List<Code2> oldList) {
		// Builds a new list on each call, so callers can add or remove items without touching the
		// cached list.
		List<Code2> distList = new ArrayList();
		for (Code2 vo : oldList) {
			Code2Dist newVo = new Code2Dist(vo);
			distList.add(newVo);
		}

		return distList;
	}
}
