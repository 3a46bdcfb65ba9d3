// Part of the Realtime Database stand-in: the value at a location when it was read. getValue
// gives Strings, Longs, Booleans, Maps and Lists (children keyed 0..n-1); the typed forms
// convert to the type a GenericTypeIndicator names (numbers, collections, objects by setters).
package com.google.firebase.database;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final List<String> path;
    private final Object node;

    DataSnapshot(List<String> path, Object node) {
        this.path = path;
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Nullable
    public Object getValue() {
        return plain(node);
    }

    @Nullable
    public <T> T getValue(GenericTypeIndicator<T> type) {
        Type t = ((ParameterizedType) type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        @SuppressWarnings("unchecked") T value = (T) convert(node, t);
        return value;
    }

    private static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> children = Tree.children(node);
        if (isArray(children)) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < children.size(); i++) {
                list.add(plain(children.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            map.put(e.getKey(), plain(e.getValue()));
        }
        return map;
    }

    /**
     * A map becomes a List here only when its keys are exactly 0..n-1, so {"0":a,"2":b} stays a
     * Map. The real database also makes a List when all keys are integers and the largest is below
     * twice their count, giving [a, null, b].
     */
    private static boolean isArray(Map<String, Object> children) {
        for (int i = 0; i < children.size(); i++) {
            if (!children.containsKey(String.valueOf(i))) {
                return false;
            }
        }
        return true;
    }

    private static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (raw == Object.class) {
            return plain(node);
        }
        if (raw == String.class) {
            return node instanceof String ? node : fail(node, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            return node instanceof Boolean ? node : fail(node, raw);
        }
        if (Number.class.isAssignableFrom(raw) || raw.isPrimitive()) {
            if (!(node instanceof Number)) {
                return fail(node, raw);
            }
            Number n = (Number) node;
            // intValue() truncates a Long outside the int range without error, where the real
            // mapper throws.
            if (raw == Integer.class || raw == int.class) {
                return n.intValue();
            }
            if (raw == Long.class || raw == long.class) {
                return n.longValue();
            }
            // Double and Float fail here, though the real mapper converts numbers to them.
            return fail(node, raw);
        }
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : Tree.children(node).entrySet()) {
                map.put(e.getKey(), convert(e.getValue(), args.length == 2 ? args[1] : Object.class));
            }
            return map;
        }
        if (List.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            Map<String, Object> children = Tree.children(node);
            if (!(node instanceof Map) || !isArray(children)) {
                return fail(node, raw);
            }
            for (int i = 0; i < children.size(); i++) {
                list.add(convert(children.get(String.valueOf(i)), args.length == 1 ? args[0] : Object.class));
            }
            return list;
        }
        if (!(node instanceof Map)) {
            return fail(node, raw);
        }
        try {
            Object bean = raw.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : Tree.children(node).entrySet()) {
                String setter = "set" + Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                // Only public setters are used, so public fields stay unset; the real mapper fills
                // them too.
                for (Method m : raw.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                        m.invoke(bean, convert(e.getValue(), m.getGenericParameterTypes()[0]));
                        break;
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize to " + raw.getName(), e);
        }
    }

    private static Object fail(Object node, Class<?> raw) {
        throw new DatabaseException("Can't convert " + node.getClass().getSimpleName() + " to " + raw.getName(), null);
    }
}
