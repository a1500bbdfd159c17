/*
 * Stand-in for the host platform: calls a business service of another app. The only service the
 * stand-in host offers is the salary parameter service of hsbs, which answers with the fields of a
 * hsbs_salaryparam row, or null when there is no such row; any other service throws.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;

public class HRMServiceHelper {

    private HRMServiceHelper() {
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
            Object... params) {
        if (!"hsbs".equals(appId) || !"IHSBSSalaryParameterService".equals(serviceName)
                || !"getSalaryParam".equals(methodName)) {
            throw new KDBizException("no service " + cloudId + "/" + appId + "/" + serviceName + "." + methodName);
        }
        DynamicObject[] rows = new HRBaseServiceHelper("hsbs_salaryparam").loadDynamicObjectArray(
                new QFilter("id", "=", params[0]).toArray());
        if (rows.length == 0) {
            return null;
        }
        Map<String, Object> param = new HashMap<>(16);
        rows[0].getDynamicObjectType().getProperties().forEach(prop -> param.put(prop.getName(), rows[0].get(prop.getName())));
        return param;
    }
}
