/*
 * Checks that SimpleFile gives null for an asset or file that does not exist, and reads a whole
 * file of 20000 bytes.
 */
package com.solvodor.iwds.slpt.view.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Reading low-power pictures: a missing asset or file gives null, so faces fall back. */
@RunWith(RobolectricTestRunner.class)
public class SimpleFileTest {
    @Test
    public void missingAssetOrFileReadsAsNullAndAFileReadsWhole() throws Exception {
        assertNull(SimpleFile.readFileFromAssets(RuntimeEnvironment.getApplication(), "no/such.png"));
        File file = File.createTempFile("slpt_bg", ".png");
        assertNull(SimpleFile.readFile(file.getPath() + ".missing"));
        byte[] bytes = new byte[20000];
        // The only non-zero byte is the last one, so a read that stops short changes the array.
        bytes[19999] = 7;
        Files.write(file.toPath(), bytes);
        assertArrayEquals(bytes, SimpleFile.readFile(file.getPath()));
        // Deleted at the end; an assertion that fails first leaves the temp file behind.
        file.delete();
    }
}
