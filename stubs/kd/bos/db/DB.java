/*
 * Stand-in for the host platform: the database. It hands out global ids and holds the in-memory
 * tables, one list of rows per entity name, with the properties that rows of each entity have.
 */
package kd.bos.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.dataentity.entity.DynamicObject;

public class DB {

    private static final AtomicLong GLOBAL_ID = new AtomicLong(2000000000000000000L);

    private static final Map<String, List<DynamicObject>> TABLES = new LinkedHashMap<>(16);

    private static final Map<String, DynamicObjectType> SCHEMAS = new LinkedHashMap<>(16);

    private DB() {
    }

    public static long genGlobalLongId() {
        return GLOBAL_ID.incrementAndGet();
    }

    /**
     * The live rows of an entity.
     */
    public static synchronized List<DynamicObject> table(String entityName) {
        return TABLES.computeIfAbsent(entityName, name -> new ArrayList<>(16));
    }

    /**
     * The live type that knows every property stored rows of the entity have had.
     */
    public static synchronized DynamicObjectType schema(String entityName) {
        return SCHEMAS.computeIfAbsent(entityName, DynamicObjectType::new);
    }

    public static synchronized Set<String> tableNames() {
        return new LinkedHashSet<>(TABLES.keySet());
    }

    /**
     * Empties the database, as a fresh host would start.
     */
    public static synchronized void reset() {
        TABLES.clear();
        SCHEMAS.clear();
    }
}
