// Stand-in for Walle (com.meituan.android.walle, not served): reads the channel entry from an APK's signing block.
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The APK Signing Block (APK Signature Scheme v2) sits just before the zip's central directory: it starts and ends
 * with its size (uint64, little-endian) and ends with the magic "APK Sig Block 42"; between them are id-value pairs,
 * each a uint64 length, a uint32 id and the value. The channel writer adds a pair with id {@link #CHANNEL_BLOCK_ID}
 * whose value is a UTF-8 JSON object of strings: the channel under "channel", any extra entries beside it.
 * Any file without a readable block or without that pair answers null.
 */
public final class ChannelReader {
    /** The id under which the channel writer puts its entry (0x71777777, "wwwq" in the file's byte order). */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";

    private static final String MAGIC = "APK Sig Block 42";
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    private ChannelReader() {
    }

    /** The channel; null when the file has no channel entry. */
    public static ChannelInfo get(File apkFile) {
        Map<String, String> map = getMap(apkFile);
        if (map == null || map.get(CHANNEL_KEY) == null) {
            return null;
        }
        return new ChannelInfo(map.get(CHANNEL_KEY));
    }

    /** Every entry of the channel payload, the channel included; null when the file has none. */
    public static Map<String, String> getMap(File apkFile) {
        byte[] value = readValue(apkFile, CHANNEL_BLOCK_ID);
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(value, "UTF-8"));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    private static byte[] readValue(File apkFile, int id) {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apkFile, "r")) {
            long centralDirectory = centralDirectoryOffset(file);
            if (centralDirectory < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            long blockSize = footer.getLong(0);
            if (!MAGIC.equals(new String(magic, "US-ASCII")) || blockSize < 24 || blockSize > centralDirectory - 8
                    || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // the pairs lie between the leading size and the trailing size and magic
            ByteBuffer pairs = read(file, centralDirectory - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (pairId == id) {
                    return value;
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The central directory's offset from the End of Central Directory record, found from the file's end. */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer end = read(file, length - tail, tail);
        for (int at = tail - EOCD_SIZE; at >= 0; at--) {
            if (end.getInt(at) == EOCD_SIGNATURE && (end.getShort(at + 20) & 0xffff) == tail - EOCD_SIZE - at) {
                return end.getInt(at + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
