/*
 * Checks CacheManager as a key-value store: plain strings, a Serializable, a list, and a value
 * with an expiry. It also checks that both accessor name pairs (getAsString/getString and
 * getObject/getAsObject) read the same entries, and that getInstance and get reach the same stored
 * data. It then exercises expiry, single removal and clear.
 */
package com.galvovex.shengliribao.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void valuesWithAndWithoutExpiryUnderBothNamingStyles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.getInstance(context);
        cache.put("quitepush_cache_", "true");
        // The cast picks the Serializable overload instead of the String one, yet getString must
        // still read the value back.
        cache.put("selectBottomID", (java.io.Serializable) "12");
        cache.put("localTabBean", new ArrayList<>(Arrays.asList("a", "b")));
        // The key joins to "splash.gifgif", the name used when reading it below. The sleep of 1100
        // ms further down expects the value, stored with 1, to have expired by then.
        cache.put("splash.gif" + "gif", "/path/splash.gif", 1);

        CacheManager same = CacheManager.get(context);
        assertEquals("true", same.getAsString("quitepush_cache_"));
        assertEquals("12", same.getString("selectBottomID"));
        assertEquals(Arrays.asList("a", "b"), same.getObject("localTabBean"));
        assertEquals(Arrays.asList("a", "b"), same.getAsObject("localTabBean"));
        assertEquals("/path/splash.gif", same.getAsString("splash.gifgif"));

        // Sleeping just past one second lets the expiring entry lapse while the entries without
        // expiry stay.
        Thread.sleep(1100);
        assertNull(same.getAsString("splash.gifgif"));
        assertEquals("true", same.getAsString("quitepush_cache_"));
        // remove reports true when an entry existed and false once it is gone.
        assertTrue(same.remove("quitepush_cache_"));
        assertFalse(same.remove("quitepush_cache_"));
        // clear drops the remaining entries as well, including the Serializable one.
        same.clear();
        assertNull(same.getString("selectBottomID"));
    }
}
