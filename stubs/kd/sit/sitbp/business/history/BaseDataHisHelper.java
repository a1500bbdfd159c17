/*
 * Stand-in for the host platform: helpers of versioned (history) base data.
 */
package kd.sit.sitbp.business.history;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class BaseDataHisHelper {

    private BaseDataHisHelper() {
    }

    /**
     * Narrows the filter to current versions.
     */
    public static void addHisCurrFilter(QFilter filter) {
        filter.and("iscurrentversion", "=", "1");
    }

    /**
     * Every property the entity's rows have, joined with commas.
     */
    public static String getSelectProperties(String entityNumber) {
        List<String> names = new ArrayList<>(16);
        DB.schema(entityNumber).getProperties().forEach(prop -> names.add(prop.getName()));
        return names.isEmpty() ? "id" : String.join(",", names);
    }
}
