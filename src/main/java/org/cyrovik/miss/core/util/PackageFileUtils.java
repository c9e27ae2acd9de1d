/*
 * Reads package identity from Android and iOS app archives. The APK path reads manifest metadata
 * through ApkParser. The IPA path opens the archive as a zip and parses the bundle's Info.plist as
 * a binary property list. Both return a raw Map with packageId and packageVersion, plus
 * packageVersionCode for APKs, or null when reading fails.
 */
package org.cyrovik.miss.core.util;

import com.dd.plist.BinaryPropertyListParser;
import com.dd.plist.NSDictionary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.dongliu.apk.parser.ApkParser;
import net.dongliu.apk.parser.bean.ApkMeta;

public class PackageFileUtils {
	
	public static Map findPackageNameFromAPK (String targetFilePath){
		
		Map resultMap = null;
		
		ApkParser apkParser = null;
		ApkMeta apkMeta = null;
		
		try {
			//*.apk
			apkParser = new ApkParser(new File(targetFilePath));
			apkMeta = apkParser.getApkMeta();
			resultMap = new HashMap();
			// Appending "" turns a null name or version into the text "null" instead of a null
			// value.
			resultMap.put("packageId", apkMeta.getPackageName()+"");
			resultMap.put("packageVersion", apkMeta.getVersionName() + "");
			// The version code goes through its string form to an Integer; a non-numeric or
			// out-of-range value throws NumberFormatException, which is not caught here.
			resultMap.put("packageVersionCode", Integer.parseInt(apkMeta.getVersionCode() + ""));
		} catch (IOException e) {
			// On IOException the trace is printed and resultMap stays null.
			e.printStackTrace();
		} finally {
			if(apkParser != null) {
				try {
					apkParser.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resultMap;
	}
	
	
	
	
	public static Map findPackageNameFromIPA (String targetFilePath){
		Map resultMap = null;
		
		ZipFile file = null;
		try {
			file = new ZipFile(targetFilePath);
			Enumeration<? extends ZipEntry> e = file.entries();
			while (e.hasMoreElements())
			{
				ZipEntry ze = null;
				// Scans until a match is found; if none matches, nextElement throws after the last
				// entry, the generic catch takes it and null is returned.
				while (( ze = e.nextElement()) != null)
				{
					// Matches only an Info.plist directly inside one .app folder under Payload,
					// not deeper ones.
					if ( ze.getName().matches("Payload/[^/]+\\.app/Info\\.plist"))
					{
						// A plist that is not in binary form fails to parse here and likewise ends
						// with null.
						NSDictionary rootDict = (NSDictionary)BinaryPropertyListParser.parse(file.getInputStream(ze));
						if ((rootDict.objectForKey("CFBundleIdentifier") != null)
								&& (rootDict.objectForKey("CFBundleVersion") != null))
						{
							String pkgId = rootDict.objectForKey("CFBundleIdentifier").toString();
							String version = rootDict.objectForKey("CFBundleVersion").toString();
							resultMap = new HashMap();
							resultMap.put("packageId", pkgId);
							resultMap.put("packageVersion", version);
							break;
						}
					}
				}
				
				if ( resultMap != null)
				{
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ( file != null )
			{
				try {
					file.close();
					file = null;
				}catch(IOException e){
				}
			}
		}
		
		return resultMap;
	}
	
	
	public static void main(String[] args) {
		Map m = findPackageNameFromAPK("D:/projects/MOBP_CORE/SmartPaper_3.apk");
		System.out.println(m);
	}
}
