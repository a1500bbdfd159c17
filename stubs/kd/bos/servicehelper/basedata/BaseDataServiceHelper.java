/*
 * Stand-in for the host platform: base-data control. The use range of a record is kept as rows of
 * bd_userange (entity, dataid, useorg).
 */
package kd.bos.servicehelper.basedata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BaseDataServiceHelper {

    private BaseDataServiceHelper() {
    }

    /**
     * Makes the creating org of each preset record its only user, replacing the record's earlier
     * use range, and returns the number of use-range rows written.
     */
    public static int presetCtrlOrgUseRangData(String dbKey, String entityId, String tableName,
            Map<Long, Long> dataOrgMap, boolean isTreeType) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("bd_userange");
        List<DynamicObject> rows = new ArrayList<>(dataOrgMap.size());
        synchronized (DB.class) {
            DB.table("bd_userange").removeIf(row -> entityId.equals(row.getString("entity"))
                    && dataOrgMap.containsKey(row.getLong("dataid")));
            dataOrgMap.forEach((dataId, orgId) -> {
                DynamicObject row = helper.generateEmptyDynamicObject();
                row.set("entity", entityId);
                row.set("dataid", dataId);
                row.set("useorg", orgId);
                rows.add(row);
            });
            helper.save(rows.toArray(new DynamicObject[0]));
        }
        return rows.size();
    }
}
