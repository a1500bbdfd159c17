/*
 * One-off scheduled upgrade that sets the re-accumulation policy of every preset accumulator
 * (sitbs_accumulator with issyspreset 1) to one fixed policy id and saves them. It then disables
 * its own job and schedule so it does not run again. The update runs first, so an exception there
 * skips disableTask and leaves the schedule active.
 */
package kd.sit.sitbs.business.task;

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
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description: 二次累计数据更新任务
 *
 */
public class AccReAccPloyUpdateTask extends AbstractTask {
	private static final Log LOGGER = LogFactory.getLog(AccReAccPloyUpdateTask.class);

	@Override
	public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
		LOGGER.info("AccumulatorReAccPloyUpdateTask execute start...");
		// 累计项二次累计策略更新
		updateReAccPloy();

		disableTask();
		LOGGER.info("AccumulatorReAccPloyUpdateTask execute end...");
	}

	/**
	 * 将累计项二次累计策略更新为累计上限
	 */
	private void updateReAccPloy() {
		// 累计项预置数据filter
		QFilter filter = new QFilter("issyspreset", "=", "1");
		HRBaseServiceHelper accHelper = new HRBaseServiceHelper("sitbs_accumulator");
		// Loads only id and reaccploy; every matching record is overwritten regardless of its
		// current policy.
		DynamicObject[] acc = accHelper.query("id,reaccploy", new QFilter[] { filter });
		// 累计上限id
		Long reAccPloyId = 2129896538976198656L;
		for (DynamicObject accDyn : acc) {
			accDyn.set("reaccploy", reAccPloyId);
		}
		// All records are saved in one call; with no preset records the array is empty.
		accHelper.save(acc);
	}

	private void disableTask() {
		ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
		// 调度ID
		TaskInfo taskInfo = ScheduleServiceHelper.queryTask(taskId);
		service.disableJob(taskInfo.getJobId());
		service.disableSchedule(taskInfo.getScheduleId());
	}

}
