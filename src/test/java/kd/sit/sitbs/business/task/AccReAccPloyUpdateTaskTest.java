/*
 * Runs AccReAccPloyUpdateTask once for task T1, which is linked to job J1 and schedule S1, both
 * saved with status 1. A successful run is expected to set the policy only on system-preset
 * accumulators and then set the job and schedule status to 0. A run that throws is expected to
 * leave both at 1. value() reads one property of one stored row and is reused by the other task
 * tests.
 */
package kd.sit.sitbs.business.task;

import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class AccReAccPloyUpdateTaskTest {

    @BeforeEach
    void reset() {
        DB.reset();
        save("sch_task", "id", "T1", "job", "J1", "schedule", "S1");
        save("sch_job", "id", "J1", "status", "1");
        save("sch_schedule", "id", "S1", "status", "1");
    }

    /**
     * Reads the property through getString, so a long such as reaccploy 3 is compared as "3".
     */
    static String value(String entity, Object id, String prop) {
        return new HRBaseServiceHelper(entity).queryOne(prop, new QFilter("id", "=", id)).getString(prop);
    }

    private static void run() {
        AccReAccPloyUpdateTask task = new AccReAccPloyUpdateTask();
        // T1 matches the sch_task row saved in reset, which names the job and schedule the task
        // should disable.
        task.setTaskId("T1");
        task.execute(new RequestContext(), new HashMap<>());
    }

    @Test
    void presetAccumulatorsGetThePolicyThenTheTaskIsDisabled() {
        save("sitbs_accumulator", "id", 1L, "issyspreset", "1", "reaccploy", 3L);
        save("sitbs_accumulator", "id", 2L, "issyspreset", "0", "reaccploy", 3L);

        run();

        // The preset accumulator 1 receives the new policy id, while the non-preset 2 keeps policy
        // 3.
        assertEquals("2129896538976198656", value("sitbs_accumulator", 1L, "reaccploy"));
        assertEquals("3", value("sitbs_accumulator", 2L, "reaccploy"));
        assertEquals("0", value("sch_job", "J1", "status"));
        assertEquals("0", value("sch_schedule", "S1", "status"));
    }

    @Test
    void aFailingUpdateLeavesJobAndScheduleEnabled() {
        // accumulators without the preset flag: the preset query fails like an unknown column
        save("sitbs_accumulator", "id", 1L, "reaccploy", 3L);

        // The exception must leave execute, and the next assertions show that disabling happens
        // only after the update succeeds.
        assertThrows(KDException.class, AccReAccPloyUpdateTaskTest::run);

        assertEquals("1", value("sch_job", "J1", "status"));
        assertEquals("1", value("sch_schedule", "S1", "status"));
    }
}
