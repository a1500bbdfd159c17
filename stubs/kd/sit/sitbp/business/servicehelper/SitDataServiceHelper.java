/*
 * Stand-in for the host platform: common queries of the salary and tax apps.
 */
package kd.sit.sitbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.model.PropertiesQueryInfo;

public class SitDataServiceHelper {

    private SitDataServiceHelper() {
    }

    public static DynamicObject[] commonQuery(PropertiesQueryInfo info, QFilter[] filters) {
        return new HRBaseServiceHelper(info.getEntityNumber()).query(info.getSelectProperties(), filters);
    }
}
