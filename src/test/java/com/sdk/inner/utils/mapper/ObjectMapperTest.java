/*
 * Checks that ObjectMapper turns loosely typed map data, such as doubles, strings, lists and
 * index-keyed maps, into the declared types of Bean and Child fields, including nested beans,
 * arrays, lists and maps of beans or of lists. The helper map builds a HashMap from alternating
 * keys and values, and bean maps it onto a new Bean, so each assertion pins one conversion rule.
 * The last test covers the list helpers mapMapsToList, mapObjects and mapSingle.
 */
package com.sdk.inner.utils.mapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ObjectMapperTest {

    /**
     * Nested target type; tests reach it through a single field, a map value, a list element and
     * an array slot, so each path must convert its id and level alike.
     */
    public static class Child {
        public String id;
        public int level;
        public void setId(String id) { this.id = id; }
        public void setLevel(int level) { this.level = level; }
    }

    public static class Bean {
        /**
         * Starts at -1 rather than 0, so the check that a null count gives 0 shows that the mapper
         * wrote the field instead of leaving the initial value.
         */
        public int count = -1;
        public String name;
        public boolean active;
        public float[] position;
        public List<String> tags;
        public Map<String, Integer> scores;
        public Map<String, Child> childMap;
        public Child child;
        public List<Child> children;
        public Child[] slots;
        public Map<String, List<Integer>> dailyScores;
        public void setCount(int count) { this.count = count; }
        public void setName(String name) { this.name = name; }
        public void setActive(boolean active) { this.active = active; }
        public void setPosition(float[] position) { this.position = position; }
        public void setTags(List<String> tags) { this.tags = tags; }
        public void setScores(Map<String, Integer> scores) { this.scores = scores; }
        public void setChildMap(Map<String, Child> childMap) { this.childMap = childMap; }
        public void setChild(Child child) { this.child = child; }
        public void setChildren(List<Child> children) { this.children = children; }
        public void setSlots(Child[] slots) { this.slots = slots; }
        public void setDailyScores(Map<String, List<Integer>> dailyScores) { this.dailyScores = dailyScores; }
    }

    /**
     * Even positions are keys and odd positions their values, e.g. map("a", 1, "b", 2) gives {a=1,
     * b=2}; an odd count of arguments makes keysAndValues[i + 1] run past the end, and a repeated
     * key keeps its last value.
     */
    private static Map<Object, Object> map(Object... keysAndValues) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Each call uses a new ObjectMapper, so no state carries over between assertions.
     */
    private static Bean bean(Object... keysAndValues) throws Exception {
        return new ObjectMapper<Bean>().mapToObject(map(keysAndValues), Bean.class);
    }

    @Test
    public void simpleValuesAreConverted() throws Exception {
        // The double 3.0 must become the int 3 and the string "true" a boolean, while "unknown"
        // matches no field and must be skipped without an exception.
        Bean b = bean("count", 3.0, "name", "Ann", "active", "true", "unknown", 1);
        assertEquals(3, b.count);
        assertEquals("Ann", b.name);
        assertTrue(b.active);
        // The padded string " 17 " must still parse to 17, and the integer 42 must become the
        // string "42" for a String field.
        b = bean("count", " 17 ", "name", 42, "active", false);
        assertEquals(17, b.count);
        assertEquals("42", b.name);
        assertFalse(b.active);

        assertEquals(0, bean("count", null).count);
        assertNull(new ObjectMapper<Bean>().mapToObject(null, Bean.class));
    }

    @Test
    public void arraysFromListOrMap() throws Exception {
        // A delta of 0f demands exact float values after each double is narrowed.
        assertArrayEquals(new float[] {1.5f, 2f, 3.25f},
                bean("position", Arrays.asList(1.5, 2.0, 3.25)).position, 0f);
        // A map keyed by the string indexes "0" and "1" is accepted in place of a list for an
        // array field.
        assertArrayEquals(new float[] {1.5f, 2.5f},
                bean("position", map("0", 1.5, "1", 2.5)).position, 0f);
        // With only index "1" given, the array still has length 2 and the unset slot 0 keeps 0f.
        assertArrayEquals(new float[] {0f, 2.5f},
                bean("position", map("1", 2.5)).position, 0f);
        // The level values 3.0 and "1" show that elements of an object array get the same
        // per-field conversion as a top-level bean.
        Child[] slots = bean("slots", Arrays.asList(map("id", "bomb", "level", 3.0), map("id", "shield", "level", "1"))).slots;
        assertEquals(2, slots.length);
        assertEquals("bomb", slots[0].id);
        assertEquals(3, slots[0].level);
        assertEquals("shield", slots[1].id);
        assertEquals(1, slots[1].level);
    }

    @Test
    public void listsMapsAndNestedBeans() throws Exception {
        Bean b = bean("tags", Arrays.asList("a", 2.0),
                "scores", map("x", 5.0, "y", "7"),
                "childMap", map("k", map("id", "m", "level", "4")),
                "child", map("id", "c1", "level", 2.0),
                "children", Arrays.asList(map("id", "k1", "level", "1"), map("id", "k2")));
        // The double 2.0 becomes "2.0", not "2", when a List<String> needs a string.
        assertEquals(Arrays.asList("a", "2.0"), b.tags);
        assertEquals(Integer.valueOf(5), b.scores.get("x"));
        assertEquals(Integer.valueOf(7), b.scores.get("y"));
        // Element types come from the nested generic parameter: "5" and 6.0 both become Integers 5
        // and 6 inside each list.
        Map<String, List<Integer>> daily = bean("dailyScores",
                map("mon", Arrays.asList("5", 6.0), "tue", Arrays.asList(9))).dailyScores;
        assertEquals(Arrays.asList(5, 6), daily.get("mon"));
        assertEquals(Arrays.asList(9), daily.get("tue"));
        assertEquals("m", b.childMap.get("k").id);
        assertEquals(4, b.childMap.get("k").level);
        assertEquals("c1", b.child.id);
        assertEquals(2, b.child.level);
        assertEquals(2, b.children.size());
        assertEquals("k1", b.children.get(0).id);
        assertEquals(1, b.children.get(0).level);
        assertEquals("k2", b.children.get(1).id);
        // The second child's map has no level, so the int keeps its default 0.
        assertEquals(0, b.children.get(1).level);
        // A single value for a list field is wrapped as a one-element list.
        assertEquals(Arrays.asList("solo"), bean("tags", "solo").tags);
        // A list offered for a map field leaves the field null instead of failing, and an empty
        // string does the same for a bean field.
        assertNull(bean("scores", Arrays.asList(1)).scores);
        assertNull(bean("child", "").child);
        // A null value leaves an array, list or map field null.
        b = bean("position", null, "slots", null, "tags", null, "children", null, "scores", null);
        assertTrue(b.position == null && b.slots == null && b.tags == null && b.children == null && b.scores == null);
    }

    @Test
    public void listHelpers() throws Exception {
        List<Map<Object, Object>> maps = Arrays.asList(map("id", "a", "level", 1.0), map("id", "b"));
        List<Child> children = new ObjectMapper<Child>().mapMapsToList(maps, Child.class);
        assertEquals(2, children.size());
        assertEquals("a", children.get(0).id);
        assertEquals(1, children.get(0).level);
        assertEquals("b", children.get(1).id);
        // Each element is converted to Integer on its own: 1.0 to 1, "2" to 2 and 3L to 3.
        List<Object> ints = new ObjectMapper<Object>().mapObjects(Arrays.asList(1.0, "2", 3L), Integer.class);
        assertEquals(Arrays.<Object>asList(1, 2, 3), ints);
        // 9007199254740993 is 2^53 + 1, which a double cannot hold exactly, so this checks the
        // string is parsed straight to a Long; mapSingle returns a one-element list.
        assertEquals(Arrays.<Object>asList(9007199254740993L),
                new ObjectMapper<Object>().mapSingle("9007199254740993", Long.class));
        // A primitive class such as boolean.class is accepted as the target type.
        assertEquals(Arrays.<Object>asList(true), new ObjectMapper<Object>().mapSingle("true", boolean.class));
    }
}
