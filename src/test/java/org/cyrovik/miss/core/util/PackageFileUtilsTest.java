/*
 * Reads package id and version from Android and iOS packages. A real sample.apk is read from the
 * test resources. The IPA is built on the fly as a zip holding binary property lists. Its
 * framework Info.plist comes before the app's own, so the test shows the app-level plist is the
 * one read. A path with no file yields null from both readers.
 */
package org.cyrovik.miss.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.dd.plist.BinaryPropertyListWriter;
import com.dd.plist.NSDictionary;

public class PackageFileUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheApkManifest() throws Exception {
		// The APK is a resource next to this test class, converted to a file path because the
		// reader takes a path.
		String apk = new File(getClass().getResource("sample.apk").toURI()).getPath();

		Map result = PackageFileUtils.findPackageNameFromAPK(apk);

		assertEquals("org.cyrovik.miss.sample", result.get("packageId"));
		assertEquals("1.2.3", result.get("packageVersion"));
		// The version code is compared with boxed 7, so it must be returned as an Integer.
		assertEquals(7, result.get("packageVersionCode"));
	}

	@Test
	public void readsTheIpaInfoPlist() throws Exception {
		NSDictionary info = new NSDictionary();
		info.put("CFBundleIdentifier", "org.cyrovik.miss.ios");
		info.put("CFBundleVersion", "4.5");
		File ipa = folder.newFile("sample.ipa");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ipa));
		out.putNextEntry(new ZipEntry("Payload/Sample.app/icon.png"));
		out.closeEntry();
		NSDictionary framework = new NSDictionary();
		framework.put("CFBundleIdentifier", "org.cyrovik.miss.framework");
		framework.put("CFBundleVersion", "9.9");
		// This nested plist comes first in the zip and carries different values. The asserted id
		// and version must come from the app's own Info.plist instead.
		out.putNextEntry(new ZipEntry("Payload/Sample.app/Frameworks/Lib.framework/Info.plist"));
		out.write(BinaryPropertyListWriter.writeToArray(framework));
		out.closeEntry();
		out.putNextEntry(new ZipEntry("Payload/Sample.app/Info.plist"));
		out.write(BinaryPropertyListWriter.writeToArray(info));
		out.closeEntry();
		// The stream is closed before reading, so the zip's central directory is written.
		out.close();

		Map result = PackageFileUtils.findPackageNameFromIPA(ipa.getPath());

		assertEquals("org.cyrovik.miss.ios", result.get("packageId"));
		assertEquals("4.5", result.get("packageVersion"));
	}

	@Test
	public void unreadablePackagesGiveNull() throws Exception {
		String missing = folder.getRoot() + "/none";
		// A missing file gives null from both readers rather than an exception.
		assertNull(PackageFileUtils.findPackageNameFromAPK(missing));
		assertNull(PackageFileUtils.findPackageNameFromIPA(missing));
	}
}
