/*
 * Builds small APK files on disk, one with a signing block that carries a JSON channel payload and
 * one without. The tests point the test application's sourceDir at a file before calling
 * ChannelReader and ChannelFinder. The same payload then answers both the channel and the
 * extra-field lookups.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel comes from the Walle entry of the installed APK's signing block. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {

    /** A small APK: one zip entry, and a signing block before the central directory when a payload is given. */
    private static File apk(String channelPayload) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }
        byte[] bytes = zip.toByteArray();
        // Without a payload the plain zip is written as is, so the file has no signing block at
        // all.
        if (channelPayload != null) {
            byte[] value = channelPayload.getBytes(StandardCharsets.UTF_8);
            // Each pair is an 8-byte length, a 4-byte id and its value: the first is 8+4+8 = 20
            // bytes, the second 8+4+value bytes; for the 38-byte JSON of the first test that makes
            // 20 + 50 = 70.
            int pairs = (12 + 8) + (12 + value.length);
            // The block adds a leading size, the pairs, a trailing size and the 16-byte magic: 8 +
            // 70 + 24 = 102 bytes in the first test.
            ByteBuffer block = ByteBuffer.allocate(8 + pairs + 24).order(ByteOrder.LITTLE_ENDIAN);
            // The leading size counts everything after itself, pairs + 24, which is 94 in the
            // first test; the trailing size repeats it.
            block.putLong(pairs + 24).putLong(12).putInt(0x7109871a).putLong(0); // a signature pair comes first
            block.putLong(4 + value.length).putInt(0x71777777).put(value);
            block.putLong(pairs + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteBuffer old = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // With no zip comment the end-of-central-directory record is the last 22 bytes, and
            // its central-directory offset sits 16 bytes into it, so 6 bytes before the end.
            int centralDirectory = old.getInt(bytes.length - 6);
            ByteBuffer apk = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            // The block goes between the last entry's data and the central directory, right before
            // the offset the end record names.
            apk.put(bytes, 0, centralDirectory).put(block.array()).put(bytes, centralDirectory, bytes.length - centralDirectory);
            // The copied end record still holds the old offset, so it is moved forward by the
            // block's size; without this the directory would be read from inside the block.
            apk.putInt(apk.capacity() - 6, centralDirectory + block.capacity());
            bytes = apk.array();
        }
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void theChannelAndItsExtrasComeFromTheSigningBlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reader takes the APK path from the application info, so the built file stands in for
        // the installed package.
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"1024\",\"campaign\":\"spring\"}").getPath();

        assertEquals("1024", ChannelReader.getChannel(app));
        assertEquals("spring", ChannelFinder.getExtra(app, "campaign"));
    }

    @Test
    public void anApkWithoutTheEntryHasNoChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk(null).getPath();
        // A zip with no signing block gives neither a channel nor a map, and the default passed in
        // comes back.
        assertNull(ChannelFinder.getChannel(app));
        assertNull(ChannelFinder.getChannelMap(app));
        assertEquals("7", ChannelFinder.getChannelOrDefault(app, "7"));
    }
}
