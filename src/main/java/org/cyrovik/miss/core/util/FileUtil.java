package org.cyrovik.miss.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @title  : FileUtil.java
 * @content: FileUtil
 */
public class FileUtil {
	protected static final Logger logger = LoggerFactory.getLogger(FileUtil.class);
	
	/**
	 * 업로드 가능 항목
	 */
	private static String _UploadablePrefix = "jpg,jpeg,gif,png,zip,apk,ipa,p12";
	
	/**
	 * @title     : uploadFileCheck
	 * @content   : 업로드 가능 항목별 체크
	 * @param fileName
	 */
	public static boolean uploadFileCheck(String fileName) {
		// Without a dot the whole name is taken as the extension; matching is case-insensitive. A
		// null name throws.
		String prefix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
		// Wrapping both sides in commas forces a whole-entry match, so "jp" does not match inside
		// "jpg".
		if (("," + _UploadablePrefix + ",").indexOf("," + prefix + ",") == -1) {
			return false;
		}
			
		return true;
	}
	
	/**
	 * @title     : fileNameCheck
	 * @content   : 파일 이름 유효성 체크
	 * @param fileName
	 */
	public static boolean fileNameCheck(String fileName) {
		
		boolean state = false;
		
		// Null is rejected, and so is any ".." anywhere in the name, including "a..b".
		if(fileName != null && fileName.indexOf("..") < 0){
			state = true;
		}
		return state;
	}
	
	/**
	 * @title		 : deleteTempFile
	 * @content		 : 대상 경로 삭제
	 * @param targetDir
	 * @throws Exception 
	 */
	public static void deleteTempFile(String targetDir) throws Exception {
		File file = new File(targetDir);
		delete(file);
	}

	/**
	 * @title     : delete
	 * @content   : 파일 또는 디렉토리(하위 포함) 삭제
	 * @param file 
	 */
	public static void delete(File file) {
		// Depth-first: a subdirectory is emptied by recursion before its own delete; delete
		// results are ignored.
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						delete(files[i]);
					}
					files[i].delete();
				}
			}
			file.delete();
		}
	}
	
	public static String getSaveDirectory(String userId){

		String nowDate = DateUtils.getCurrentDateString();
		
		//날짜와 userid를 기준으로 하위 경로 구성
		return nowDate+File.separator+userId+File.separator;
	}
	
	/**
	 * @title     : copyFile
	 * @content   : 파일 복사 (delSrFile 이면 원본 삭제)
	 * @param srFile 복사할 파일
	 * @param dtFile 파일명을 포함한 저장위치
	 * @return
	 * @throws IOException
	 */
	public static boolean copyFile(String srFile, String dtFile, boolean delSrFile) throws IOException{
		boolean isResult		= false;
		File f1					= null;
		File f2					= null;
		//파일 디렉토리 생성	
		makeDirs(dtFile);		
		InputStream in			= null;
		OutputStream out		= null;
		
		try {
			f1 = new File (srFile);
			f2 = new File (dtFile);
			in = new FileInputStream (f1);
			out = new FileOutputStream(f2);
			byte[] buf = new byte[1024];
			int len;
			
	        // Copies in 1024-byte chunks until read reports end of stream.
	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }
        } catch (IOException ioe){
        	throw ioe;  			
        } finally {
        	f1=null;
        	f2=null;
        	if (in != null) in.close();
        	if (out != null) out.close();
        	in=null;
        	out=null;			
    	}  

		// The source is removed only after the copy and closes finished, so a failed copy keeps
		// it.
		if(delSrFile) {
			//파일 삭제
			deleteFile(srFile);
		}
		
		// Reaching here always returns true; failures surface only as exceptions.
		isResult = true; 
		if(logger.isDebugEnabled()){
			String s = "\n[[srFile]]" + srFile + "\n" + "[[dtFile]]" + dtFile + "\n" + "[[isResult]]" + isResult;
			logger.debug(s);
		}
		return isResult;
	}
	
	
	/**
	 * @title     : makeDirs
	 * @content   : 상위 디렉토리 생성
	 * @param mkDir 상위 디렉토리를 생성할 파일 경로
	 * @return
	 * @throws IOException
	 */
	public static boolean makeDirs(String mkDir) throws IOException{
		boolean isResult		=	false;
		File file 				=	new File(mkDir);
		// The path must have a parent component, or getParentFile returns null and this throws.
		String fileDir 			=	file.getParentFile().toString();
		File dirF				=	new File(fileDir);
		if (! dirF.exists()){
			// Returns false when the directory already exists, not only when creation fails.
			isResult = dirF.mkdirs();
		}
		if(logger.isDebugEnabled()){
			logger.debug("FileUtil.makeDirs(" + mkDir + ") : " +isResult);
		}

		dirF=null;
		file = null;
		return isResult;
	}


	/**
	 * @title     : deleteFile
	 * @content   : 파일 삭제 
	 * @param file 삭제할 파일명
	 * @return
	 * @throws IOException
	 */
	public static boolean deleteFile(String file) throws IOException  {
		boolean isResult = false;
		File sFile = new File(file);
		// A missing file gives false rather than an exception.
		if (sFile.exists()){
			isResult = sFile.delete();
		}		
		if (logger.isDebugEnabled()){
			logger.debug("FileUtil.deletefile(" + file + ") : " +isResult);
		}
		sFile=null;
		return isResult;
	}
}
