/*
 * Exercises the code service against the started program's database. Group lookups are served from
 * a read-only per-group cache that refreshes only after its interval. A logged-in user takes codes
 * through add, modify, sort, regroup and delete, and Code2Result's id map is built from two
 * threads at once. Writes are refused when the user name is empty. The security context is cleared
 * after each test so that a login never carries into the next.
 */
package org.cyrovik.miss.core.code2.service;

import static org.cyrovik.miss.core.MissProgram.bean;
import static org.cyrovik.miss.core.MissProgram.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.cyrovik.miss.core.MissProgram;
import org.cyrovik.miss.core.code2.Code2;
import org.cyrovik.miss.core.code2.Code2Modify;
import org.cyrovik.miss.core.code2.Code2Result;
import org.cyrovik.miss.core.code2.Code2Tree;
import org.junit.After;
import org.junit.Test;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 코드 관리 (잡 7): DB 와 그룹별 캐시
 */
public class Code2ServiceTest {

	/**
	 * Runs for each test instance, so every test goes through MissProgram.start, which launches
	 * the program only the first time.
	 */
	private final Code2Service service = bean("code2Service", Code2Service.class);

	@After
	public void clearUser() {
		SecurityContextHolder.clearContext();
	}

	private static void loginAs(String userName) {
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(userName, "pw"));
	}

	private static Code2 code(String cdGrpId, String cdId, String cdName, int sort) {
		Code2 code = new Code2();
		code.setCdGrpId(cdGrpId);
		code.setCdId(cdId);
		code.setCdName(cdName);
		code.setSort(sort);
		return code;
	}

	private List<String> ids(String cdGrpId) {
		List<String> ids = new ArrayList<String>();
		for (Code2 code : service.getCode2List(cdGrpId)) {
			ids.add(code.getCdId());
		}
		return ids;
	}

	@Test
	public void groupListsComeFromTheDatabaseAndAreCachedForTheInterval() throws Exception {
		// Group 122 already holds codes 001 and 002 from the program's own data; the test inserts
		// nothing for it.
		assertEquals("[001, 002]", ids("122").toString());
		// getCode2Id finds a code by its name, getCode2Name finds it by its id, and getCode2Info
		// uses the group and id of a probe code.
		assertEquals("002", service.getCode2Id("122", "즉시 실행").getCdId());
		assertEquals("스케줄 실행", service.getCode2Name("122", "001").getCdName());
		assertEquals("즉시 실행", service.getCode2Info(code("122", "002", null, 0)).getCdName());
		try {
			service.getCode2List("122").get(0).setCdName("changed");
			fail("a cached code was writable");
		} catch (UnsupportedOperationException e) {
			// 캐시된 코드는 읽기 전용
		}

		assertEquals(0, service.getCode2List("950").size());
		// Inserted straight into the table, past the service, so the empty list cached for group
		// 950 is still returned until the interval passes.
		MissProgram.jdbc().update("INSERT INTO CODE2 (CD_GRP_ID, CD_ID, CD_NAME) VALUES ('950', '001', 'direct')");
		assertEquals(0, service.getCode2List("950").size());
		Object interval = ReflectionTestUtils.getField(service, "interval");
		// A negative interval makes the next lookup reload from the database; the old value is put
		// back in finally so later tests keep caching.
		ReflectionTestUtils.setField(service, "interval", -1L);
		try {
			assertEquals("direct", service.getCode2List("950").get(0).getCdName());
		} finally {
			ReflectionTestUtils.setField(service, "interval", interval);
		}
	}

	@Test
	public void codesThroughTheirWholeLife() {
		loginAs("admin");
		// Group 901 is first added as a code under group 100; then codes are added inside it.
		assertTrue(service.addCode2(code("100", "901", "TEST_GROUP", 90)));
		assertTrue(service.addCode2(code("901", "001", "a", 1)));
		assertTrue(service.addCode2(code("901", "002", "b", 2)));
		assertTrue(service.getGrpIdExist("901"));
		assertFalse(service.getGrpIdExist("909"));
		assertTrue(service.getLeafIdExist(code("901", "001", null, 0)));
		assertFalse(service.getLeafIdExist(code("901", "009", null, 0)));
		boolean inGroups = false;
		for (Code2 group : service.getGrpInfoList()) {
			inGroups |= "901".equals(group.getCdId());
		}
		assertTrue(inGroups);

		// The Code2 carries the current key and the new name, and the two strings give the target
		// group id and code id; here both stay the same.
		Code2Modify modify = new Code2Modify(code("901", "001", "a2", 1), "901", "001");
		assertTrue(service.modifyCode2(modify));
		assertEquals("a2", service.getCode2Name("901", "001").getCdName());
		assertEquals(1, count("SELECT COUNT(*) FROM CODE2 WHERE CD_GRP_ID = '901' AND CD_ID = '001' AND MODIFY_ID = 'admin'"));

		// Sort changes arrive as a JSON array; after the swap the group lists 002 before 001, so
		// lists follow sort.
		Code2Modify sort = new Code2Modify("[{\"cdGrpId\":\"901\",\"cdId\":\"001\",\"sort\":2},{\"cdGrpId\":\"901\",\"cdId\":\"002\",\"sort\":1}]");
		assertTrue(service.modifyCode2Sort(sort.getCodes()));
		assertEquals("[002, 001]", ids("901").toString());

		// 그룹 id 를 바꾸면 하위 코드도 따라간다
		Code2Modify group = new Code2Modify(code("100", "901", "TEST_GROUP", 90), "100", "902");
		assertTrue(service.modifyCode2Grp(group));
		// Renaming group 901 to 902 moves both of its codes along, and none are left under 901.
		assertEquals("[002, 001]", ids("902").toString());
		assertEquals(0, ids("901").size());
		assertEquals(0, count("SELECT COUNT(*) FROM CODE2 WHERE CD_GRP_ID = '901'"));

		List<String> tree = new ArrayList<String>();
		for (Code2Tree node : service.getCode2TreeList()) {
			tree.add(node.getParent() + ">" + node.getId());
		}
		// In the tree a group's parent is "#", and a child's id is its group id followed by its
		// code id, e.g. 902 and 001 give 902001.
		assertTrue(tree.toString(), tree.contains("#>902") && tree.contains("902>902001"));

		// 사용 중인 하위 코드가 있는 그룹은 삭제되지 않는다
		assertFalse(service.deleteCode2(code("100", "902", null, 0)));
		assertTrue(service.deleteCode2(code("902", "001", null, 0)));
		assertTrue(service.deleteCode2(code("902", "002", null, 0)));
		assertTrue(service.deleteCode2(code("100", "902", null, 0)));
		assertEquals(0, ids("902").size());
		// Once no code with that name is left, the lookup returns null.
		assertNull(service.getCode2Id("100", "TEST_GROUP"));

		// 하위 코드가 없는 새 그룹도 id 를 바꿀 수 있다
		assertTrue(service.addCode2(code("100", "903", "EMPTY_GROUP", 93)));
		assertTrue(service.modifyCode2Grp(new Code2Modify(code("100", "903", "EMPTY_GROUP", 93), "100", "904")));
		assertTrue(service.getGrpIdExist("904"));
	}

	@Test
	public void aFreshGroupLookedUpFromTwoThreadsFindsEveryCode() throws Exception {
		// Ten rounds, each with a fresh 100000-code result whose id map a second thread is
		// building at about the same time; the main thread must still find the last id.
		for (int round = 0; round < 10; round++) {
			List<Code2> codes = new ArrayList<Code2>();
			for (int i = 0; i < 100000; i++) {
				codes.add(code("960", "id" + i, "name" + i, i));
			}
			final Code2Result result = new Code2Result();
			result.setCodeList(codes);
			Thread other = new Thread() {
				public void run() {
					result.getCdIdMap();
				}
			};
			other.start();
			Thread.sleep(1);
			assertNotNull(result.getCdIdMap().get("id99999"));
			other.join();
		}
	}

	@Test
	public void changesWithoutAUserNameAreRefused() {
		// An empty user name counts as no user, so every write below returns false.
		loginAs("");
		assertFalse(service.addCode2(code("122", "777", "nobody", 7)));
		assertFalse(service.modifyCode2(new Code2Modify(code("122", "001", "x", 1), "122", "001")));
		assertFalse(service.modifyCode2Grp(new Code2Modify(code("100", "122", "x", 1), "100", "123")));
		List<Code2> codes = new ArrayList<Code2>();
		codes.add(code("122", "001", null, 5));
		assertFalse(service.modifyCode2Sort(codes));
		// None of the refused writes reached the table: no code 777, no id 123, no sort of 5.
		assertEquals(0, count("SELECT COUNT(*) FROM CODE2 WHERE CD_ID = '777' OR CD_ID = '123' OR SORT = 5"));
	}
}
