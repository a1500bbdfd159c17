package kd.sit.sitbs.business.calrule;

import static kd.sit.sitbs.business.HostData.mul;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;

class CalRuleHelperTest {

    @BeforeEach
    void reset() {
        DB.reset();
    }

    @Test
    void taxItemsOfCategoryAndCountryAreEnabledAuditedOnes() {
        save("sitbs_taxitem", "id", 1L, "enable", "1", "status", "C", "country", 86L, "taxcategories", mul(7L, 8L));
        save("sitbs_taxitem", "id", 2L, "enable", "0", "status", "C", "country", 86L, "taxcategories", mul(7L));
        save("sitbs_taxitem", "id", 3L, "enable", "1", "status", "B", "country", 86L, "taxcategories", mul(7L));
        save("sitbs_taxitem", "id", 4L, "enable", "1", "status", "C", "country", 1L, "taxcategories", mul(7L));
        save("sitbs_taxitem", "id", 5L, "enable", "1", "status", "C", "country", 86L, "taxcategories", mul(8L));

        long[] ids = Arrays.stream(CalRuleHelper.getTaxItemsByTaxCategoryIdAndCountry(7L, 86L))
                .mapToLong(dy -> dy.getLong("id")).toArray();

        assertArrayEquals(new long[]{1L}, ids);
    }
}
