/*
 * Checks that getIsRelLawentity returns true with no salary parameter stored, and that a flag
 * stored as the string "0" (WelfarePayerServiceTest stores a Boolean) surfaces as a KDBizException
 * caused by a ClassCastException.
 */
package kd.sit.sitbs.business.socinsurance.welfarepayer.helper;

import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.exception.KDBizException;

class WelfarePayerHelperTest {

    @Test
    void missingParameterDefaultsToTrueAndAFailingCallRaisesBizException() {
        DB.reset();
        assertTrue(WelfarePayerHelper.getIsRelLawentity());

        save("hsbs_salaryparam", "id", 1794869310942873600L, "isrellawentity", "0");
        KDBizException exc = assertThrows(KDBizException.class, WelfarePayerHelper::getIsRelLawentity);
        assertTrue(exc.getCause() instanceof ClassCastException);
    }
}
