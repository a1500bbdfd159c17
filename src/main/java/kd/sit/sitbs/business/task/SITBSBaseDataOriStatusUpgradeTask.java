/*
 * One-off upgrade that runs BaseDataOriStatusUpgradeService.upgrade in the swc route for two fixed
 * upgrade configurations, one for custom insurance items and one for welfare payer places. It logs
 * the message each run returns, then disables a fixed schedule so the task does not run again.
 */
package kd.sit.sitbs.business.task;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.ScheduleManager;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.ServiceFactory;
import kd.hr.hbp.business.service.basedata.BaseDataOriStatusUpgradeService;

/**
 * <p>Title:SITBSBaseDataOriStatusUpgradeTask</p>
 * <p>Description: 社保基础资料的数据升级脚本</p>
 */
public class SITBSBaseDataOriStatusUpgradeTask extends AbstractTask {
    private static final Log LOG = LogFactory.getLog(SITBSBaseDataOriStatusUpgradeTask.class);
    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        BaseDataOriStatusUpgradeService upgradeService = new BaseDataOriStatusUpgradeService();
        //自定义险种的基础资料初始化数据升级
        String insuranceItemLog = upgradeService.upgrade("swc", 1757355080073484288L);
        // The returned string is only logged and never checked, so the schedule is disabled
        // whatever it says.
        LOG.info("hbss_oriupcompdata_insuranceitem_initdata:{}", insuranceItemLog);
        //社保参保单位的基础资料初始化数据升级
        String placeOfWelfareLog = upgradeService.upgrade("swc", 1757355352678116352L);
        LOG.info("hbss_oriupcompdata_placeofwelfare_initdata:{}", placeOfWelfareLog);
        //停用定时任务
        ScheduleManager service = ServiceFactory.getService(ScheduleManager.class);
        // Here the schedule number is fixed instead of being looked up through taskId, and only
        // the schedule is disabled, not the job.
        service.disableSchedule("3HVBMEL3KW9S");

    }
}
