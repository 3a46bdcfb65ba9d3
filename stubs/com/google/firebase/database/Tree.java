// Part of the Realtime Database stand-in: the stored tree. A node is a String, Long, Boolean or a
// LinkedHashMap of children; empty nodes are removed, as the real database does.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Tree {
    private Tree() {
    }

    /** Splits a path at "/"; like the real database, it refuses ".", "#", "$", "[" and "]". */
    static List<String> split(String path) {
        if (path.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid Firebase Database path: " + path, null);
        }
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    static List<String> child(List<String> path, String child) {
        List<String> joined = new ArrayList<>(path);
        joined.addAll(split(child));
        return joined;
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of node with value at path; maps are copied on the way down so snapshots stay as they were. */
    static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> copy = node instanceof Map ? new LinkedHashMap<>(children(node)) : new LinkedHashMap<>();
        Object child = put(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            copy.remove(path.get(depth));
        } else {
            copy.put(path.get(depth), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    /** Java values to stored nodes: numbers to Long, lists to maps keyed 0..n-1, objects by their getters. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            // A Double is truncated to Long here, so 2.5 is stored as 2; the real database keeps
            // fractional values.
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Non-String keys are turned into text, where the real serializer throws.
                putChild(map, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(map, String.valueOf(i), list.get(i));
            }
        } else {
            // Only get-prefixed getters count; the real serializer also writes public fields and
            // is-prefixed boolean getters.
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
                        || m.isAnnotationPresent(Exclude.class) || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                if (!name.startsWith("get") || name.length() == 3) {
                    continue;
                }
                try {
                    putChild(map, Character.toLowerCase(name.charAt(3)) + name.substring(4), m.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Could not serialize " + value.getClass().getName(), e);
                }
            }
        }
        // An array ends up null here and so deletes the location, where the real serializer
        // throws.
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object node = normalize(value);
        if (node != null) {
            map.put(key, node);
        }
    }
}
