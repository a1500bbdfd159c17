/*
 * Runs PresetCtrlOrgUseRangDataUpdateTask for task T2 (job J2, schedule S2) and checks the
 * bd_userange rows it leaves. For each entity in ENTITIES, handled in that order, every preset
 * record is expected to gain one use-range row that names its entity, its id and its createorg as
 * the using org; non-preset records get none. Success disables job and schedule, while a failure
 * part way keeps earlier rows and leaves both enabled.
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
import kd.bos.exception.KDException;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class PresetCtrlOrgUseRangDataUpdateTaskTest {

    /**
     * The order matters, since useRanges lists rows in stored order and the expected string
     * follows this array.
     */
    private static final String[] ENTITIES = {"sitbs_taxitem", "sitbs_datagrade", "sitbs_taxcalresult", "sitbs_calrule"};

    @BeforeEach
    void reset() {
        DB.reset();
        save("sch_task", "id", "T2", "job", "J2", "schedule", "S2");
        save("sch_job", "id", "J2", "status", "1");
        save("sch_schedule", "id", "S2", "status", "1");
    }

    private static void run() {
        PresetCtrlOrgUseRangDataUpdateTask task = new PresetCtrlOrgUseRangDataUpdateTask();
        task.setTaskId("T2");
        task.execute(new RequestContext(), new HashMap<>());
    }

    private static String useRanges() {
        // A null filter reads every use-range row, and each is rendered as entity:dataid@useorg.
        return Arrays.toString(Arrays.stream(new HRBaseServiceHelper("bd_userange").query("entity,dataid,useorg", null))
                .map(dy -> dy.getString("entity") + ":" + dy.getLong("dataid") + "@" + dy.getLong("useorg")).toArray());
    }

    @Test
    void presetRecordsOfFourEntitiesAreUsedByTheirCreatingOrgThenTheTaskIsDisabled() {
        // Preset record i gets id 10+i and org 100+i, e.g. sitbs_calrule at i = 3 gives 13 with
        // org 103. Non-preset ids 20+i all use org 100.
        for (int i = 0; i < ENTITIES.length; i++) {
            save(ENTITIES[i], "id", 10L + i, "issyspreset", "1", "createorg", 100L + i);
            save(ENTITIES[i], "id", 20L + i, "issyspreset", "0", "createorg", 100L);
        }

        run();

        // None of the non-preset ids 20 to 23 may appear, and each preset record uses its own
        // createorg.
        assertEquals("[sitbs_taxitem:10@100, sitbs_datagrade:11@101, sitbs_taxcalresult:12@102, sitbs_calrule:13@103]",
                useRanges());
        assertEquals("0", value("sch_job", "J2", "status"));
        assertEquals("0", value("sch_schedule", "S2", "status"));
    }

    @Test
    void aFailingUseRangeStepLeavesJobAndScheduleEnabled() {
        // Only sitbs_taxitem gets a preset record, and sitbs_datagrade and sitbs_taxcalresult have
        // no rows at all.
        save("sitbs_taxitem", "id", 10L, "issyspreset", "1", "createorg", 100L);
        // calculation rules without the preset flag: the last step's query fails
        save("sitbs_calrule", "id", 13L, "createorg", 103L);

        assertThrows(KDException.class, PresetCtrlOrgUseRangDataUpdateTaskTest::run);

        // The use range written for sitbs_taxitem in the first step is expected to remain after
        // the last step fails.
        assertEquals("[sitbs_taxitem:10@100]", useRanges());
        assertEquals("1", value("sch_job", "J2", "status"));
        assertEquals("1", value("sch_schedule", "S2", "status"));
    }
}
