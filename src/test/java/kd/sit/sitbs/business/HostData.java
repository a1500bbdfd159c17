package kd.sit.sitbs.business;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Seeds rows into the stand-in store, as the host's database would hold them.
 */
public final class HostData {

    private HostData() {
    }

    /**
     * A new row of the entity, not saved, with the given property/value pairs; a value given as a
     * DynamicObject[] fills the entry or multi-base-data collection of that name.
     */
    public static DynamicObject row(String entity, Object... pairs) {
        DynamicObject row = new HRBaseServiceHelper(entity).generateEmptyDynamicObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof DynamicObject[]) {
                for (DynamicObject entry : (DynamicObject[]) pairs[i + 1]) {
                    row.getDynamicObjectCollection((String) pairs[i]).add(entry);
                }
            } else {
                row.set((String) pairs[i], pairs[i + 1]);
            }
        }
        return row;
    }

    /**
     * A row saved into the store.
     */
    public static DynamicObject save(String entity, Object... pairs) {
        DynamicObject row = row(entity, pairs);
        new HRBaseServiceHelper(entity).save(new DynamicObject[]{row});
        return row;
    }

    /**
     * The rows of a multi-base-data collection holding these ids.
     */
    public static DynamicObject[] mul(Object... ids) {
        DynamicObject[] rows = new DynamicObject[ids.length];
        for (int i = 0; i < ids.length; i++) {
            rows[i] = row("mul", "fbasedataid_id", ids[i]);
        }
        return rows;
    }
}
