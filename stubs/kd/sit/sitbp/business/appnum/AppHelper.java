/*
 * Stand-in for the host platform: apps, the rows of bos_app (id, number).
 */
package kd.sit.sitbp.business.appnum;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AppHelper {

    private AppHelper() {
    }

    /**
     * The id of the app with that number; an argument that is no app number is taken as an id.
     */
    public static String getAppIdByNumber(String appNumberOrId) {
        DynamicObject app = new HRBaseServiceHelper("bos_app").queryOne("id", new QFilter("number", "=", appNumberOrId));
        return app == null ? appNumberOrId : app.getString("id");
    }
}
