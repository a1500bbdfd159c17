/*
 * Tests how AppAndCountryRefEnum looks up app-country relations and caches the answers. SIT is one
 * shared constant whose cache outlives a single test, so each test resets DB, clears that cache
 * and seeds app 1APP, numbered sitx. The tests cover lookup by app id or number, currency by
 * country number, callers that wait on a DLock, cached answers that stay until clearCache or
 * updateAppCountryMap, and picking one app per country. One test also checks that SI gives empty
 * answers.
 */
package kd.sit.sitbs.business.multiview;

import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.dlock.DLock;

class AppAndCountryRefEnumTest {

    private static final AppAndCountryRefEnum SIT = AppAndCountryRefEnum.SIT;

    @BeforeEach
    void reset() {
        DB.reset();
        SIT.clearCache();
        // Lets getAppInfo resolve the app by its number sitx as well as by its id 1APP.
        save("bos_app", "id", "1APP", "number", "sitx");
    }

    /**
     * Every call uses relation id 10 and app 1APP, and changes only the country name and currency
     * id.
     */
    private static void appRel(String countryName, long currencyId) {
        save("sitbs_appcountryrel", "id", 10L, "app", "1APP", "status", "C", "enable", "1", "country",
                row("bd_country", "id", 86L, "number", "CN", "name", countryName),
                "currency", row("bd_currency", "id", currencyId, "number", "CNY"));
    }

    /**
     * The app is given as a bos_app row whose id is the number followed by "ID".
     */
    private static void rel(long id, long countryId, String appNumber, boolean salary, String enable) {
        save("sitbs_appcountryrel", "id", id, "country", countryId, "app", row("bos_app", "id", appNumber + "ID",
                "number", appNumber), "isrelatedsalaryfile", salary, "status", "C", "enable", enable);
    }

    /**
     * Throws NullPointerException when the map has no entry for the country.
     */
    private static String appNumber(Map<Long, DynamicObject> map, long countryId) {
        return map.get(countryId).getString("app.number");
    }

    @Test
    void appInfoAndCurrencyOfAnApp() {
        appRel("中国", 1L);

        Map<String, String> info = SIT.getAppInfo("sitx");

        assertEquals("86", info.get("countryid"));
        assertEquals("中国", info.get("country.name"));
        assertEquals("CNY", info.get("currencynum"));
        assertEquals(info, SIT.getAppInfo("1APP"));
        assertEquals(info, SIT.getAppInfoFromDB("sitx"));
        // The currency is looked up by country number CN and returned as the id string "1".
        assertEquals("1", SIT.getCurrency("CN"));
        assertSame(SIT, AppAndCountryRefEnum.getAppCountry("sitbs_appcountryrel"));
    }

    /** Runs the call on a second thread that waits on the lock while this thread makes the same call. */
    private static <T> T sameAnswerForTheCallerThatWaited(String lockKey, Callable<T> call) throws Exception {
        // This thread holds the lock while the second thread blocks on it, then computes the
        // answer and unlocks, so the waiter must receive an equal answer.
        DLock lock = DLock.create(lockKey);
        lock.lock();
        FutureTask<T> waiter = new FutureTask<>(call);
        Thread thread = new Thread(waiter);
        thread.start();
        // Spins until the second thread blocks, so the main call is made while the waiter is
        // waiting; the loop never ends if the call never waits.
        while (thread.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
        T answer = call.call();
        lock.unlock();
        assertEquals(answer, waiter.get());
        return answer;
    }

    @Test
    void callerThatWaitedOnTheLockGetsWhatTheOtherCached() throws Exception {
        appRel("中国", 1L);

        // The lock keys join the entity name with the app id or the country number.
        assertEquals("86", sameAnswerForTheCallerThatWaited("sitbs_appcountryrel_1APP",
                () -> SIT.getAppInfo("1APP")).get("countryid"));
        assertEquals("1", sameAnswerForTheCallerThatWaited("sitbs_appcountryrel_CN", () -> SIT.getCurrency("CN")));
    }

    @Test
    void cachedAnswersStayUntilClearedOrEvicted() {
        assertNull(SIT.getAppInfo("1APP"));
        appRel("A", 1L);
        // a missing app was not cached
        assertEquals("A", SIT.getAppInfo("1APP").get("country.name"));
        assertEquals("1", SIT.getCurrency("CN"));

        // New data does not change the answers already cached.
        appRel("B", 2L);
        assertEquals("A", SIT.getAppInfo("1APP").get("country.name"));
        assertEquals("1", SIT.getCurrency("CN"));

        SIT.clearCache();
        assertEquals("B", SIT.getAppInfo("1APP").get("country.name"));
        assertEquals("2", SIT.getCurrency("CN"));

        appRel("C", 2L);
        // Updating another app leaves 1APP's cached answer as it was; naming 1APP refreshes only
        // that app.
        SIT.updateAppCountryMap(Collections.singletonList("other"));
        assertEquals("B", SIT.getAppInfo("1APP").get("country.name"));
        SIT.updateAppCountryMap(Collections.singletonList("1APP"));
        assertEquals("C", SIT.getAppInfo("1APP").get("country.name"));
    }

    @Test
    void appOfOneSeveralAndAllCountries() {
        rel(1L, 86L, "cn", false, "1");
        rel(2L, 1L, "us", false, "1");
        rel(3L, 44L, "uk", false, "1");

        assertEquals("cn", SIT.getAppInfoBy(86L).get("taxAppNumber"));
        // Country 7 has no relation, so the answer is null.
        assertNull(SIT.getAppInfoBy(7L));
        Map<Long, DynamicObject> some = SIT.getAppInfoOfRegion(Arrays.asList(86L, 1L));
        assertEquals(2, some.size());
        assertEquals("us", appNumber(some, 1L));
        Map<Long, DynamicObject> all = SIT.getAppInfoOfAllRegions();
        assertEquals(3, all.size());
        assertEquals("uk", appNumber(all, 44L));
    }

    @Test
    void salaryLinkedRowIsPreferredAndSiAnswersEmpty() {
        rel(1L, 86L, "a", false, "1");
        rel(2L, 86L, "b", true, "1");
        rel(3L, 86L, "c", false, "1");
        // Rows b and d are both salary-linked, but d is disabled, so all three look-ups pick b.
        rel(4L, 86L, "d", true, "0");

        assertEquals("b", SIT.getAppInfoBy(86L).get("taxAppNumber"));
        assertEquals("b", appNumber(SIT.getAppInfoOfRegion(Collections.singletonList(86L)), 86L));
        assertEquals("b", appNumber(SIT.getAppInfoOfAllRegions(), 86L));

        AppAndCountryRefEnum si = AppAndCountryRefEnum.SI;
        // SI answers empty for all three look-ups even though relations for 86 exist.
        assertTrue(si.getAppInfoBy(86L).isEmpty());
        assertTrue(si.getAppInfoOfRegion(Collections.singletonList(86L)).isEmpty());
        assertTrue(si.getAppInfoOfAllRegions().isEmpty());
    }
}
