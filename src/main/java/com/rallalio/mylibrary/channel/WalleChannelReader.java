package com.rallalio.mylibrary.channel;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the install channel that the packaging step writes into the APK Signing Block (the Walle
 * layout): an ID-value pair with id {@code 0x71777777} whose value is UTF-8 JSON such as
 * {@code {"channel":"huawei"}}.
 */
public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] SIG_BLOCK_MAGIC =
            "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private WalleChannelReader() {
    }

    /**
     * The channel of the installed APK, or null when it carries none or cannot be read.
     */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            ByteBuffer value = findIdValue(apk, CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            byte[] bytes = new byte[value.remaining()];
            value.get(bytes);
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            String channel = json.isNull("channel") ? null : json.optString("channel");
            return TextUtils.isEmpty(channel) ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The value of the pair with the given id in the APK Signing Block, or null without a block or
     * such a pair.
     */
    private static ByteBuffer findIdValue(RandomAccessFile apk, int id) throws IOException {
        long cdOffset = centralDirectoryOffset(apk);
        if (cdOffset < 32) {
            return null;
        }
        // Block footer, right before the central directory: uint64 size, then the 16-byte magic.
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!Arrays.equals(magic, SIG_BLOCK_MAGIC)) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // The size counts everything after the leading uint64 size field.
        long blockStart = cdOffset - blockSize - 8;
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || blockStart < 0) {
            return null;
        }
        ByteBuffer block = read(apk, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            return null;
        }
        // The pairs lie between the leading size and the footer.
        block.position(8);
        block.limit(block.capacity() - 24);
        while (block.remaining() >= 12) {
            long length = block.getLong();
            if (length < 4 || length > block.remaining()) {
                return null;
            }
            int pairId = block.getInt();
            int valueLength = (int) (length - 4);
            if (pairId == id) {
                ByteBuffer value = block.slice();
                value.limit(valueLength);
                return value;
            }
            block.position(block.position() + valueLength);
        }
        return null;
    }

    /**
     * Finds the End of Central Directory record, allowing for a zip comment of up to 65535 bytes,
     * and returns the central directory offset it holds, or -1 without one.
     */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(apk, fileSize - tailSize, tailSize);
        for (int commentLength = 0; commentLength <= tailSize - EOCD_MIN_SIZE; commentLength++) {
            int eocd = tailSize - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(eocd) == EOCD_SIGNATURE
                    && (tail.getShort(eocd + 20) & 0xFFFF) == commentLength) {
                return tail.getInt(eocd + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
