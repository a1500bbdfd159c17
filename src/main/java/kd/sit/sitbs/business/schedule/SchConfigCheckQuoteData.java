/*
 * Checks, before a schedule plan config is disabled or unaudited, whether records of its
 * applicable-object entity still point at it. The method loads the config and reads the entity
 * number and field key from useobj. It queries that entity for records whose field equals the
 * config id. If any are found, it shows a confirm box listing their distinct numbers, with a
 * callback id chosen from opKey, and the calling plugin resumes the operation in its confirm
 * callback. It returns true only when nothing references the config; every other path shows a
 * message and returns false.
 */
package kd.sit.sitbs.business.schedule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class SchConfigCheckQuoteData {
    /**
     * Callback ids passed to ConfirmCallBackListener; the plugin named by pluginName matches them
     * in its confirm callback to resume the disable or unaudit operation.
     */
    public static final String ACTION_DISABLE_CALL_BACK_ID = "disable_schConfig";
    public static final String ACTION_UNAUDIT_CALL_BACK_ID = "unaudit_schConfig";

    /**
     * 根据当前调度计划配置id获取引用对象数据，并检查数据
     * 引用对象数据，若有数据，则弹出提示，若无则继续下一步
     * @param formView 当前界面
     * @param opKey 操作标识符
     * @param schConfigId 调度计划配置id
     * @param pluginName 插件名称
     * @return 无引用数据时返回true，否则返回false
     */
    public static boolean checkQuoteDataById(IFormView formView, String opKey, Object schConfigId, String pluginName){
        // 选中的数据有被适用对象引用的数据，提示操作后果，确认
        String disAbleConfirmTips = ResManager.loadKDString("当前调度计划已被适用对象引用，禁用后将无法及时调度，" +
                "需重新启用或修改适用对象引用的调度计划，确认是否继续？", "SchConfigList_1",
                "sit-sitbs-formplugin");
        String unauditConfirmTips = ResManager.loadKDString("当前调度计划已被适用对象引用，反审核后将无法及时" +
                "调度，需重新维护并提交审核后自动生效，确认是否继续？", "SchConfigList_2",
                "sit-sitbs-formplugin");
        // 提示
        String tips = "unaudit".equals(opKey) ? unauditConfirmTips : disAbleConfirmTips;
        // Any opKey other than "unaudit" is treated as a disable, both for the message text and
        // for the callback id.
        String callBackId = "unaudit".equals(opKey) ? ACTION_UNAUDIT_CALL_BACK_ID : ACTION_DISABLE_CALL_BACK_ID;

        HRBaseServiceHelper schConfigHelper = new HRBaseServiceHelper("sitbs_schplancfg");
        String props = "id,schedule,useobj.entity,useobj.fieldkey";
        // The filter is on the primary key, so at most one record comes back; null means the
        // config no longer exists.
        DynamicObject schCfgDy = schConfigHelper.queryOriginalOne(props, new QFilter("id", "=", schConfigId).toArray());
        if (schCfgDy == null) {
            // 当前调度计划配置数据已被删除，请重新选择。
            formView.showTipNotification(ResManager
                    .loadKDString("当前调度计划配置数据已被删除，请重新选择。", "SchConfigList_3",
                            "sit-sitbs-formplugin"));
            // 提示，加载数据失败
            return false;
        }

        // Dotted paths read through the useobj reference: entity is the entity number queried
        // below, and fieldKey is the field on that entity that holds the config id.
        String entity = schCfgDy.getString("useobj.entity");
        String fieldKey = schCfgDy.getString("useobj.fieldkey");
        // Only entity is checked for emptiness; a missing or wrong fieldKey shows up as the query
        // exception caught below.
        if (StringUtils.isEmpty(entity)) {
            // 当前调度计划配置的适用对象实体为空，请重新选择。
            formView.showTipNotification(ResManager
                    .loadKDString("当前调度计划配置的适用对象实体为空，请重新选择。", "SchConfigList_4",
                            "sit-sitbs-formplugin"));
            // 提示，加载数据失败
            return false;
        }

        HRBaseServiceHelper  bizHelper = new HRBaseServiceHelper(entity);
        QFilter qFilter = new QFilter(fieldKey, "=", schConfigId);
        // Only records whose datastatus is "1", "2" or "0" count as references; records with any
        // other status are ignored.
        qFilter.and("datastatus", "in", Arrays.asList("1", "2", "0"));
        DynamicObjectCollection bizDys;
        // A query failure, for example a fieldKey that is not a field of the entity, becomes an
        // error notification and a false result, and is not rethrown.
        try {
            bizDys = bizHelper.queryOriginalCollection("id,number,name", qFilter.toArray());
        } catch (Exception exc) {
            // 当前调度计划配置的适用对象实体字段标识维护错误，请联系管理员名称。
            formView.showErrorNotification(ResManager
                    .loadKDString("当前调度计划配置的适用对象实体字段标识维护错误，请联系" +
                                    "管理员名称。", "SchConfigList_8",
                            "sit-sitbs-formplugin"));
            // 提示，加载数据失败
            return false;
        }


        // With no referencing records the caller may go ahead at once, so no confirm box is shown.
        if (bizDys == null || bizDys.isEmpty()) {
            return true;
        }
        // Metadata is needed only for the display name in the confirm detail, so it is loaded
        // after the emptiness check.
        MainEntityType mainEntityType = MetadataServiceHelper.getDataEntityType(entity);
        if (mainEntityType == null) {
            // 当前调度计划配置的适用对象实体对应页面不存在。
            formView.showTipNotification(ResManager
                    .loadKDString("当前调度计划配置的适用对象实体对应页面不存在。", "SchConfigList_5",
                            "sit-sitbs-formplugin"));
            // 提示，加载数据失败
            return false;
        }
        LocaleString entityCaption = mainEntityType.getDisplayName();
        if (entityCaption == null) {
            // 当前调度计划配置的适用对象实体对应页面没有显示名称。
            formView.showTipNotification(ResManager
                    .loadKDString("当前调度计划配置的适用对象实体对应页面没有显示名称。", "SchConfigList_6",
                            "sit-sitbs-formplugin"));
            // 提示，加载数据失败
            return false;
        }
        String entityName = entityCaption.getLocaleValue();
        StringBuilder sb = new StringBuilder();
        // 去重
        Set<String> removeRepeat = new HashSet<>(16);
        // The set keeps the first occurrence of each number and the builder keeps query order,
        // e.g. numbers A, B, A give "A、B、".
        for (DynamicObject bizDy : bizDys) {
            String number = bizDy.getString("number");
            if (removeRepeat.add(number)) {
                sb.append(number).append('、');
            }
        }
        // Strips the trailing separator, turning "A、B、" into "A、B".
        if (sb.toString().endsWith("、")) {
            sb.deleteCharAt(sb.lastIndexOf("、"));
        }
        // {0}：{1}。
        String detail = ResManager.loadKDString("{0}：{1}。", "SchConfigList_7", "sit-sitbs-formplugin", entityName,
                sb.toString());
        // 弹出确认框，由回调继续处理
        formView.showConfirm(tips, detail, MessageBoxOptions.OKCancel, ConfirmTypes.Default,
                new ConfirmCallBackListener(callBackId, pluginName));
        // Returns false even though a confirm box is shown, so the caller must stop here and
        // finish the operation in the callback carrying callBackId.
        return false;
    }


}
