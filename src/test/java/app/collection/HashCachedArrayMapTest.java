/*
 * Checks that the hashCode of HashCachedArrayMap follows every change made by put, setValueAt and
 * removeAt. Each result is compared with a HashMap holding the same entries, whose hashCode the
 * Map contract fixes as the sum of its entry hashes.
 */
package app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import org.junit.Test;

public class HashCachedArrayMapTest {

    @Test
    public void everyChangeDropsTheCachedHash() {
        HashCachedArrayMap map = new HashCachedArrayMap();
        map.put("a", 1);
        int first = map.hashCode();
        map.put("b", 2);
        HashMap<Object, Object> same = new HashMap<>();
        same.put("a", 1);
        same.put("b", 2);
        // The first hash was taken with one entry, so a hash kept from then would still equal it
        // here.
        assertNotEquals(first, map.hashCode());
        assertEquals(same.hashCode(), map.hashCode());
        map.setValueAt(map.indexOfKey("b"), 3);
        same.put("b", 3);
        assertEquals(same.hashCode(), map.hashCode());
        map.removeAt(map.indexOfKey("a"));
        same.remove("a");
        assertEquals(same.hashCode(), map.hashCode());
    }
}
