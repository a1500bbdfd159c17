/*
 * Stand-in for the host platform: reads a task row (sch_task: id, job, schedule) from the store;
 * null when there is none.
 */
package kd.bos.servicehelper.schedule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.TaskInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ScheduleServiceHelper {

    private ScheduleServiceHelper() {
    }

    public static TaskInfo queryTask(String taskId) {
        DynamicObject task = new HRBaseServiceHelper("sch_task").queryOne("id,job,schedule", new QFilter("id", "=", taskId));
        return task == null ? null : new TaskInfo(task.getString("job"), task.getString("schedule"));
    }
}
