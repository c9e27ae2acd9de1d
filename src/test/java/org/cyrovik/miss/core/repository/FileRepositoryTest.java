/*
 * Tests FileRepository against a fresh temporary folder. It covers merging zips from res into one
 * checksummed zip in temp, streaming a download with headers and then deleting the file, failing
 * on a missing file, and saving, pattern-deleting and deleting attachments.
 */
package org.cyrovik.miss.core.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

public class FileRepositoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String root;
	private FileRepository repository;

	@Before
	public void setUp() {
		// A trailing separator, so each folder below is root plus a name.
		root = folder.getRoot().getPath() + File.separator;
		// Ten folder paths; these tests touch res, temp and attach.
		repository = new FileRepository(root, root + "web/", root + "app/", root + "res/", root + "cert/", root + "icon/",
				root + "screen/", root + "temp/", root + "attach/", root + "private/");
	}

	/**
	 * Writes a zip with a single entry holding the content as UTF-8.
	 */
	private void zip(String path, String entryName, String content) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path));
		out.putNextEntry(new ZipEntry(entryName));
		out.write(content.getBytes("UTF-8"));
		out.closeEntry();
		out.close();
	}

	@Test
	public void createZipAndTempDeleteMergesTheZipsWithAChecksum() throws Exception {
		zip(root + "res/a.zip", "dir/a.txt", "first");
		zip(root + "res/b.zip", "b.txt", "second");

		// Merges res/a.zip and res/b.zip; the map gives the new zip's path as targetFile and its
		// MD5 hex as checkSum.
		Map result = repository.createZipAndTempDelete(Arrays.asList("a.zip", "b.zip"), root + "temp/");

		String targetFile = (String) result.get("targetFile");
		byte[] zipBytes = Files.readAllBytes(new File(targetFile).toPath());
		// Recomputes MD5 over the whole written file to compare with the returned checksum.
		String md5 = FileRepository.convertToHex(MessageDigest.getInstance("MD5").digest(zipBytes));
		assertEquals(md5, result.get("checkSum"));
		List<String> names = new ArrayList<String>();
		ZipFile zipFile = new ZipFile(targetFile);
		for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
			names.add(entry.getName());
		}
		zipFile.close();
		// Entries from both zips, including the nested dir/a.txt, end up in the one zip.
		assertTrue(names.toString(), names.contains("dir/a.txt") && names.contains("b.txt"));
		// The working folder, named like the zip without ".zip", is gone, and temp holds only the
		// zip.
		assertFalse(new File(targetFile.substring(0, targetFile.length() - 4)).exists());
		assertEquals(1, new File(root + "temp/").list().length);
	}

	@Test
	public void fileDownWritesHeadersAndBody() throws Exception {
		File file = folder.newFile("down.zip");
		Files.write(file.toPath(), "payload".getBytes("UTF-8"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux)");
		MockHttpServletResponse response = new MockHttpServletResponse();

		// Arguments: file path, download name, type, true to delete the file once sent, and the
		// ETag value.
		assertTrue(repository.fileDown(request, response, file.getPath(), "결과.zip", "zip", true, "abc123"));

		assertEquals("application/zip", response.getHeader("Content-Type"));
		// The non-ASCII download name is sent percent-encoded as UTF-8 bytes.
		assertEquals("attachment; filename=\"%EA%B2%B0%EA%B3%BC.zip\"", response.getHeader("Content-Disposition"));
		assertEquals("abc123", response.getHeader("ETag"));
		// 7 is the byte length of "payload".
		assertEquals(7, response.getContentLength());
		assertEquals("payload", response.getContentAsString());
		// The true flag removed the file after it was sent.
		assertFalse(file.exists());
	}

	@Test
	public void fileDownOfAMissingFileFails() throws Exception {
		// A missing path returns false instead of throwing.
		assertFalse(repository.fileDown(new MockHttpServletRequest(), new MockHttpServletResponse(),
				root + "none.zip", null, "zip", false, null));
	}

	@Test
	public void saveAndDeleteFiles() throws Exception {
		String target = root + "attach/20260101/user/icon.png";
		MockMultipartFile upload = new MockMultipartFile("file", "icon.png", "image/png", new byte[] { 1, 2, 3 });

		// saveFile returns the upload's original name and creates the dated parent folders on the
		// way.
		assertEquals("icon.png", repository.saveFile(upload, target));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(target).toPath()));
		// An empty upload is not saved and returns null.
		assertEquals(null, repository.saveFile(new MockMultipartFile("file", new byte[0]), target));
		// 저장하지 못한 파일은 이름을 돌려주지 않는다 (상위 경로가 파일)
		assertEquals(null, repository.saveFile(upload, target + "/icon.png"));

		// Relative to the temporary root; the folders exist from the save above.
		folder.newFile("attach/20260101/user/ICON_2.png");
		folder.newFile("attach/20260101/user/other.png");
		// The match ignores case, so icon.png and ICON_2.png are removed and other.png stays.
		assertTrue(repository.deleteFilePattern(root + "attach/20260101/user", "icon"));
		assertEquals(Arrays.asList("other.png"), Arrays.asList(new File(root + "attach/20260101/user").list()));
		// A folder that does not exist returns false.
		assertFalse(repository.deleteFilePattern(root + "nowhere", "icon"));

		assertTrue(repository.deleteFile(root + "attach/20260101/user/other.png"));
		// Deleting the same file a second time returns false.
		assertFalse(repository.deleteFile(root + "attach/20260101/user/other.png"));
	}
}
