/*
 * Stand-in for the host platform: a query condition (property, operator, value) with nested
 * conditions joined by and/or, evaluated left to right on rows of the in-memory store. Values
 * compare as a database column would: references by their id, numbers, numeric strings and
 * booleans ("1"/"0") by value, dates by time. A path through a collection matches when any of its
 * rows does. The property "1" is the constant 1.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<Object[]> nests = new ArrayList<>(4);

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        if (filter != null) {
            nests.add(new Object[]{true, filter});
        }
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        if (filter != null) {
            nests.add(new Object[]{false, filter});
        }
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * The properties this filter and its nested filters name, less the constant "1".
     */
    public List<String> properties() {
        List<String> properties = new ArrayList<>(4);
        if (!"1".equals(property)) {
            properties.add(property);
        }
        nests.forEach(nest -> properties.addAll(((QFilter) nest[1]).properties()));
        return properties;
    }

    public boolean test(DynamicObject row) {
        boolean result = matches(row);
        for (Object[] nest : nests) {
            boolean nested = ((QFilter) nest[1]).test(row);
            result = (Boolean) nest[0] ? result && nested : result || nested;
        }
        return result;
    }

    private boolean matches(DynamicObject row) {
        List<Object> rowValues = new ArrayList<>(4);
        if ("1".equals(property)) {
            rowValues.add(1);
        } else {
            collect(row, property, rowValues);
        }
        List<?> filterValues = values();
        switch (cp) {
            case "=":
            case "in":
                return rowValues.stream().anyMatch(rowValue -> filterValues.stream().anyMatch(v -> compare(rowValue, v) == 0));
            // A null row value never equals a non-null filter value here, so "!= 5" keeps rows
            // whose value is null; in SQL, NULL <> 5 is never true.
            case "!=":
            case "<>":
            case "not in":
                return rowValues.stream().noneMatch(rowValue -> filterValues.stream().anyMatch(v -> compare(rowValue, v) == 0));
            case "<":
                return rowValues.stream().anyMatch(rowValue -> rowValue != null && compare(rowValue, value) < 0);
            case "<=":
                return rowValues.stream().anyMatch(rowValue -> rowValue != null && compare(rowValue, value) <= 0);
            case ">":
                return rowValues.stream().anyMatch(rowValue -> rowValue != null && compare(rowValue, value) > 0);
            case ">=":
                return rowValues.stream().anyMatch(rowValue -> rowValue != null && compare(rowValue, value) >= 0);
            default:
                throw new KDException(new ErrorCode("", "unsupported compare operator: " + cp));
        }
    }

    private List<?> values() {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return Collections.singletonList(value);
    }

    /**
     * Gathers the values along a dotted path, one per row where the path crosses a collection.
     */
    private static void collect(Object current, String path, List<Object> out) {
        if (current instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) current).forEach(row -> collect(row, path, out));
        } else if (path == null) {
            out.add(current);
        } else if (current instanceof DynamicObject) {
            DynamicObject row = (DynamicObject) current;
            int dot = path.indexOf('.');
            if (dot < 0 || row.getDynamicObjectType().getProperties().containsKey(path)) {
                collect(row.get(path), null, out);
            } else {
                collect(row.get(path.substring(0, dot)), path.substring(dot + 1), out);
            }
        } else {
            out.add(current != null && "id".equals(path) ? current : null);
        }
    }

    /**
     * Compares as a column would; null sorts first and equals only null.
     */
    public static int compare(Object left, Object right) {
        Object a = normalize(left);
        Object b = normalize(right);
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b);
        }
        // Values that are not numbers, booleans or dates compare with String.compareTo, so case
        // and UTF-16 code order decide; a database orders text by its column's collation instead.
        return a.toString().compareTo(b.toString());
    }

    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof LocaleString) {
            value = ((LocaleString) value).getLocaleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (value instanceof Date) {
            return BigDecimal.valueOf(((Date) value).getTime());
        }
        // A numeric string becomes a number here, so "007" equals 7 and "10" sorts after "9"; a
        // database compares a text column as text, where "10" sorts before "9".
        if (value instanceof Number || value instanceof String && ((String) value).trim().matches("-?\\d+(\\.\\d+)?")) {
            return new BigDecimal(value.toString().trim());
        }
        return value;
    }
}
