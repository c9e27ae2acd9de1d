/*
 * Tests the resolver that turns the X-Agent-Detail request header into a HeaderParamEntity for
 * handler parameters marked @HeaderParam. Each test wraps a mock request in a ServletWebRequest
 * and asks a new resolver for argument 0 (marked) or 1 (plain) of handle.
 */
package org.cyrovik.miss.core.viewresolver.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;

import org.cyrovik.miss.core.viewresolver.header.annotation.HeaderParam;
import org.junit.Test;
import org.springframework.core.MethodParameter;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.bind.support.WebArgumentResolver;
import org.springframework.web.context.request.ServletWebRequest;

public class HeaderParamArgumentResolverTest {

	/**
	 * Never called; it only supplies one marked and one unmarked parameter to resolve.
	 */
	void handle(@HeaderParam HeaderParamEntity header, HeaderParamEntity plain) {
	}

	private MethodParameter parameter(int index) throws Exception {
		Method method = getClass().getDeclaredMethod("handle", HeaderParamEntity.class, HeaderParamEntity.class);
		return new MethodParameter(method, index);
	}

	@Test
	public void markedParameterGetsTheParsedAgentHeader() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The space after the first semicolon and the unknown XX key are part of the check: XX
		// must land in the extra map, not be dropped.
		request.addHeader("X-Agent-Detail", "PK=org.sample; OT=A;OV=13;AV=2.1;DW=1080;DH=2400;UI=%ED%99%8D%20kim;XX=extra");

		Object result = new HeaderParamArgumentResolver().resolveArgument(parameter(0), new ServletWebRequest(request));

		HeaderParamEntity entity = (HeaderParamEntity) result;
		assertEquals("org.sample", entity.getPk());
		assertEquals("A", entity.getOsType());
		assertEquals("13", entity.getOsVer());
		assertEquals("2.1", entity.getAppVer());
		assertEquals("1080", entity.getDis_w());
		assertEquals("2400", entity.getDis_h());
		assertEquals("\uD64D kim", entity.getUi());
		assertEquals("extra", entity.getExtraParam().get("XX"));
		// No key for this field was sent, so an absent key is expected to give an empty string
		// rather than null.
		assertEquals("", entity.getResVer());
	}

	@Test
	public void aUiValueThatIsNotPercentEncodedIsKeptAsSent() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The trailing percent sign is not a complete escape, so the value is expected back
		// unchanged instead of an error.
		request.addHeader("X-Agent-Detail", "PK=org.sample;UI=100%");

		HeaderParamEntity entity = (HeaderParamEntity) new HeaderParamArgumentResolver().resolveArgument(parameter(0),
				new ServletWebRequest(request));
		assertEquals("100%", entity.getUi());
	}

	@Test
	public void unmarkedParameterIsUnresolved() throws Exception {
		Object result = new HeaderParamArgumentResolver().resolveArgument(parameter(1),
				new ServletWebRequest(new MockHttpServletRequest()));
		// A parameter without @HeaderParam gets the UNRESOLVED sentinel, leaving it to other
		// resolvers.
		assertSame(WebArgumentResolver.UNRESOLVED, result);
	}

	@Test
	public void missingHeaderGivesAnEmptyEntity() throws Exception {
		HeaderParamEntity entity = (HeaderParamEntity) new HeaderParamArgumentResolver().resolveArgument(parameter(0),
				new ServletWebRequest(new MockHttpServletRequest()));
		assertEquals("", entity.getPk());
		assertEquals(0, entity.getExtraParam().size());
	}
}
