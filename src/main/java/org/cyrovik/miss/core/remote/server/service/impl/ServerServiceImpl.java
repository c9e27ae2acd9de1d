/*
 * Handles server and server-group records by passing the caller's parameter map to the autowired
 * ServerMapper and turning its row counts into booleans. Deleting a server also deletes its sync
 * and scheduler rows, using the same map. The batch deletes write keys (serverIdx, serverId,
 * serverGroupIdx and the count keys) back into that map, so the caller's map is changed.
 * selectServerId builds the next ID for a type prefix from the mapper's current value.
 */
package org.cyrovik.miss.core.remote.server.service.impl;

import egovframework.rte.fdl.cmmn.EgovAbstractServiceImpl;

import java.util.List;
import java.util.Map;

import org.cyrovik.miss.core.remote.server.service.ServerMapper;
import org.cyrovik.miss.core.remote.server.service.ServerService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("serverService")
public class ServerServiceImpl extends EgovAbstractServiceImpl implements ServerService {
	
	@Autowired
	private ServerMapper serverMapper;
	
	@Override
	public List getServerList(Map param){
		return serverMapper.getServerList(param);
	}
	
	@Override
	public int getServerListCount(Map param){
		return serverMapper.getServerListCount(param);
	}
	
	@Override
	public List getServerAllList(Map param){
		return serverMapper.getServerAllList(param);
	}

	@Override
	public Map getServer(Map param){
		return serverMapper.getServer(param);
	}
	
	@Override
	public boolean addServer(Map param) {
		return serverMapper.addServer(param) > 0;
	}
	
	@Override
	public boolean modifyServer(Map param) {
		return serverMapper.modifyServer(param) > 0;
	}

	@Override
	public boolean removeServer(Map param) {
		// The result depends only on the server row count; the sync and scheduler deletes always
		// run, and their counts are not checked.
		int resultCount = serverMapper.removeServer(param);
		serverMapper.removeServerSync(param);
		serverMapper.removeScheduler(param);
		return resultCount > 0;
	}
	
	@Override
	public boolean removeMultiServer(Map param) {
		int resultCount = 0;
		// The two lists are comma-separated and may be quoted, and they are paired by position:
		// for example "'3','7'" and "'S10','S11'" become [3, 7] and [S10, S11].
		String delIdxList = (String) param.get("delIdxList");
		String delCodeList = (String) param.get("delCodeList");
		String[] delIdxArray = delIdxList.replace("'", "").split(",");
		String[] delCodeArray = delCodeList.replace("'", "").split(",");
		// If the lists have different lengths, nothing is removed and the result is false, unless
		// both lists split to no entries.
		if(delIdxArray.length == delCodeArray.length){
			for (int i=0; i<delIdxArray.length; i++) {
				System.out.println("remove = " + delIdxArray[i]  + " :: " + delCodeArray[i]);
				// The same map is reused for every pair, so after the loop it holds the last
				// pair's values.
				param.put("serverIdx",  delIdxArray[i]);
				param.put("serverId",  delCodeArray[i]);
	        	resultCount += serverMapper.removeServer(param);
	        	serverMapper.removeServerSync(param);
	        	serverMapper.removeScheduler(param);
	        }
		}
		// True when the summed server row count equals the number of pairs.
		return resultCount == delIdxArray.length;
	}

	@Override
	public boolean selectServerIdExistYn(Map param) {
		// True when the mapper's count is zero.
		return serverMapper.selectServerIdExistYn(param) == 0;
	}

	@Override
	public String selectServerId(Map param) {
	    
	    // Only S0, S1, S2, S5 and S8 are handled; any other type returns null when the mapper
	    // returns null, and is never marked as failed.
	    String serverIdType = (String) param.get("serverIdType");
	    String result = serverMapper.selectServerId(param);
	    // When there is no existing value, each type starts at its base ID, so S1 gives S10.
	    if(result == null) {
	        if("S0".equals(serverIdType)) {
                result = "S00";
            }
            else if("S1".equals(serverIdType)) {
                result = "S10";
            }
            else if("S2".equals(serverIdType)) {
                result = "S20";
            }
            else if("S5".equals(serverIdType)) {
                result = "S50";
            }
            else if("S8".equals(serverIdType)) {
                result = "S80";
            }
	    }
	    else {
	        // The mapper value must be a plain decimal number, or parseInt throws
	        // NumberFormatException.
	        int resultNum = Integer.parseInt(result);
	        // 유형별 ID 범위를 초과하면 "fail"
	        if(("S0".equals(serverIdType) && resultNum >= 9)
	                || ("S1".equals(serverIdType) && resultNum >= 19)
	                || ("S2".equals(serverIdType) && resultNum >= 49)
                    || ("S5".equals(serverIdType) && resultNum >= 79)
	                || ("S8".equals(serverIdType) && resultNum >= 99)) {
	            result = "fail";
	        }
	        else {
	            // S1 with 13 gives 14, so the result is S14. S0 with 5 gives 6, which is padded to
	            // 06, giving S06. S1 with 19 returns fail, so the highest S1 ID is S19.
	            result = "" + (resultNum + 1);
	            if(result.length() == 1) {
	                result = "0" + result;
	            }
	            result = "S" + result;
	        }
	    }

	    return result;
	}
	
	@Override
	public List getServerGroupList(Map params){
		return serverMapper.getServerGroupList(params);
	}
	
	@Override
	public List getServerGroupAllList(Map params){
		return serverMapper.getServerGroupAllList(params);
	}
	
	@Override
	public int getServerGroupListCount(Map param){
		return serverMapper.getServerGroupListCount(param);
	}

	@Override
	public Map getServerGroup(Map param){
		return serverMapper.getServerGroup(param);
	}
	
	@Override
	public boolean addServerGroup(Map param) {
		return serverMapper.addServerGroup(param) > 0;
	}
	
	@Override
	public boolean modifyServerGroup(Map param) {
		return serverMapper.modifyServerGroup(param) > 0;
	}

	@Override
	public boolean removeServerGroup(Map param) {
		// cnt counts the groups deleted, and mCnt counts the groups skipped because they still
		// have members.
		int cnt = 0;
		int mCnt = 0;
		String delList = (String) param.get("delList");
		// delList is a comma-separated list of group indexes, which may be quoted; a null delList
		// throws NullPointerException here.
		String[] delArray = delList.replace("'", "").split(",");
		for (int i=0; i<delArray.length; i++) {
        	param.put("serverGroupIdx",  delArray[i]);
        	// 멤버가 없는 그룹만 삭제
        	if(this.selectGroupMembersYn(param)) {
            	cnt += serverMapper.removeServerGroup(param);
        	}
        	else {
        		mCnt++;
        	}
        }
		// The total, skipped and deleted counts are written back into the caller's map for it to
		// read.
		param.put("totalCnt",  delArray.length);
		param.put("hasMembers",  mCnt);
		param.put("delComplete",  cnt);
		// Any group skipped for having members makes the result false, even though the other
		// groups were deleted.
		return cnt == delArray.length;
	}

	@Override
	public boolean selectServerGroupIdExistYn(Map param) {
		// True when the mapper's count is below one.
		return serverMapper.selectServerGroupIdExistYn(param) < 1;
	}

	@Override
	public boolean selectGroupMembersYn(Map param) {
		// True when the mapper's count is below one; removeServerGroup deletes a group only in
		// that case.
		return serverMapper.selectGroupMembersYn(param) < 1;
	}
}
