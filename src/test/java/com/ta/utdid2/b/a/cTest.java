/*
 * Checks that store c keeps one set of keys both in the app's SharedPreferences and in a file
 * under external storage. Each test writes through c, or seeds both copies directly, then reads
 * each copy back on its own through local() and external(), so the two copies are compared without
 * going through c. The construction tests seed the two copies with different stamps and assert
 * which value both copies hold once c has been built.
 */
package com.ta.utdid2.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The store kept both in SharedPreferences and in a file on external storage. */
@RunWith(RobolectricTestRunner.class)
public class cTest {

    /**
     * The same directory and name go to c and to both helpers, so the helpers open exactly the
     * copies c writes; with a mismatch every cross-copy assertion would compare unrelated stores.
     */
    private static final String DIR = ".utdid";
    private static final String NAME = "ids";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Tests default to mounted storage so the external file path is usable; the unmounted test
        // sets its own state after this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private SharedPreferences local() {
        // Mode 0 is Context.MODE_PRIVATE, and the file name matches the store's, so these reads
        // see what the store committed.
        return context.getSharedPreferences(NAME, 0);
    }

    private b external() {
        // A new d is built on each call, so every read opens the external file as it stands at
        // that moment.
        return new d(new File(Environment.getExternalStorageDirectory(), DIR).getAbsolutePath()).a(NAME, 0);
    }

    private void seed(String localValue, String stampKey, long localStamp, String externalValue, long externalStamp) {
        // Clears the preferences, then writes one value under "k" and a stamp under stampKey; the
        // next line gives the external copy its own value and stamp, and neither write goes
        // through c.
        local().edit().clear().putString("k", localValue).putLong(stampKey, localStamp).commit();
        external().a().b().a("k", externalValue).a(stampKey, externalStamp).commit();
    }

    @Test
    public void committedValuesReachBothCopiesAndRemovalLeavesBoth() {
        // In these tests the last flag false goes with stamp key "t", and true goes with "t2".
        c store = new c(context, DIR, NAME, false, false);
        store.putString("k", "v");
        store.putString("t", "refused");
        assertTrue(store.commit());
        assertEquals("v", store.getString("k"));
        assertEquals("v", local().getString("k", ""));
        assertEquals("v", external().getString("k", ""));
        // Writing a string under "t" is refused: after commit, "t" reads back as a positive long
        // stamp.
        assertTrue(local().getLong("t", 0L) > 0L);

        store.remove("k");
        store.commit();
        // Removal must reach both copies; "" is the default each read returns for a missing key.
        assertEquals("", store.getString("k"));
        assertEquals("", local().getString("k", ""));
        assertEquals("", external().getString("k", ""));
    }

    @Test
    public void newerStampWinsOnConstructionInBothDirections() {
        // Local stamp 200 is newer than external 100, so building c should copy the local value
        // out to the file.
        seed("local", "t", 200L, "external", 100L);
        new c(context, DIR, NAME, false, false);
        assertEquals("local", external().getString("k", ""));

        // Reversed: the external value wins, and its stamp 200 comes along with it.
        seed("local", "t", 100L, "external", 200L);
        new c(context, DIR, NAME, false, false);
        assertEquals("external", local().getString("k", ""));
        assertEquals(200L, local().getLong("t", 0L));
    }

    @Test
    public void secondStampKeepsTheEarlierCopyInBothDirections() {
        // With the last flag true the lower "t2" stamp wins: local 100 beats external 200, and the
        // next case reverses this.
        seed("local", "t2", 100L, "external", 200L);
        new c(context, DIR, NAME, false, true);
        assertEquals("local", external().getString("k", ""));

        seed("local", "t2", 200L, "external", 100L);
        new c(context, DIR, NAME, false, true);
        assertEquals("external", local().getString("k", ""));
    }

    @Test
    public void externalFileRewrittenWhenItNoLongerStandsAsWritten() {
        c store = new c(context, DIR, NAME, false, false);
        store.putString("k", "v");
        store.commit();
        File file = new File(new File(Environment.getExternalStorageDirectory(), DIR), NAME);
        // The file is deleted behind the store's back; the next read through the store is expected
        // to write it again with the current value.
        assertTrue(file.delete());
        assertEquals("v", store.getString("k"));
        assertEquals("v", external().getString("k", ""));
    }

    @Test
    public void unmountedStorageWorksFromPreferencesAlone() {
        // When storage is unmounted, commit must still succeed, and reads come from the
        // preferences alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        c store = new c(context, DIR, NAME, false, false);
        store.putString("k", "only local");
        assertTrue(store.commit());
        assertEquals("only local", store.getString("k"));
        assertEquals("only local", local().getString("k", ""));
    }
}
