/*
 * Checks SchConfigHelper.updateBosSchedule, which switches the status of stored sch_schedule rows
 * by id, using the enable flag and the operation name. Each test starts from S1 and S3 at "0" and
 * S2 at "1".
 */
package kd.sit.sitbs.business.schedule;

import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class SchConfigHelperTest {

    @BeforeEach
    void reset() {
        DB.reset();
        save("sch_schedule", "id", "S1", "status", "0");
        save("sch_schedule", "id", "S2", "status", "1");
        save("sch_schedule", "id", "S3", "status", "0");
    }

    private static String status(String id) {
        return new HRBaseServiceHelper("sch_schedule").queryOne("status", new QFilter("id", "=", id))
                .getString("status");
    }

    @Test
    void enablingAPlanEnablesItsSchedules() {
        // True sets every listed id to "1"; S3 is not listed and stays at "0".
        SchConfigHelper.updateBosSchedule(new HashSet<>(Arrays.asList("S1", "S2")), true, "enable");

        assertEquals(Arrays.asList("1", "1", "0"), Arrays.asList(status("S1"), status("S2"), status("S3")));
    }

    @Test
    void onlyUnauditOrDisableDisablesSchedules() {
        // With false, "submit" changes nothing; only unaudit and disable set the status to "0".
        SchConfigHelper.updateBosSchedule(Collections.singleton("S2"), false, "submit");
        assertEquals("1", status("S2"));
        SchConfigHelper.updateBosSchedule(Collections.singleton("S2"), false, "unaudit");
        assertEquals("0", status("S2"));
        // Puts S2 back to "1" so the disable call has an enabled row to turn off.
        save("sch_schedule", "id", "S2", "status", "1");
        SchConfigHelper.updateBosSchedule(new HashSet<>(Arrays.asList("S1", "S2")), false, "disable");
        assertEquals(Arrays.asList("0", "0"), Arrays.asList(status("S1"), status("S2")));
    }
}
