package org.cyrovik.miss.core.code2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 코드2 테이블의 구조를 트리형태로 보여주기 위한 객체
 *
 */
public class Code2Tree {

	/** 상위 그룹 */
	private String parent;

	/** 현재 코드 id (그룹+코드) */
	private String id;

	/** 코드명 (id와 같도록) */
	private String text;

	/** 기타 정보 (desc만 포함) */
	private Map<String, String> data;
	/** 루트 트리 노드 펼침여부 */
	private Map<String, String> state;

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public Map<String, String> getState() {
		return state;
	}

	public void setState(Map<String, String> state) {
		this.state = state;
	}

	public Code2Tree() {
	}

	public Code2Tree(String parent, String id, String text, Map<String, String> data, Map<String, String> state) {
		this.parent = parent;
		this.id = id;
		this.text = text;
		this.data = data;
		this.state = state;
	}

	/**
	 * The node's parent is its group id, and group "100" becomes the root marker "#".
	 */
	public Code2Tree(Code2 code2) {

		// (100) 그룹은 root 그룹이므로 #으로 설정
		this.parent = "100".equals(code2.getCdGrpId()) == true ? "#" : code2.getCdGrpId();

		// Matches ids made of a leading 0 plus at least two more digits. "001" and "0123" match,
		// while "01" and "200" do not.
		Pattern pattern = Pattern.compile("^0[0-9][0-9]+$");
		// cdId must be non-null, since the matcher cannot take null.
		Matcher matcher = pattern.matcher(code2.getCdId());

		// 0으로 시작하는 숫자 코드는 그룹 id를 앞에 붙여 id로 사용
		if (matcher.matches() == true) {
			// Group "200" with code "001" gives id "200001". Leaf codes that repeat across groups
			// stay unique. Group codes stay unprefixed, so their children's parent value equals
			// the group node's id.
			this.id = code2.getCdGrpId() + code2.getCdId();
		} else {
			this.id = code2.getCdId();
		}

		// The text shows the raw cdId even when the id is prefixed.
		this.text = code2.getCdId();

		// id 이외의 정보 추가
		this.data = new HashMap();
		this.data.put("desc", code2.getCdName());

		this.state = new HashMap();
		// Every node is marked opened, not only the root.
		this.state.put("opened", "true");
		
	}

	@Override
	public String toString() {
		return "Code2Tree [parent=" + parent + ", id=" + id + ", text=" + text + ", data=" + data + ", state=" + state
				+ "]";
	}

}
