/*
 * Runs SITBSBaseDataOriStatusUpgradeTask and checks the hbp_oriupgraderecord rows it leaves and
 * the status of one schedule. Every test stores the insurance-item upgrade config with two items,
 * and the first test adds the welfare-payer config with one payer. Both upgrades are then expected
 * to be recorded with route key swc and their row counts, and the schedule disabled. Without the
 * second config the task throws KDBizException after recording the first upgrade, and the schedule
 * stays enabled.
 */
package kd.sit.sitbs.business.task;

import static kd.sit.sitbs.business.HostData.save;
import static kd.sit.sitbs.business.task.AccReAccPloyUpdateTaskTest.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.exception.KDBizException;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class SITBSBaseDataOriStatusUpgradeTaskTest {

    /**
     * Unlike the other task tests, no sch_task or sch_job rows are saved, and only this schedule's
     * status is checked.
     */
    private static final String SCHEDULE = "3HVBMEL3KW9S";

    @BeforeEach
    void reset() {
        DB.reset();
        save("sch_schedule", "id", SCHEDULE, "status", "1");
        save("hbp_oriupgradecfg", "id", 1757355080073484288L, "number", "insuranceitem", "entity", "sitbs_insuranceitem");
        save("sitbs_insuranceitem", "id", 1L);
        save("sitbs_insuranceitem", "id", 2L);
    }

    private static void run() {
        SITBSBaseDataOriStatusUpgradeTask task = new SITBSBaseDataOriStatusUpgradeTask();
        // No sch_task row exists for T3, so the schedule checked is found without it.
        task.setTaskId("T3");
        task.execute(new RequestContext(), new HashMap<>());
    }

    private static String records() {
        // Each record is rendered as routekey:config x count, in stored order.
        return Arrays.toString(Arrays.stream(new HRBaseServiceHelper("hbp_oriupgraderecord")
                .query("config,routekey,count", null))
                .map(dy -> dy.getString("routekey") + ":" + dy.getLong("config") + "x" + dy.getLong("count")).toArray());
    }

    @Test
    void bothUpgradesRunThenTheScheduleIsDisabled() {
        save("hbp_oriupgradecfg", "id", 1757355352678116352L, "number", "placeofwelfare", "entity", "sitbs_welfarepayer");
        save("sitbs_welfarepayer", "id", 5L);

        run();

        // Config …4288 counts the two insurance items and config …6352 counts the single payer.
        assertEquals("[swc:1757355080073484288x2, swc:1757355352678116352x1]", records());
        assertEquals("0", value("sch_schedule", SCHEDULE, "status"));
    }

    @Test
    void aMissingUpgradeConfigLeavesTheScheduleEnabled() {
        // The first upgrade still writes its record before the missing payer config stops the run.
        assertThrows(KDBizException.class, SITBSBaseDataOriStatusUpgradeTaskTest::run);

        assertEquals("[swc:1757355080073484288x2]", records());
        assertEquals("1", value("sch_schedule", SCHEDULE, "status"));
    }
}
