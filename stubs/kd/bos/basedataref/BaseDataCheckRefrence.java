/*
 * Stand-in for the host platform: finds the other entities in the store whose rows reference a
 * base-data record, as a reference object of that entity with that id, directly or in an entry,
 * less the entities to ignore.
 */
package kd.bos.basedataref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.BasedataEntityType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BaseDataCheckRefrence {

    private final Set<String> ignoreRefEntityIds = new HashSet<>(8);

    public Set<String> getIgnoreRefEntityIds() {
        return ignoreRefEntityIds;
    }

    public List<BaseDataRefenceKey> getAllRefs(BasedataEntityType entityType, Object pkId) {
        List<BaseDataRefenceKey> refs = new ArrayList<>(8);
        for (String entity : DB.tableNames()) {
            if (entity.equals(entityType.getName()) || ignoreRefEntityIds.contains(entity)) {
                continue;
            }
            if (Arrays.stream(new HRBaseServiceHelper(entity).loadDynamicObjectArray(new QFilter[0]))
                    .anyMatch(row -> anyValueReferences(row, entityType.getName(), pkId))) {
                refs.add(new BaseDataRefenceKey(entity));
            }
        }
        return refs;
    }

    private static boolean references(Object value, String entityName, Object pkId) {
        if (value instanceof DynamicObjectCollection) {
            return ((DynamicObjectCollection) value).stream().anyMatch(row -> anyValueReferences(row, entityName, pkId));
        }
        return value instanceof DynamicObject && entityName.equals(((DynamicObject) value).getDynamicObjectType().getName())
                && QFilter.compare(((DynamicObject) value).getPkValue(), pkId) == 0;
    }

    private static boolean anyValueReferences(DynamicObject row, String entityName, Object pkId) {
        List<String> names = new ArrayList<>(8);
        row.getDynamicObjectType().getProperties().forEach(prop -> names.add(prop.getName()));
        return names.stream().anyMatch(name -> references(row.get(name), entityName, pkId));
    }
}
