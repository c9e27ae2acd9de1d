package org.cyrovik.miss.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.cyrovik.miss.core.repository.FileRepository;

/**
 * @title  : ZipUtils.java
 * @content: 압축 해제 및 체크섬을 포함한 압축 파일 생성
 */
public class ZipUtils {

	/**
	 * @title     : unZipFile
	 * @content   : zip 파일을 대상 디렉토리에 압축 해제
	 * @param zipPath 압축 파일 경로
	 * @param targetDir 압축을 풀 디렉토리
	 * @param overwrite 이미 있는 파일을 덮어쓸지 여부
	 * @throws IOException
	 */
	public static void unZipFile(String zipPath, String targetDir, boolean overwrite) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(targetDir, entry.getName());
				// Rejects entries that resolve outside targetDir, such as "../x". The added
				// separator also keeps a sibling like "targetDir2" from matching.
				if (!file.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
					throw new IOException("Zip entry outside the target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else if (overwrite || !file.exists()) {
					// Entries can arrive before, or without, their directory entries.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						// Reads only the current entry, because the stream ends at the entry
						// boundary.
						copy(in, out);
					} finally {
						out.close();
					}
				}
			}
		} finally {
			in.close();
		}
	}

	/**
	 * @title     : CheckSumCreateZipFile
	 * @content   : 디렉토리를 압축하고 생성된 zip 파일의 MD5 체크섬(hex)을 리턴
	 * @param sourceDir 압축할 디렉토리
	 * @param zipPath 생성할 zip 파일 경로
	 * @throws Exception
	 */
	public static String CheckSumCreateZipFile(String sourceDir, String zipPath) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// The digest sees the bytes as they are written to the file, so the result is the MD5 of
		// the whole zip.
		ZipOutputStream out = new ZipOutputStream(new DigestOutputStream(new FileOutputStream(zipPath), digest));
		try {
			addEntries(out, new File(sourceDir), "");
		} finally {
			// Must close before digesting: the central directory is written on close and must be
			// counted.
			out.close();
		}
		return FileRepository.convertToHex(digest.digest());
	}

	private static void addEntries(ZipOutputStream out, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		// listFiles returns null for a non-directory or on an I/O error; then nothing is added.
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = prefix + file.getName();
			if (file.isDirectory()) {
				// Directory entries end in "/", which keeps empty directories.
				out.putNextEntry(new ZipEntry(name + "/"));
				out.closeEntry();
				addEntries(out, file, name + "/");
			} else {
				out.putNextEntry(new ZipEntry(name));
				InputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[2048];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
	}
}
