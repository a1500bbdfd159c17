/*
 * Stand-in for the host platform: runs a configured base-data upgrade. The configuration is a row
 * of hbp_oriupgradecfg (id, number, entity); each run leaves a row in hbp_oriupgraderecord
 * (config, routekey, entity, count) and says what it did. An unknown configuration throws.
 */
package kd.hr.hbp.business.service.basedata;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BaseDataOriStatusUpgradeService {

    public String upgrade(String routeKey, long configId) {
        DynamicObject config = new HRBaseServiceHelper("hbp_oriupgradecfg")
                .queryOne("id,number,entity", new QFilter("id", "=", configId));
        if (config == null) {
            throw new KDBizException("upgrade configuration " + configId + " does not exist");
        }
        String entity = config.getString("entity");
        int count = new HRBaseServiceHelper(entity).query("id", new QFilter[0]).length;
        HRBaseServiceHelper recordHelper = new HRBaseServiceHelper("hbp_oriupgraderecord");
        DynamicObject record = recordHelper.generateEmptyDynamicObject();
        record.set("config", configId);
        record.set("routekey", routeKey);
        record.set("entity", entity);
        record.set("count", count);
        recordHelper.save(new DynamicObject[]{record});
        return config.getString("number") + ": " + count + " records of " + entity + " upgraded";
    }
}
