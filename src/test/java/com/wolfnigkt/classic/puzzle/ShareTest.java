/*
 * Checks three Share helpers: recursive deletion of a temporary folder tree, the inclusive bounds
 * of getRandom, and a save-then-read of a preference.
 */
package com.wolfnigkt.classic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.free.model.Share;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class ShareTest extends GameTestBase {

	@Test
	public void deleteFileRemovesAFolderWithItsFilesAndSubfolders() throws IOException {
		File folder = Files.createTempDirectory("share").toFile();
		File sub = new File(folder, "sub/deeper");
		assertTrue(sub.mkdirs());
		assertTrue(new File(folder, "a.png").createNewFile());
		assertTrue(new File(sub, "b.png").createNewFile());
		assertTrue(Share.deleteFile(folder));
		assertFalse(folder.exists());
		assertFalse("a missing path", Share.deleteFile(folder));
	}

	@Test
	public void getRandomStaysWithinAndReachesBothBounds() {
		boolean low = false, high = false;
		// With five possible values from 2 to 6, the chance that one bound never appears in 2000
		// draws is (4/5)^2000, so a failure at the end points to a real bound error.
		for (int i = 0; i < 2000; i++) {
			int value = Share.getRandom(2, 6);
			assertTrue(value >= 2 && value <= 6);
			low |= value == 2;
			high |= value == 6;
		}
		assertTrue(low && high);
	}

	@Test
	public void preferencesRoundTripAndAMissingKeyReadsEmpty() {
		Share.savePreferences("HighScore", "120");
		assertEquals("120", Share.readPreferences("HighScore"));
		// A key that was never saved must read as an empty string, not null.
		assertEquals("", Share.readPreferences("never saved"));
	}
}
