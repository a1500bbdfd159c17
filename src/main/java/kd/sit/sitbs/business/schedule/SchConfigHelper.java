/*
 * Mirrors a schedule plan's enable or disable onto the matching BOS schedule records in
 * sch_schedule. It loads those records by id, sets their status field, and saves them in one
 * batch. Any exception is logged and then rethrown to the caller.
 */
package kd.sit.sitbs.business.schedule;

import java.util.Arrays;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 调度计划配置 helper
 */
public class SchConfigHelper {
    private static final Log logger = LogFactory.getLog(SchConfigHelper.class);
    private static final String SCH_SCHEDULE = "sch_schedule";
    /**
     * 调度计划审核任务
     */
    public static final String KDTX_SITBS_SCHCONFIGAUDIT = "sitbs_schconfigaudit";
    /**
     * 调度计划同步BOS标准调度计划
     */
    public static final String KDTX_SITBS_SCHCONFIGSYNCBOS = "sitbs_schconfigsyncbos";


    /**
     * 在薪酬福利云调度计划启用/禁用，
     * 在标准BOS调度计划中，
     * 对应的BOS调度计划同步启用/禁用
     *
     * @param scheduleIds  BOS调度计划id
     * @param isEnableSch 是否启动
     * @param operationKey 操作标志
     */
    public static void updateBosSchedule(Set<String> scheduleIds, boolean isEnableSch, String operationKey) {
        try{
            // A null set returns silently; an empty set reaches the query, which finds nothing, so
            // the method returns at the length check.
            if (scheduleIds == null){
                return;
            }
            HRBaseServiceHelper helper = new HRBaseServiceHelper(SCH_SCHEDULE);
            // Loads only id and status, the fields needed to change the status and save.
            DynamicObject[] schDys = helper.query("id, status", new QFilter[]{
                    new QFilter("id", "in", scheduleIds)});
            if (schDys == null || schDys.length == 0){
                return;
            }

            // 启用调度计划
            if (isEnableSch){
                // BOS调度计划状态 0 禁用; 1 启用
                Arrays.stream(schDys).forEach(schDy -> schDy.set("status", "1"));
            } else if ("unaudit".equals(operationKey) || "disable".equals(operationKey)){
                // 反审核或禁用, 对应的调度计划同步禁用
                Arrays.stream(schDys).forEach(schDy -> schDy.set("status", "0"));
            }
            // The save runs on every path that gets this far, including an unknown operationKey
            // when not enabling, where the records are saved with their status unchanged.
            helper.save(schDys);
        }catch (Exception exc){
            logger.error("调度计划和调度作业禁用/启用异常。", exc);
            // The exception is rethrown after logging, so the caller's operation fails instead of
            // continuing with the BOS schedules out of step.
            throw exc;
        }

    }

}
