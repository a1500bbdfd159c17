/*
 * Stand-in for the host platform: hands out platform services. The scheduler's service disables
 * a job (sch_job) or a schedule (sch_schedule) by setting the row's status to "0"; a missing row
 * throws.
 */
package kd.bos.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.ScheduleManager;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> type) {
        if (type != ScheduleManager.class) {
            throw new KDBizException("no service " + type.getName());
        }
        return type.cast(new ScheduleManager() {
            @Override
            public void disableJob(String jobId) {
                disable("sch_job", jobId);
            }

            @Override
            public void disableSchedule(String scheduleId) {
                disable("sch_schedule", scheduleId);
            }
        });
    }

    private static void disable(String entityName, String id) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        DynamicObject row = helper.queryOne("id,status", new QFilter("id", "=", id));
        if (row == null) {
            throw new KDBizException(entityName + " " + id + " does not exist");
        }
        row.set("status", "0");
        helper.save(new DynamicObject[]{row});
    }
}
