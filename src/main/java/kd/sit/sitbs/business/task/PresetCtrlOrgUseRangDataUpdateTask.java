/*
 * One-off scheduled task that regenerates control-org use-range data for the preset records of
 * four tax base data entities, then disables its own job and schedule. For each entity it maps
 * every preset record's id to its creating org id. It passes that map, the swc route key and the
 * derived table name to BaseDataServiceHelper.presetCtrlOrgUseRangData. Any exception is logged
 * and rethrown.
 */
package kd.sit.sitbs.business.task;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 启用标准版
 *
 */
public class PresetCtrlOrgUseRangDataUpdateTask extends AbstractTask {
	private static final Log LOGGER = LogFactory.getLog(PresetCtrlOrgUseRangDataUpdateTask.class);

	@Override
	public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
		// Entities are processed in this order; if one fails, the later ones are skipped and the
		// task is not disabled.
		try {
			// 更新税务项目的使用范围
			updateData("swc", "sitbs_taxitem", false);
			// 更新数据档次的使用范围
			updateData("swc", "sitbs_datagrade", false);
			// 更新税务引用结果的使用范围
			updateData("swc", "sitbs_taxcalresult", false);
			// 更新计税规则的使用范围
			updateData("swc", "sitbs_calrule", false);

			// Disabling is reached only after all four updates succeed.
			ScheduleManager serviceManager = ServiceFactory.getService(ScheduleManager.class);
			// 调度ID
			TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
			serviceManager.disableJob(taskInfo.getJobId());
			serviceManager.disableSchedule(taskInfo.getScheduleId());
		} catch (Exception e) {
			LOGGER.error("PresetCtrlOrgUseRangDataUpdateTask update error", e);
			throw e;
		}
	}

	private void updateData(String dbKey, String entityId, boolean isTreeType) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper(entityId);
		// 基础资料预置数据filter
		QFilter filter = new QFilter("issyspreset", "=", "1");
		DynamicObject[] dataArray = helper.query("id,createorg", new QFilter[] { filter });
		// The table name is derived by prefixing t_, so sitbs_taxitem becomes t_sitbs_taxitem.
		String tableName = "t_" + entityId;
		Map<Long, Long> dataOrgMap = new HashMap<>(16);
		for (DynamicObject data : dataArray) {
			// Each preset record's id maps to the id of the org that created it.
			dataOrgMap.put(data.getLong("id"), data.getLong("createorg.id"));
		}
		// isTreeType is false for all four entities updated here.
		BaseDataServiceHelper.presetCtrlOrgUseRangData(dbKey, entityId, tableName, dataOrgMap, isTreeType);
	}

}
