/*
 * Stand-in for the host platform: permissions, kept as rows the host sets in the store. A view
 * grant is a perm_grant row (app, entity); a data rule a perm_datarule row (app, entity, prop,
 * field, value); a permitted employee group a perm_empgroup row (app, empgroup). Without a row
 * there is no permission. Base-data control by org reads the use-range rows of bd_userange.
 */
package kd.sit.sitbp.business.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class SITPermissionServiceHelper {

    private SITPermissionServiceHelper() {
    }

    /**
     * The app the view was opened in, or the given app when the view has none.
     */
    public static String getCheckRightAppId(IFormView view, String defaultAppId) {
        String appId = view.getAppId();
        return appId == null || appId.isEmpty() ? defaultAppId : appId;
    }

    public static boolean hasViewPermission(String appId, String entityNumber) {
        QFilter filter = new QFilter("app", "=", appId).and("entity", "=", entityNumber);
        return new HRBaseServiceHelper("perm_grant").isExists(filter);
    }

    /**
     * The records of the entity whose use range holds the org; null when the entity is not under
     * use-range control.
     */
    public static QFilter getBaseDataFilter(String entityNumber, Long orgId) {
        DynamicObject[] useRanges = new HRBaseServiceHelper("bd_userange")
                .query("dataid,useorg", new QFilter("entity", "=", entityNumber).toArray());
        if (useRanges.length == 0) {
            return null;
        }
        return new QFilter("id", "in", Arrays.stream(useRanges).filter(row -> row.getLong("useorg") == (orgId == null ? 0L : orgId))
                .map(row -> row.getLong("dataid")).collect(Collectors.toList()));
    }

    /**
     * The data rules the app sets on a base-data property, joined with and; null when there are
     * none.
     */
    public static QFilter getDataRuleForBdProp(String appId, String entityNumber, String propKey) {
        QFilter filter = new QFilter("app", "=", appId).and("entity", "=", entityNumber).and("prop", "=", propKey);
        QFilter rule = null;
        for (DynamicObject row : new HRBaseServiceHelper("perm_datarule").query("field,value", filter.toArray())) {
            QFilter current = new QFilter(row.getString("field"), "=", row.get("value"));
            rule = rule == null ? current : rule.and(current);
        }
        return rule;
    }

    public static List<Long> getEmpgroupByAppNumber(String appNumber) {
        return Arrays.stream(new HRBaseServiceHelper("perm_empgroup").query("empgroup",
                new QFilter("app", "=", appNumber).toArray())).map(row -> row.getLong("empgroup")).collect(Collectors.toList());
    }
}
