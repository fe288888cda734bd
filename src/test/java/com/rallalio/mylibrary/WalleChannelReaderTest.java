/*
 * Checks that `WalleChannelReader` reads a channel name from an APK signing block. A small zip
 * with a one-character comment is built in memory, then a signing block is spliced in before its
 * central directory and the end record's offset is patched. Each version is written to a temp file
 * set as the app's `sourceDir`, and the reader is pointed at it through the application context.
 */
package com.rallalio.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.rallalio.mylibrary.channel.WalleChannelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WalleChannelReaderTest {

    /** The channel pair is found past another pair in a signing block of a commented zip; none → null. */
    @Test
    public void readsChannelFromSigningBlock() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        byte[] zip = zip();
        app.getApplicationInfo().sourceDir = write(zip);
        // An unsigned zip with no signing block gives null, not an error.
        assertNull(WalleChannelReader.getChannel(app));

        byte[] json = "{\"channel\":\"huawei\"}".getBytes(StandardCharsets.UTF_8);
        // Two ID-value pairs, each a little-endian long length followed by an int ID and the
        // value. The length counts ID plus value: 12 for the 8 zero bytes, and 24 for the 20-byte
        // JSON. The total is 12+8+12+20 = 52 bytes.
        ByteBuffer pairs = le(12 + 8 + 12 + json.length)
                .putLong(12).putInt(0x7109871a).put(new byte[8])
                .putLong(4 + json.length).putInt(0x71777777).put(json);
        // The block-size field counts pairs + 8-byte trailing size + 16-byte magic: 52 + 24 = 76.
        // The whole block adds the 8-byte leading size, making 84 bytes.
        int size = pairs.capacity() + 24;
        ByteBuffer block = le(size + 8).putLong(size).put(pairs.array()).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The end-of-central-directory record is 22 bytes plus the comment. With the one-byte
        // comment "c", it starts 23 bytes from the end.
        int eocd = zip.length - 22 - 1;
        // Offset 16 inside the end record is the central directory's start offset. The block is
        // inserted right there.
        int cd = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(zip, 0, cd);
        out.write(block.array());
        out.write(zip, cd, zip.length - cd);
        byte[] signed = out.toByteArray();
        // Everything after the insert moved by 84 bytes, so the end record now sits at `eocd +
        // 84`. Its directory offset is rewritten to `cd + 84` so the reader finds the block just
        // before the directory.
        ByteBuffer.wrap(signed).order(ByteOrder.LITTLE_ENDIAN).putInt(eocd + size + 8 + 16, cd + size + 8);
        app.getApplicationInfo().sourceDir = write(signed);
        assertEquals("huawei", WalleChannelReader.getChannel(app));
    }

    private static ByteBuffer le(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The comment makes the reader locate the end record behind a non-empty comment rather than at
     * a fixed 22 bytes from the end.
     */
    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.write(new byte[]{1, 2, 3});
            z.closeEntry();
            z.setComment("c");
        }
        return bytes.toByteArray();
    }

    private static String write(byte[] data) throws Exception {
        File f = File.createTempFile("walle", ".apk");
        // Each written file is removed when the JVM exits.
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        return f.getPath();
    }
}
