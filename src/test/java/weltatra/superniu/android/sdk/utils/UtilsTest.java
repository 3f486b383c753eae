/*
 * Robolectric tests that pin down the rules of the SDK's utility helpers: packet and string
 * encoding, the emptiness check, manifest meta-data lookup, named preference files and file reads
 * and writes. Before every test, setUp gives AppHelper the Robolectric application, so the helpers
 * that go through AppHelper see the same application the assertions read.
 */
package weltatra.superniu.android.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.Date;

/** The utilities' own rules. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Fresh Robolectric application for each test; setUp fills it in.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before any helper is called, so the preference check can compare a wrapper's writes
        // with this context's own SharedPreferences.
        AppHelper.setContext(context);
    }

    @Test
    public void packetRoundTripAndSignCheck() throws Exception {
        String packet = PacketCodec.encodeDefault("{\"a\":\"中文\"}");
        // The default encoding puts the one-character prefix "0" first.
        assertTrue(packet.startsWith("0"));
        assertEquals("{\"a\":\"中文\"}", PacketCodec.decodePacket("0", 0, packet));
        assertEquals("中文", PacketCodec.decodePacketToJson("0", 0, packet).getString("a"));
        // The wrong prefix makes decoding give null instead of text.
        assertNull(PacketCodec.decodePacket("1", 0, packet));
        // An empty body can't be encoded and gives null.
        assertNull(PacketCodec.encodePacket("0", 0, ""));
        String padded = PacketCodec.encodePacket("9", 3, "body");
        // For example, "body" is 4 bytes and becomes 8 Base64 characters, so the packet is 1
        // prefix + 3 padding + 8 = 12 characters long.
        assertEquals(1 + 3 + StringCodec.encodeIfNotEmpty("body").length(), padded.length());
        assertEquals("body", PacketCodec.decodePacket("9", 3, padded));
    }

    @Test
    public void stringCodecEncodesHashesAndUrlEncodes() {
        // Empty input stays empty and null stays null; neither throws.
        assertEquals("", StringCodec.encodeIfNotEmpty(""));
        assertNull(StringCodec.encodeIfNotEmpty(null));
        assertEquals("aGk=", StringCodec.encodeIfNotEmpty("hi"));
        assertEquals("hi", StringCodec.decodeString("aGk="));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringCodec.md5Lower("abc"));
        // Form encoding: a space becomes "+" and "&" becomes "%26".
        assertEquals("a+b%26c", StringCodec.toUrlEncoded("a b&c"));
        assertEquals("", StringCodec.toUrlEncoded(null));
    }

    @Test
    public void isEmptyRules() {
        assertTrue(ObjectUtils.isEmpty(null));
        assertTrue(ObjectUtils.isEmpty(""));
        // Whitespace alone does not count as empty.
        assertFalse(ObjectUtils.isEmpty(" "));
        // The epoch date and the MIN_VALUE of long and int count as empty, but 0L does not.
        assertTrue(ObjectUtils.isEmpty(new Date(0)));
        assertTrue(ObjectUtils.isEmpty(Long.MIN_VALUE));
        assertFalse(ObjectUtils.isEmpty(0L));
        assertTrue(ObjectUtils.isEmpty(Integer.MIN_VALUE));
        assertTrue(ObjectUtils.isEmpty(Collections.emptyList()));
        assertTrue(ObjectUtils.isEmpty(Collections.emptyMap()));
        assertTrue(ObjectUtils.isEmpty(new JSONObject()));
        // An empty array is not empty by this rule, unlike an empty collection, map or JSONObject.
        assertFalse(ObjectUtils.isEmpty(new byte[0]));
    }

    @Test
    public void manifestMetaDataStripsPrefixAndMissingKeyIsEmpty() {
        assertEquals("huawei", AppHelper.getChannel(context));
        assertEquals("appid=100200300", AppHelper.getMetaData(context, "com.huawei.hms.client.appid"));
        // A key that is absent gives "", not null.
        assertEquals("", AppHelper.getMetaData(context, "NO_SUCH_KEY"));
    }

    @Test
    public void preferencesSwitchFiles() {
        Preferences.getInstance().putString("k", "default");
        Preferences.getInstance("other").putString("k", "other");
        assertEquals("other", Preferences.getInstance("other").getString("k", ""));
        assertEquals("default", Preferences.getInstance().getString("k", ""));
        // Reads the platform file named "other" directly, so the named wrapper writes to the
        // SharedPreferences file of that name.
        assertEquals("other", context.getSharedPreferences("other", Context.MODE_PRIVATE).getString("k", ""));
    }

    @Test
    public void fileUtilsWriteReadAndEnsure() throws Exception {
        String dir = FileUtils.getFilesDirPath() + "sub" + File.separator;
        // Gives true when it creates the file, and false the second time, when the file already
        // exists.
        assertTrue(FileUtils.ensureFile(dir, "a.txt"));
        assertFalse(FileUtils.ensureFile(dir, "a.txt"));
        // Gives back the full path it wrote, and the UTF-8 text reads back unchanged.
        assertEquals(dir + "a.txt", FileUtils.writeFile("内容", dir, "a.txt"));
        assertEquals("内容", FileUtils.readFile(dir + "a.txt"));
        FileUtils.writeBytes(null, new File(dir, "a.txt"));
        // Writing null bytes leaves the file's earlier content in place.
        assertEquals("内容", FileUtils.readFile(dir + "a.txt"));
        // A missing file reads as "".
        assertEquals("", FileUtils.readFile(dir + "missing.txt"));
    }
}
