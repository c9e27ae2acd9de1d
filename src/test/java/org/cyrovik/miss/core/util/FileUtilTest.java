/*
 * Checks the FileUtil helpers. Upload and name checks are tested on their own. A copy and a move
 * into directories that do not yet exist are then followed by deleting those directories and a
 * missing file. The save directory is built from today's date and the user name.
 */
package org.cyrovik.miss.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uploadAndNameChecks() {
		// The extension check ignores case and reads the last extension, so "a.b.ipa" passes.
		assertTrue(FileUtil.uploadFileCheck("app.APK"));
		assertTrue(FileUtil.uploadFileCheck("a.b.ipa"));
		assertFalse(FileUtil.uploadFileCheck("run.exe"));
		assertTrue(FileUtil.fileNameCheck("icon.png"));
		// A relative path climbing to a parent is refused, and null gives false rather than an
		// exception.
		assertFalse(FileUtil.fileNameCheck("../etc/passwd"));
		assertFalse(FileUtil.fileNameCheck(null));
	}

	@Test
	public void copyMoveAndDelete() throws Exception {
		File source = folder.newFile("source.txt");
		Files.write(source.toPath(), "data".getBytes("UTF-8"));
		String copy = folder.getRoot() + "/a/b/copy.txt";
		String moved = folder.getRoot() + "/c/moved.txt";

		assertTrue(FileUtil.copyFile(source.getPath(), copy, false));
		assertTrue(source.exists());
		assertTrue(FileUtil.copyFile(copy, moved, true));
		assertFalse(new File(copy).exists());
		assertEquals("data", new String(Files.readAllBytes(new File(moved).toPath()), "UTF-8"));

		// Removes the directory "a", which only holds the empty "b" left by the move.
		FileUtil.deleteTempFile(folder.getRoot() + "/a");
		assertFalse(new File(folder.getRoot(), "a").exists());
		FileUtil.delete(new File(folder.getRoot(), "c"));
		assertFalse(new File(moved).exists());
		// Deleting a file that no longer exists returns false.
		assertFalse(FileUtil.deleteFile(moved));
	}

	@Test
	public void saveDirectoryIsTodayAndUser() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The result is the yyyyMMdd date, then the user name, each followed by the platform
		// separator.
		assertEquals(today + File.separator + "kim" + File.separator, FileUtil.getSaveDirectory("kim"));
	}
}
