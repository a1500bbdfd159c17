/*
 * Checks the standard-dimension helper's queries and the service's set of dimension ids used by
 * standards, all against rows saved after one DB.reset. The assertions expect queryAllStdDimDys to
 * drop disabled dimensions when passed true and to order results by number. They also expect the
 * referenced-id lookup to read the mulstddim values of every entry of every standard.
 */
package kd.sit.sitbs.business.socinsurance.standarddim.helper;

import static java.util.Arrays.asList;
import static kd.sit.sitbs.business.HostData.mul;
import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.sit.sitbs.business.socinsurance.standarddim.service.SocInsuranceStandardDimService;

class SocInsuranceStandardDimHelperTest {

    /**
     * Keeps the returned order, so the list assertions also check sorting.
     */
    private static List<Long> ids(List<DynamicObject> dys) {
        return dys.stream().map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    @Test
    void dimensionsTheirSourceFieldsAndTheDimensionsStandardsUse() {
        DB.reset();
        save("sitbs_sinsurstddim", "id", 12L, "number", "D2", "status", "C", "enable", "1", "sidimfield", 72L);
        save("sitbs_sinsurstddim", "id", 11L, "number", "D1", "status", "C", "enable", "1", "sidimfield", 71L);
        save("sitbs_sinsurstddim", "id", 13L, "number", "D0", "status", "C", "enable", "0", "sidimfield", 71L);
        save("sitbs_sidimfield", "id", 71L, "number", "insurarea");
        save("sitbs_sidimfield", "id", 72L, "number", "hrpi_person.gender");
        save("sitbs_sinsurstd", "id", 1L, "stdentryentity", new DynamicObject[]{
            row("e", "mulstddim", mul(11L)), row("e", "mulstddim", mul(11L, 12L))});
        save("sitbs_sinsurstd", "id", 2L, "stdentryentity", new DynamicObject[]{row("e", "mulstddim", mul(11L, 13L))});

        // With true, 13 (enable 0) is dropped, and results follow number order D1, D2 rather than
        // the save order 12, 11.
        assertEquals(asList(11L, 12L), ids(SocInsuranceStandardDimHelper.queryAllStdDimDys(true)));
        // With false, disabled 13 is kept and sorts first by its number D0.
        assertEquals(asList(13L, 11L, 12L), ids(SocInsuranceStandardDimHelper.queryAllStdDimDys(false)));
        // The id set narrows the result to 12 and 13 but keeps the same number order.
        assertEquals(asList(13L, 12L), ids(SocInsuranceStandardDimHelper.queryAllStdDimDys(false, new HashSet<>(asList(12L, 13L)))));
        // The map is keyed by source-field id, so field 72 yields its own row.
        assertEquals("hrpi_person.gender", SocInsuranceStandardDimHelper.getAllValidSrcFieldDy().get(72L).getString("number"));
        // Standard 1 uses 11 twice plus 12, and standard 2 uses 11 and the disabled 13; the set
        // holds each id once and keeps 13.
        assertEquals(new HashSet<>(asList(11L, 12L, 13L)), SocInsuranceStandardDimService.getStdDimIdsReferencedByStd());
    }
}
