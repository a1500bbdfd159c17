/*
 * Tests which entities count as referencing a welfare payer, the map from payers to their places
 * of welfare, and the law-entity parameter, with payers 5 and 6 saved before each test. The
 * expected sets show that references count in plain fields, in entry rows and in multi-base-data
 * rows. They also show that some entities are left out entirely, and that a bare id or a reference
 * to another payer does not count.
 */
package kd.sit.sitbs.business.socinsurance.welfarepayer.service;

import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.sit.sitbs.business.socinsurance.welfarepayer.helper.WelfarePayerHelper;

class WelfarePayerServiceTest {

    @BeforeEach
    void reset() {
        DB.reset();
        // Payers 5 and 6 have places 50 and 60, which getCompanyAndRefArea is expected to return.
        save("sitbs_welfarepayer", "id", 5L, "placeofwelfare", 50L);
        save("sitbs_welfarepayer", "id", 6L, "placeofwelfare", 60L);
    }

    /**
     * Builds an unsaved reference row that carries only the payer's entity name and id.
     */
    private static DynamicObject payer(long id) {
        return row("sitbs_welfarepayer", "id", id);
    }

    @Test
    void referencesPlacesAndLawEntityParameter() {
        save("hcsi_sinsurfile", "welfarepayer", payer(5L));
        // Two rows of the same entity reference payer 5, yet the result set names that entity
        // once.
        save("hcsi_sinsurfile", "welfarepayer", payer(5L));
        // The flag is stored as a Boolean; the string form makes the helper throw in
        // WelfarePayerHelperTest.
        save("hsbs_salaryparam", "id", 1794869310942873600L, "isrellawentity", false);

        assertEquals(Collections.singleton("hcsi_sinsurfile"), WelfarePayerService.getReferencedBillFromIdsByCompanyId(5L));
        // Payer 7 has no row and is left out, while 5 maps to place 50.
        assertEquals(Collections.singletonMap(5L, 50L), WelfarePayerService.getCompanyAndRefArea(Arrays.asList(5L, 7L)));
        assertFalse(WelfarePayerHelper.getIsRelLawentity());
    }

    @Test
    void ignoredEntitiesDoNotCountButEntriesAndMultiBaseDataDo() {
        save("hcsi_calperson", "welfarepayer", payer(5L));
        save("hcsi_dclperson", "welfarepayer", payer(5L));
        save("sitbs_coanddimref", "welfarepayer", payer(5L));
        // The bare long 5 is not a reference, and the object points at payer 6, so hcsi_other must
        // not count either.
        save("hcsi_other", "welfarepayer", payer(6L), "payerid", 5L);
        // The three rows saved above do reference payer 5, so the empty result means their
        // entities are expected to be excluded.
        assertEquals(Collections.emptySet(), WelfarePayerService.getReferencedBillFromIdsByCompanyId(5L));

        save("hcsi_entrybill", "entryentity", new DynamicObject[]{row("entry", "welfarepayer", payer(5L))});
        // Only the second of the two multi-base-data rows points at payer 5, and that is enough to
        // count hcsi_mulbill.
        save("hcsi_mulbill", "payers", new DynamicObject[]{row("mul", "fbasedataid", payer(6L)),
            row("mul", "fbasedataid", payer(5L))});
        assertEquals(new HashSet<>(Arrays.asList("hcsi_entrybill", "hcsi_mulbill")),
                WelfarePayerService.getReferencedBillFromIdsByCompanyId(5L));
    }
}
