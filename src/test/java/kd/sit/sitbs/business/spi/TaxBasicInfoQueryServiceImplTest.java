/*
 * Loads the TaxBasicInfoQueryService implementation through ServiceLoader and checks its tax-item
 * and tax-period queries against rows saved after DB.reset. Tax items are expected as
 * TaxItemEntity values keyed by id, taking scale from the nested data-precision row and amount
 * precision from the nested currency row. Periods are expected only when they have status C,
 * belong to the requested program and overlap the date range, and any null argument is expected to
 * return no periods.
 */
package kd.sit.sitbs.business.spi;

import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.Arrays;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.sdk.sit.sitbs.business.internal.spi.TaxBasicInfoQueryService;
import kd.sdk.sit.sitbs.common.TaxItemEntity;

class TaxBasicInfoQueryServiceImplTest {

    private TaxBasicInfoQueryService service;

    @BeforeEach
    void reset() {
        DB.reset();
        // Takes the first provider registered under META-INF/services. If none is registered,
        // next() throws NoSuchElementException and every test fails in setup.
        service = ServiceLoader.load(TaxBasicInfoQueryService.class).iterator().next();
    }

    /**
     * Dates are yyyy-mm-dd strings that Date.valueOf parses.
     */
    private static void period(long id, long program, String status, String start, String end) {
        save("sitbs_taxperiod", "id", id, "taxperiodprg", program, "status", status,
                "startdate", Date.valueOf(start), "enddate", Date.valueOf(end));
    }

    /**
     * Null bounds are passed through as null, and the ids come back in the order the query returns
     * them.
     */
    private long[] periods(Long program, String start, String end) {
        return service.queryTaxPeriods(program, start == null ? null : Date.valueOf(start),
                end == null ? null : Date.valueOf(end)).stream().mapToLong(dy -> dy.getLong("id")).toArray();
    }

    @Test
    void taxItemsAndPeriodsForTheHost() {
        for (long id = 1L; id <= 2L; id++) {
            save("sitbs_taxitem", "id", id, "number", "T" + id, "name", "item", "datalength", 13,
                    "dataprecision", row("bd_dataprecision", "id", 9L, "scale", 2),
                    "currency", row("bd_currency", "id", 1L, "amtprecision", 4));
        }
        period(1L, 7L, "C", "2024-01-01", "2024-01-31");

        // Item 1 is stored but not requested and item 3 has no row, so only 2 should come back.
        Map<Long, TaxItemEntity> items = service.queryTaxItems(Arrays.asList(2L, 3L));

        assertEquals(1, items.size());
        assertEquals("T2", items.get(2L).getNumber());
        // Scale 2 comes from the data-precision row and amount precision 4 from the currency row;
        // datalength 13 is not checked.
        assertEquals(2, items.get(2L).getScale());
        assertEquals(4, items.get(2L).getAmtPrecision());
        // January 10 to 20 lies inside period 1, which is expected.
        assertArrayEquals(new long[]{1L}, periods(7L, "2024-01-10", "2024-01-20"));
    }

    @Test
    void onlyAuditedPeriodsOfTheProgramOverlappingTheRange() {
        period(1L, 7L, "C", "2024-01-01", "2024-01-31");
        period(2L, 7L, "C", "2024-02-01", "2024-02-29");
        period(3L, 7L, "C", "2024-03-01", "2024-03-31");
        period(4L, 7L, "C", "2024-04-01", "2024-04-30");
        period(5L, 8L, "C", "2024-02-01", "2024-02-29");
        period(6L, 7L, "A", "2024-02-01", "2024-02-29");

        // The range January 31 to March 1 touches period 1 on its last day and period 3 on its
        // first, so shared boundary days count as overlap. Period 4 starts after the range, 5
        // belongs to program 8 and 6 has status A.
        assertArrayEquals(new long[]{1L, 2L, 3L}, periods(7L, "2024-01-31", "2024-03-01"));
        // Any null among program, start and end yields an empty result rather than an unfiltered
        // one.
        assertEquals(0, periods(null, "2024-01-01", "2024-12-31").length);
        assertEquals(0, periods(7L, null, "2024-12-31").length);
        assertEquals(0, periods(7L, "2024-01-01", null).length);
    }
}
