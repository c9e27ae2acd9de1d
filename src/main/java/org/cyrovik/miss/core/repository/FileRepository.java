/*
 * Manages a set of configured storage folders and does the file work around them. It creates those
 * folders at start-up, saves multipart uploads, and deletes one file or every file whose name
 * starts with a pattern. It also merges several zip archives into one zip with a checksum, and
 * streams a file to an HTTP response as a download. Every path is plain mutable state set through
 * the constructor or setters. Only the constructor creates folders, so a path changed later
 * through a setter is not created automatically.
 */
package org.cyrovik.miss.core.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cyrovik.miss.core.util.FileUtil;
import org.cyrovik.miss.core.util.ZipUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public  class FileRepository {
	static Logger logger = LoggerFactory.getLogger(FileRepository.class);
	
	/**
	 * 생성파일 경로
	 */
	private String webPath;
	/**
	 * 애플리케이션 경로
	 */
	private String appPath; 
	
	/**
	 * 웹리소스 경로
	 */
	private String resourcePath;
	
	/**
	 * 사용자 업로드 파일 저장 경로
	 */
	private String certificationPath;
	
	/**
	 * 임시 디렉토리
	 */
	private String tempPath;
	
	/**
	 * 호스트 주소
	 */
	private String hostUrl;
	
	/**
	 * Gates folder creation at start-up: when it is null or empty, the constructor stores every
	 * path but creates no folders. This folder is never created itself.
	 */
	private String rootPath;
	
	/**
	 * attach
	 */
	private String attachPath;
	
	/**
	 * private
	 */
	private String privatePath;	
	
	/**
	 * 아이콘 이미지리소스 경로
	 */
	private String iconPath;
	
	/**
	 * 화면 영상리소스 경로
	 */
	private String screenPath;
	
	public String getAppPath() {
		return appPath;
	}
	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}
	public String getResourcePath() {
		return resourcePath;
	}
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	public String getCertificationPath() {
		return certificationPath;
	}
	public void setCertificationPath(String certificationPath) {
		this.certificationPath = certificationPath;
	}
	public String getTempPath() {
		return tempPath;
	}
	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
	public String getHostUrl() {
		return hostUrl;
	}
	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}
	public String getAttachPath() {
		return attachPath;
	}
	public void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}
	public String getPrivatePath() {
		return privatePath;
	}
	public void setPrivatePath(String privatePath) {
		this.privatePath = privatePath;
	}
	
	/**
	 * All ten paths are stored first, so the getters return them even when rootPath is blank. Each
	 * non-empty folder except rootPath and webPath is then created. The order of the makeDir calls
	 * does not matter, because makeDir also creates missing parent folders.
	 */
	public FileRepository(String rootPath,String webPath,String appPath,String resourcePath,String certificationPath,String iconPath,String screenPath,
			String tempPath,String attachPath,String privatePath) {
		
		this.rootPath=rootPath;
		this.webPath = webPath; 
		this.appPath = appPath;
		this.resourcePath = resourcePath;
		this.certificationPath = certificationPath;
		this.iconPath = iconPath;
		this.screenPath = screenPath;
		this.tempPath = tempPath;
		this.attachPath = attachPath;
		this.privatePath = privatePath;
        
		if(rootPath==null || "".equals(rootPath)){
			return;
		}
		if(tempPath!=null && !"".equals(tempPath)){
			makeDir(tempPath); 
		}
		if(appPath != null && !"".equals(appPath)){
			makeDir(appPath);
		}
        if(resourcePath != null && !"".equals(resourcePath)){
        	makeDir(resourcePath);
        }
        if(certificationPath != null && !"".equals(certificationPath)){
        	makeDir(certificationPath);
        }
        if(iconPath != null && !"".equals(iconPath)){
        	makeDir(iconPath);
        }
        if(screenPath != null && !"".equals(screenPath)){
        	makeDir(screenPath);
        }
        if(attachPath != null && !"".equals(attachPath)){
        	makeDir(attachPath);
        }
        if(privatePath != null && !"".equals(privatePath)){
        	makeDir(privatePath);
        }  
	}

	/**
	 * Creates the folder and any missing parents when nothing exists at path. An existing
	 * directory is left as it is.
	 */
	public void makeDir (String path) {
    	File saveFolder = new File(path);
    	if(!saveFolder.exists() || saveFolder.isFile()) {
    		saveFolder.mkdirs();
    	}
	}
	
	/**
	 * Produces two lowercase hex digits per byte, high nibble first. For example, {0x0A,
	 * (byte)0xFF} gives "0aff", and an empty array gives "".
	 */
	public static String convertToHex(byte[] data) { 
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) { 
            // Negative bytes are sign-extended when promoted to int, and the 0x0F mask after the
            // shift removes those extra bits. So (byte)0xFF yields 15, which becomes 'f'.
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            // Runs exactly twice, because two_halfs++ < 1 is true only when two_halfs is 0. The
            // high nibble is written on the first pass and the low nibble on the second.
            do { 
                if ((0 <= halfbyte) && (halfbyte <= 9)) 
                    buf.append((char) ('0' + halfbyte));
                else 
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while(two_halfs++ < 1);
        } 
        return buf.toString();
    } 

	public Map createZipAndTempDelete(List zipFileList, String targetDir) throws Exception{
		// The UUID is appended to targetDir with no separator, so targetDir needs its own trailing
		// separator for the work folder to land inside it. Each call gets a fresh folder and zip
		// name.
		String targetPath = targetDir + UUID.randomUUID().toString() ;
		
		// Walks the list from last to first: with three entries, i = 1, 2, 3 reads indexes 2, 1,
		// 0. Each entry is a path relative to resourcePath, and all of them are unpacked into the
		// same work folder.
		for(int i=1; i < zipFileList.size() +1; i++){
			String filePath = (String)zipFileList.get(zipFileList.size() - i);
			String webZipPath = this.resourcePath + filePath;
			ZipUtils.unZipFile(webZipPath, targetPath + File.separatorChar,true);
		}

		// Zips the merged folder into a sibling named <folder>.zip and keeps the checksum that
		// ZipUtils returns. This must run before the folder is deleted on the next step.
		String checkSum = ZipUtils.CheckSumCreateZipFile(targetPath, targetPath + ".zip");
		
		// 압축 해제한 임시 디렉토리 삭제
		FileUtil.deleteTempFile(targetPath);
		
		// Callers read the result by the keys "checkSum" and "targetFile". The zip itself stays on
		// disk.
		Map map = new HashMap();
		map.put("checkSum", checkSum);
		map.put("targetFile", targetPath + ".zip");
		
		return map;	
	}
	
	/** 
	 * 입력된 파일을 다운받을 수 있게 처리하는 메소드
	 * @param request
	 * @param response
	 * @param targetFile
	 * @param fileName
	 * @param fileType
	 * @param fileDel
	 * @param checkSum
	 * @return
	 * @throws IOException
	 */
    public boolean fileDown(HttpServletRequest request,HttpServletResponse response,
 		   String targetFile, String fileName, String fileType, boolean fileDel,String checkSum) throws IOException{
 	   
 	   // Set only when the client drops the connection mid-transfer. It is turned into an
 	   // exception after cleanup, rather than returned as false.
 	   boolean userAbort = false;		
 							// 사용자가 다운로드를 취소했는지의 여부를 판단함
        boolean result = false;			// 다운로드의 성공/실패 여부를 판단
        
        InputStream fis = null;
        ServletOutputStream stream = null;
        
        File file = new File(targetFile);
        
    	// The MIME subtype is taken verbatim from fileType, so "zip" gives "application/zip". This
    	// header is set even when the file turns out not to exist.
    	response.setHeader("Content-Type", "application/"+fileType);
    	
    	      	
    	//한국어 지원
    	if(fileName==null || "".equals(fileName)){
    		fileName = file.getName();
    	}
    	// URL-encodes the name as UTF-8, so non-ASCII characters become %XX escapes and spaces
    	// become '+'; for example, "a b.zip" becomes "a+b.zip". The result is pure ASCII, so the
    	// later byte re-decoding leaves it unchanged.
    	fileName = URLEncoder.encode(fileName, "UTF-8");

    	
        if(file.exists()){		
        	String userAgent = request.getHeader("User-Agent");
        	if(userAgent == null) userAgent = "";
        	
        	// The "attachment;" form is used only when the User-Agent contains neither "MSIE" nor
        	// "Windows". Any Windows agent, whichever browser, gets the header without
        	// "attachment".
        	if(userAgent.indexOf("MSIE") < 0  && userAgent.indexOf("Windows")<0) {			//MS IE 가 아닌 타 브라우저  
				try {
					response.setHeader("Content-Disposition", "attachment; filename=\"" + new String(fileName.getBytes("UTF-8"),"8859_1") + "\"");
				} catch (UnsupportedEncodingException e) {
					if(logger.isDebugEnabled()){
						e.printStackTrace();
					}
				}
            } else{
        			try {
						response.setHeader("Content-Disposition", "filename=\"" + new String(fileName.getBytes("EUC-KR"),"8859_1") + "\"");
					} catch (UnsupportedEncodingException e) {
						if(logger.isDebugEnabled()){
							e.printStackTrace();
        		}
        			}
        		
        	}
        	
        	// An ETag is sent only for a non-empty checksum.
        	if(checkSum!=null && !"".equals(checkSum)){
              	response.setHeader("ETag", checkSum);
        	}
        	response.setContentLength((int) file.length());

        	
            try {
            	stream = response.getOutputStream();
            	
            	if(file.exists()) {
                   fis = new FileInputStream(file);
                   // Copies the file to the response in chunks of up to 2048 bytes until read
                   // returns -1.
                   byte[] buf = new byte[2048];
                   int bytes_read;
                   
                   while((bytes_read = fis.read(buf)) != -1){
                      stream.write(buf, 0, bytes_read);                	   
                   }
                }
                stream.flush();

                result = true;
                
            } catch(IOException ie) {
 				// A user abort is recognised by comparing class-name strings. Only Tomcat's
 				// ClientAbortException counts; any other IOException leaves result false.
 				if(ie.getClass().getName().equals("org.apache.catalina.connector.ClientAbortException"))
 					userAbort = true;
 				else{
 					logger.debug("파일전송 중 IOException");
 					result = false;		// 예외상황일 때는 false 리턴
 				}
            } catch (Exception e) {
            	// Any other exception is only logged at debug level, and the method then returns
            	// false.
            	logger.debug(e.getMessage());
            } finally {
                // Both streams are closed whatever happened, and errors on close are ignored.
                try { if(stream != null) stream.close(); stream = null; }
                catch(IOException ie) {}
                
                try { if(fis != null) fis.close(); fis = null; }
                catch(IOException ie) {}
                
                // Deletion happens after success, failure or abort alike, so a file marked fileDel
                // is removed even when the client never received it.
                if(fileDel){								//전송한 파일을 삭제시킬 경우
                	if(file.exists()){
                		boolean del = file.delete();
                		logger.debug("전송한 파일 삭제 여부 : "+del);
                	}
                }
            }
        }else{
        	result = false;
        }

        // The method reaches this point only after the finally block has closed the streams and
        // done any deletion.
        if(userAbort){
        	throw new IOException("사용자 취소로 인한 IOException");
        }
        		
        return result;
    }
	
	 /**
	  * Writes the upload to the given path, creating missing parent folders first, and returns
	  * only the last name segment: "/data/a/b.png" gives "b.png". It returns null for a null or
	  * empty upload and when the transfer fails. Failures are printed, not rethrown.
	  */
	 public String saveFile(MultipartFile sourcefile, String fileName) {
			if (sourcefile == null || sourcefile.isEmpty()) {
				return null;
			}
			File file = new File(fileName);
			file.getAbsoluteFile().getParentFile().mkdirs();
			try {
				sourcefile.transferTo(file);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			
			return file.getName();

		}
	 public boolean deleteFilePattern(String path,String namePattern){
			File file = new File(path);
			// namePattern is used as a regular expression, not as literal text, and matching
			// ignores case. For example, "img_1" matches "IMG_1.png" and "img_10.jpg", and a '.'
			// in the pattern matches any character.
			String pattern = "(?i)"+namePattern+".*";
			if(file.exists()){			
				File[] files = file.listFiles();
				for( int i=0; i < files.length; i++){
					if(files[i].getName().matches(pattern)){
						files[i].delete();
					}
				}
				// Returns true whenever the path exists, even if no name matched or some deletes
				// failed.
				return true;
			}
			return false;
		}
	 
	 /**
	  * Returns false both for a missing file and for a delete that fails.
	  */
	 public boolean deleteFile(String fileName){
			File file = new File(fileName);		
			if(file.exists()){			
				return file.delete();
			}
			return false;
		}
	 public String getIconPath() {
			return iconPath;
		}
		public void setIconPath(String iconPath) {
			this.iconPath = iconPath;
		}
		public String getScreenPath() {
			return screenPath;
		}
		public void setScreenPath(String screenPath) {
			this.screenPath = screenPath;
		}

		public String getRootPath() {
			return rootPath;
		}
		public void setRootPath(String rootPath) {
			this.rootPath = rootPath;
		}
		public String getWebPath() {
			return webPath;
		}
		public void setWebPath(String webPath) {
			this.webPath = webPath;
		}
		
}
