/*
 * Covers the picker filters and formula lookups of SInsurBaseCalRuleService, together with
 * SInsurBaseCalFormulaHelper.isCalFormulaExists. Seeding stores five insurance items, of which
 * only 1 and 2 are audited, in country 86 and pay bases. Tests add formulas, build the form's rule
 * with rule(), and run each returned QFilter through HRBaseServiceHelper to compare the matching
 * ids.
 */
package kd.sit.sitbs.business.socinsurance.basecalrule.service;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.socinsurance.formula.helper.SInsurBaseCalFormulaHelper;

class SInsurBaseCalRuleServiceTest {

    /**
     * This is the rule's effective date and also the date passed to isCalFormulaExists.
     */
    private static final Date ON = Date.valueOf("2024-06-01");

    private final SInsurBaseCalRuleService service = SInsurBaseCalRuleService.createInstance();

    @BeforeEach
    void seed() {
        DB.reset();
        item(1L, "C", 1001L, 86L);
        item(2L, "C", 1002L, 86L);
        item(3L, "C", 1003L, 86L); // not a pay base
        item(4L, "C", 1001L, 1L); // other country
        item(5L, "B", 1001L, 86L); // not audited
    }

    private static void item(long id, String status, long attr, long country) {
        save("sitbs_insuranceitem", "id", id, "status", status, "enable", "1", "insurancetypeattr", attr, "country", country);
    }

    /**
     * Saves an audited, enabled formula in country 86. Its boid groups versions, the result item
     * is stored both as a reference and as text, and bsed..bsled is its validity window.
     */
    private static void formula(long id, long boid, long item, String from, String to, boolean current) {
        save("sitbs_sinsurformula", "id", id, "boid", boid, "resultitem", item, "resultitemid", String.valueOf(item),
                "status", "C", "enable", "1", "country", 86L, "iscurrentversion", current,
                "bsed", Date.valueOf(from), "bsled", Date.valueOf(to));
    }

    /**
     * Shorthand with boid equal to id, valid from 2024-01-01 on and current; formula(10L, 1L) is
     * its own version 10, resulting in item 1.
     */
    private static void formula(long id, long item) {
        formula(id, id, item, "2024-01-01", "2999-12-31", true);
    }

    /** The rule on the host's form: country 86, creating org 100, effective 2024-06-01. */
    private static DynamicObject rule(DynamicObject... entries) {
        return row("sitbs_sinsurbasecalrule", "country", 86L, "createorg", 100L, "bsed", ON, "entryentity", entries);
    }

    private static List<Long> ids(String entity, QFilter filter) {
        return Arrays.stream(HRBaseServiceHelper.create(entity).query("id", filter.toArray()))
                .map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    @Test
    void pickersOfferValidPayBaseItemsAndFormulasLeavingOutThoseAlreadyAdded() {
        formula(10L, 1L);
        formula(11L, 2L);
        formula(12L, 1L); // already in the entries
        formula(13L, 3L); // result item is not a pay base
        // The single entry already uses item 2 and formula 12.
        DynamicObject rule = rule(row("entry", "insuritem", 2L, "calformula", 12L));

        assertEquals(singletonList(1L), ids("sitbs_insuranceitem", service.getCommonQFilter(rule, "sitbs_insuranceitem")));
        // Formula 11 is still offered although its item 2 is in the entries, so formulas are left
        // out by their own id, not by their item.
        assertEquals(asList(10L, 11L), ids("sitbs_sinsurformula", service.getCommonQFilter(rule, "sitbs_sinsurformula")));
    }

    @Test
    void pickerFiltersKeepDateWindowAndOrgUseRangeAndAnUnknownOrNullEntityMatchesNothing() {
        formula(10L, 1L);
        formula(14L, 14L, 1L, "2024-07-01", "2999-12-31", true); // not yet valid
        formula(15L, 15L, 1L, "2023-01-01", "2024-05-31", true); // expired
        formula(16L, 1L); // used by another org only
        // The use-range rows give org 100, the rule's creating org, to every formula except 16.
        for (long id = 10; id <= 16; id++) {
            save("bd_userange", "entity", "sitbs_sinsurformula", "dataid", id, "useorg", id == 16 ? 200L : 100L);
        }
        assertEquals(singletonList(10L), ids("sitbs_sinsurformula", service.getCommonQFilter(rule(), "sitbs_sinsurformula")));
        // no entries: nothing is left out
        assertEquals(asList(1L, 2L), ids("sitbs_insuranceitem", service.getCommonQFilter(rule(), "sitbs_insuranceitem")));
        // A welfare-type entity gets a filter that matches no row, and a null rule with a null
        // entity does the same.
        assertEquals(emptyList(), ids("sitbs_insuranceitem", service.getCommonQFilter(rule(), "sitbs_welfaretype")));
        assertEquals(emptyList(), ids("sitbs_insuranceitem", service.getCommonQFilter(null, null)));
    }

    @Test
    void formulasOfARuleKeepOneFormulaPerItemWithCurrentVersionsAndValidItems() {
        formula(10L, 1L);
        formula(11L, 1L);
        formula(12L, 2L);
        // 112 shares boid 12 with formula 12 but is not the current version.
        formula(112L, 12L, 2L, "2023-01-01", "2999-12-31", false); // older version of 12

        // Formulas 10 and 11 both yield item 1, and only 11 is kept.
        assertEquals("{11=1, 12=2}", service.getFormulaAndRefItemMap(asList(10L, 11L, 12L)).toString());
        // The result is keyed by boid; for 12 the current row, id 12, is returned rather than 112.
        Map<Long, DynamicObject> versions = service.getCurrentCalFormulaVersionInfo(asList(11L, 12L), asList(1L, 2L));
        assertEquals(asList(11L, 12L), new ArrayList<>(versions.keySet()));
        assertEquals(12L, versions.get(12L).getLong("id"));
        Map<Long, DynamicObject> items = service.getValidPayBaseInsuranceItem(asList(1L, 3L, 4L, 5L));
        // Item 4 is kept although its country differs, while 3 (not a pay base) and 5 (not
        // audited) are dropped.
        assertEquals(new HashSet<>(asList(1L, 4L)), items.keySet());
        assertEquals(86L, items.get(1L).getLong("country.id"));
        assertTrue(SInsurBaseCalFormulaHelper.isCalFormulaExists(10L, 1L, ON));
    }

    @Test
    void formulaLookUpsNeedTheItemTheDateTheEnableFlagAndTheCurrentVersion() {
        formula(10L, 1L);
        formula(14L, 14L, 1L, "2024-07-01", "2999-12-31", true);
        save("sitbs_sinsurformula", "id", 17L, "boid", 17L, "resultitem", 1L, "resultitemid", "1", "status", "C",
                "enable", "0", "iscurrentversion", true, "bsed", Date.valueOf("2024-01-01"), "bsled", Date.valueOf("2999-12-31"));
        // Formula 14 starts after ON, 17 is disabled, and boid 18 has only a non-current version.
        formula(118L, 18L, 1L, "2024-01-01", "2999-12-31", false); // no current version of 18

        assertFalse(SInsurBaseCalFormulaHelper.isCalFormulaExists(10L, 2L, ON));
        assertFalse(SInsurBaseCalFormulaHelper.isCalFormulaExists(14L, 1L, ON));
        assertFalse(SInsurBaseCalFormulaHelper.isCalFormulaExists(17L, 1L, ON));
        // Of 10, 17 and 18, only 10 has an enabled current version for item 1.
        assertEquals(singletonList(10L), new ArrayList<>(
                service.getCurrentCalFormulaVersionInfo(asList(10L, 17L, 18L), singletonList(1L)).keySet()));
        assertTrue(service.getCurrentCalFormulaVersionInfo(singletonList(10L), singletonList(2L)).isEmpty());
        // An item list that misses the formula's item, or an empty one, finds nothing.
        assertTrue(service.getCurrentCalFormulaVersionInfo(singletonList(10L), emptyList()).isEmpty());
    }
}
