/*
 * Stand-in for the host platform: data access to one entity over the in-memory tables of DB.
 * Rows go in and come out as copies. A query keeps only the selected properties (a dotted path
 * keeps its first segment, the whole reference); load of whole rows keeps them all. A filter on a
 * property that the entity's rows don't have throws, as an unknown column would.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return query(selectProperties, filters, null, -1);
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters, String orderBy) {
        return query(selectProperties, filters, orderBy, -1);
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters, String orderBy, int top) {
        Stream<DynamicObject> rows = select(filters);
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            String[] order = orderBy.trim().split("\\s+");
            Comparator<DynamicObject> comparator = (a, b) -> QFilter.compare(a.get(order[0]), b.get(order[0]));
            rows = rows.sorted(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? comparator.reversed() : comparator);
        }
        if (top >= 0) {
            rows = rows.limit(top);
        }
        Set<String> fields = fields(selectProperties);
        return rows.map(row -> row.copy(fields)).toArray(DynamicObject[]::new);
    }

    public DynamicObject[] load(String selectProperties, QFilter[] filters) {
        return query(selectProperties, filters);
    }

    public DynamicObject queryOne(String selectProperties, QFilter filter) {
        return queryOne(selectProperties, filter == null ? null : filter.toArray());
    }

    public DynamicObject queryOne(String selectProperties, QFilter[] filters) {
        DynamicObject[] rows = query(selectProperties, filters, null, 1);
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject queryOriginalOne(String selectProperties, QFilter[] filters) {
        return queryOne(selectProperties, filters);
    }

    public DynamicObjectCollection queryOriginalCollection(String selectProperties, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.addAll(Arrays.asList(query(selectProperties, filters)));
        return rows;
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return select(filters).map(row -> row.copy(null)).toArray(DynamicObject[]::new);
    }

    public boolean isExists(QFilter filter) {
        return select(filter.toArray()).findAny().isPresent();
    }

    /**
     * Writes copies of the rows: a row with the id of a stored row updates the properties it
     * carries, any other is added; a row without an id gets a new one first.
     */
    public void save(DynamicObject[] dataEntities) {
        // Rows are written into DB's in-memory table while holding the DB.class lock, not to a
        // database, and there is no transaction to roll back.
        synchronized (DB.class) {
            List<DynamicObject> table = DB.table(entityName);
            for (DynamicObject dataEntity : dataEntities) {
                Object pk = dataEntity.getPkValue();
                if (pk == null || "".equals(pk) || pk instanceof Number && ((Number) pk).longValue() == 0L) {
                    dataEntity.set("id", DB.genGlobalLongId());
                }
                // Each property the saved row carries is added to the entity's schema, so saving a
                // new property adds a column; a database table's columns are fixed, and it rejects
                // an unknown one.
                dataEntity.getDynamicObjectType().getProperties().forEach(prop ->
                        DB.schema(entityName).addProperty(prop.getName(), prop.getAlias().isEmpty()));
                DynamicObject stored = table.stream()
                        .filter(row -> QFilter.compare(row.getPkValue(), dataEntity.getPkValue()) == 0)
                        .findFirst().orElse(null);
                if (stored == null) {
                    stored = new DynamicObject(DB.schema(entityName).copy());
                    table.add(stored);
                }
                DynamicObject target = stored;
                dataEntity.getDynamicObjectType().getProperties().forEach(prop ->
                        target.set(prop.getName(), DynamicObject.copyValue(dataEntity.get(prop.getName()))));
            }
        }
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(DB.schema(entityName).copy());
    }

    private Stream<DynamicObject> select(QFilter[] filters) {
        synchronized (DB.class) {
            List<DynamicObject> table = DB.table(entityName);
            List<QFilter> filterList = filters == null ? Collections.emptyList()
                    : Arrays.stream(filters).filter(Objects::nonNull).collect(Collectors.toList());
            // The unknown-property check runs only when the table has rows, so on an empty table
            // such a filter returns nothing instead of throwing; a database rejects an unknown
            // column whether or not the table has rows.
            if (!table.isEmpty()) {
                filterList.stream().flatMap(filter -> filter.properties().stream())
                        .map(prop -> prop.split("\\.")[0])
                        .filter(prop -> !DB.schema(entityName).getProperties().containsKey(prop))
                        .findFirst().ifPresent(prop -> {
                            throw new KDException(new ErrorCode("", entityName + " has no property " + prop));
                        });
            }
            return table.stream().filter(row -> filterList.stream().allMatch(filter -> filter.test(row)))
                    .collect(Collectors.toList()).stream();
        }
    }

    private static Set<String> fields(String selectProperties) {
        return Arrays.stream(selectProperties.split(",")).map(String::trim).filter(field -> !field.isEmpty())
                .map(field -> field.split("\\.")[0]).collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
