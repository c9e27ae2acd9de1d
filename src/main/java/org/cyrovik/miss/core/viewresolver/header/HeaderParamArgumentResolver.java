/*
 * Turns a request header of semicolon-separated KEY=VALUE pairs into a HeaderParamEntity for
 * controller parameters annotated with @HeaderParam. resolveArgument declines unannotated
 * parameters with UNRESOLVED so other resolvers can handle them. For annotated ones it reads the
 * header named by headerName, passes it with a fresh entity to the static parseHeader, logs both
 * and returns the entity. parseHeader maps known short keys onto entity setters and keeps the rest
 * in the entity's extraParam map.
 */
package org.cyrovik.miss.core.viewresolver.header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.cyrovik.miss.core.viewresolver.header.annotation.HeaderParam;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebArgumentResolver;
import org.springframework.web.context.request.NativeWebRequest;

public class HeaderParamArgumentResolver implements WebArgumentResolver {
	private Logger logger = LoggerFactory.getLogger(HeaderParamArgumentResolver.class);
	/**
	 * Instance state, so a change made through setHeaderName applies to every later request this
	 * resolver handles.
	 */
	public String headerName = "X-Agent-Detail";
	
	@Override
	public Object resolveArgument(MethodParameter methodParameter, NativeWebRequest nativeWebRequest) throws Exception {
		HeaderParam headerParamAnnotation = methodParameter.getParameterAnnotation(HeaderParam.class);
		if(headerParamAnnotation == null) {
			return UNRESOLVED;
		}
		
		HttpServletRequest request = (HttpServletRequest) nativeWebRequest.getNativeRequest();
		
		String strHeader = request.getHeader(headerName.toLowerCase());
		HeaderParamEntity headerParamEntity = new HeaderParamEntity(); 
		parseHeader(strHeader, headerParamEntity);
		logger.info("original header {} to mapper result {}", strHeader, headerParamEntity);
		return headerParamEntity;
	}
	
	/**
	 * Both raise methods always throw instead of returning, and paramType must be non-null for the
	 * message to be built.
	 */
	protected void raiseMissingParameterException(String paramName, Class<?> paramType) throws Exception{
		throw new IllegalStateException("Missing parameter '"+paramName + "' of type ["+ paramType.getName() +"]");
	}

	protected void raiseHeaderRequiredException(String paramName, Class<?> paramType) throws Exception{
		throw new HeaderParamRequiredException("No HttpHeader found for resolving parameter '"+paramName + "' of type ["+ paramType.getName() +"]");
	}
	
	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}



	// Parses a header of the form "KEY=VALUE;KEY=VALUE;..." into the entity; unknown keys go to extraParam.
	public static HeaderParamEntity parseHeader(String strHeader, HeaderParamEntity headerParamEntity) {
		// Null is treated like an empty header, which skips parsing and returns the entity
		// unchanged.
		strHeader = strHeader == null ? "" : strHeader;
		if(StringUtils.isNotEmpty(strHeader)) {
			// The loop emits a field only at a terminating ';', so one is appended to keep the
			// last pair; "PK=a; OT=b" yields fields "PK=a" and " OT=b".
			if(!strHeader.endsWith(";")){
				strHeader += ";";
			}
			
			int pos = 0, end;
			while((end = strHeader.indexOf(';', pos))>=0){
				String strField = strHeader.substring(pos, end);
				pos = end + 1;
				int npos = 0;
				// Fields without '=' are dropped; only the first '=' splits, so "MD=x=y" gives
				// value "x=y".
				if((npos = strField.indexOf('='))>=0){
					String strKey = StringUtils.trimToEmpty(strField.substring(0, npos));
					String strValue = StringUtils.trimToEmpty(strField.substring(npos+1, strField.length()));
						
					// Keys match case-insensitively, and a repeated key overwrites the earlier
					// value.
					if(StringUtils.equalsIgnoreCase("PK", strKey)) {  	headerParamEntity.setPk(strValue);
					}else if(StringUtils.equalsIgnoreCase("OT", strKey)) { headerParamEntity.setOsType(strValue);
					}else if(StringUtils.equalsIgnoreCase("OV", strKey)) { headerParamEntity.setOsVer(strValue);
					}else if(StringUtils.equalsIgnoreCase("AV", strKey)) { headerParamEntity.setAppVer(strValue);
					}else if(StringUtils.equalsIgnoreCase("RV", strKey)) { headerParamEntity.setResVer(strValue);
					}else if(StringUtils.equalsIgnoreCase("DW", strKey)) { headerParamEntity.setDis_w(strValue);
					}else if(StringUtils.equalsIgnoreCase("DH", strKey)) { headerParamEntity.setDis_h(strValue);
					}else if(StringUtils.equalsIgnoreCase("DPI", strKey)) { headerParamEntity.setDpi(strValue);
					}else if(StringUtils.equalsIgnoreCase("TD", strKey)) { headerParamEntity.setTestYN(strValue);	
					}else if(StringUtils.equalsIgnoreCase("UD", strKey)) { headerParamEntity.setUuid(strValue);	
					}else if(StringUtils.equalsIgnoreCase("UI", strKey)) {	
						try{
							// Decoding as UTF-8 turns "%20" and "+" into spaces; a malformed
							// escape such as "%zz" throws IllegalArgumentException and the raw
							// value is stored instead.
							headerParamEntity.setUi(URLDecoder.decode(strValue,"UTF-8"));
						}catch(UnsupportedEncodingException | IllegalArgumentException e) {
							e.printStackTrace();
							headerParamEntity.setUi(strValue);
						}
					}else if(StringUtils.equalsIgnoreCase("OC", strKey)) { headerParamEntity.setOc(strValue);
					}else if(StringUtils.equalsIgnoreCase("VD", strKey)) { headerParamEntity.setVd(strValue);
					}else if(StringUtils.equalsIgnoreCase("MD", strKey)) { headerParamEntity.setMd(strValue);						
					}else{
						// Written through the getter, so the entity's map must be non-null; a
						// duplicate unknown key replaces the earlier entry.
						headerParamEntity.getExtraParam().put(strKey, strValue);
					}
				}
			}
		}
		
		return headerParamEntity;
	}

}
