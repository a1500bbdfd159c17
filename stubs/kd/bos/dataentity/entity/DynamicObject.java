/*
 * Stand-in for the host platform: one data row. Values are kept by property name. A dotted path
 * reads through references: a reference holds a DynamicObject, or a bare id that answers only
 * "id". The typed getters convert the way a database column would.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {

    private final DynamicObjectType type;

    private final Map<String, Object> values = new LinkedHashMap<>(16);

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        int dot = name.indexOf('.');
        if (dot < 0) {
            return null;
        }
        Object ref = values.get(name.substring(0, dot));
        String rest = name.substring(dot + 1);
        if (ref instanceof DynamicObject) {
            return ((DynamicObject) ref).get(rest);
        }
        return ref != null && !(ref instanceof Collection) && "id".equals(rest) ? ref : null;
    }

    public void set(String name, Object value) {
        type.addProperty(name, value instanceof DynamicObjectCollection);
        values.put(name, value);
    }

    public Object getPkValue() {
        return get("id");
    }

    public long getLong(String name) {
        Object value = unwrap(get(name));
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        String text = value == null ? "" : value.toString().trim();
        return text.isEmpty() ? 0L : new BigDecimal(text).longValue();
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public String getString(String name) {
        Object value = unwrap(get(name));
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String name) {
        Object value = unwrap(get(name));
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && ("1".equals(value.toString().trim()) || "true".equalsIgnoreCase(value.toString().trim()));
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    /**
     * The live collection under the name; an absent one is created empty and kept.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        DynamicObjectCollection collection = new DynamicObjectCollection(new DynamicObjectType(name));
        set(name, collection);
        return collection;
    }

    /**
     * A deep copy holding only the given properties, or all of them when fields is null; the copy
     * has its own type that knows only what it holds.
     */
    public DynamicObject copy(Collection<String> fields) {
        DynamicObjectType copyType = fields == null ? type.copy() : new DynamicObjectType(type.getName());
        DynamicObject copy = new DynamicObject(copyType);
        if (fields != null) {
            fields.stream().filter(type.getProperties()::containsKey).forEach(field -> copyType.addProperty(field,
                    type.getProperties().get(field).getAlias().isEmpty()));
        }
        values.forEach((name, value) -> {
            if (fields == null || fields.contains(name)) {
                copy.values.put(name, copyValue(value));
            }
        });
        return copy;
    }

    public static Object copyValue(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).copy(null);
        }
        if (value instanceof DynamicObjectCollection) {
            return ((DynamicObjectCollection) value).copy();
        }
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }

    /**
     * A reference reads as its id, a localized text as its text.
     */
    private static Object unwrap(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        return value instanceof LocaleString ? ((LocaleString) value).getLocaleValue() : value;
    }
}
