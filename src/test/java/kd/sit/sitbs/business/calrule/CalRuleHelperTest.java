/*
 * Tests CalRuleHelper against rows seeded through HostData, and DB.reset runs before each test so
 * no rows carry over. The tests cover four areas: tax items found by category and country, loading
 * and screening formulas, whether a tax category is already taken by another rule of the same org,
 * and opening the formula page, which depends on the view right. The last test covers the
 * current-version lookup and the formula picker filters. The screening methods change the list
 * passed to them in place, so assertions check both that list and the list the rejected formulas
 * were moved to.
 */
package kd.sit.sitbs.business.calrule;

import static kd.sit.sitbs.business.HostData.mul;
import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.form.PlainFormView;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;

class CalRuleHelperTest {

    /**
     * view.shown is compared as whole strings, so this must match the shown message exactly.
     */
    private static final String NO_RIGHT = "message: 无\"计算公式\"查看权，请联系管理员。";

    @BeforeEach
    void reset() {
        DB.reset();
    }

    /**
     * A null slot becomes -1, so arrays compared in assertions expose where a formula failed to
     * load.
     */
    private static long[] ids(List<DynamicObject> dys) {
        return dys.stream().mapToLong(dy -> dy == null ? -1L : dy.getLong("id")).toArray();
    }

    /**
     * Builds an unsaved rule with a single entry whose own id is 5; the tax item may be a raw id
     * or a sitbs_taxitem row.
     */
    private static DynamicObjectCollection entries(Object taxItemId) {
        return row("sitbs_calrule", "entryentity", new DynamicObject[]{row("entry", "id", 5L, "taxitem", taxItemId)})
                .getDynamicObjectCollection("entryentity");
    }

    /**
     * Every rule uses tax category 7 and org 1, so tests vary only the fields that decide whether
     * the rule holds the category.
     */
    private static void rule(long boid, String enable, String status, String dataStatus, Date bsled) {
        save("sitbs_calrule", "taxcategory", 7L, "enable", enable, "status", status, "datastatus", dataStatus,
                "boid", boid, "createorg", 1L, "bsled", bsled);
    }

    @Test
    void taxItemsOfCategoryAndCountryAreEnabledAuditedOnes() {
        save("sitbs_taxitem", "id", 1L, "enable", "1", "status", "C", "country", 86L, "taxcategories", mul(7L, 8L));
        save("sitbs_taxitem", "id", 2L, "enable", "0", "status", "C", "country", 86L, "taxcategories", mul(7L));
        save("sitbs_taxitem", "id", 3L, "enable", "1", "status", "B", "country", 86L, "taxcategories", mul(7L));
        save("sitbs_taxitem", "id", 4L, "enable", "1", "status", "C", "country", 1L, "taxcategories", mul(7L));
        // Only item 1 passes: 2 is disabled, 3 has status B, 4 belongs to country 1, and 5 lists
        // only category 8.
        save("sitbs_taxitem", "id", 5L, "enable", "1", "status", "C", "country", 86L, "taxcategories", mul(8L));

        long[] ids = Arrays.stream(CalRuleHelper.getTaxItemsByTaxCategoryIdAndCountry(7L, 86L))
                .mapToLong(dy -> dy.getLong("id")).toArray();

        assertArrayEquals(new long[]{1L}, ids);
    }

    @Test
    void formulasAreScreenedForARule() {
        // The three formulas have distinct result items, so none of them is rejected as a
        // duplicate.
        save("sitbs_taxcalformula", "id", 1L, "resultitemid", 5L);
        save("sitbs_taxcalformula", "id", 2L, "resultitemid", 6L);
        save("sitbs_taxcalformula", "id", 3L, "resultitemid", 7L);
        List<DynamicObject> formulas = CalRuleHelper.getFormulaDys(new Object[]{1L, 2L, 3L});
        List<DynamicObject> sameItem = new ArrayList<>();
        List<DynamicObject> inEntry = new ArrayList<>();

        CalRuleHelper.checkSameTaxItemFormula(formulas, sameItem);
        // The entry's tax item 7 is formula 3's result item, so formula 3 moves into inEntry and
        // is removed from formulas.
        CalRuleHelper.checkEntryFormula(formulas, inEntry, entries(7L));

        assertArrayEquals(new long[]{1L, 2L}, ids(formulas));
        assertTrue(sameItem.isEmpty());
        assertArrayEquals(new long[]{3L}, ids(inEntry));
    }

    @Test
    void formulaLoadOrderAndRejectRules() {
        save("sitbs_taxcalformula", "id", 1L, "resultitemid", 5L);
        save("sitbs_taxcalformula", "id", 2L, "resultitemid", 5L);
        save("sitbs_taxcalformula", "id", 3L, "resultitemid", 6L);
        save("sitbs_taxcalformula", "id", 4L, "resultitemid", 7L);
        // input order kept, a null slot for an id that did not load, null when none load
        assertArrayEquals(new long[]{3L, -1L, 1L}, ids(CalRuleHelper.getFormulaDys(new Object[]{3L, 99L, 1L})));
        // When no id loads the result is null, not an empty list.
        assertNull(CalRuleHelper.getFormulaDys(new Object[]{98L, 99L}));

        // the whole group sharing result item 5 is rejected, not only the extra one; the null slot
        // of 99 is dropped
        List<DynamicObject> formulas = CalRuleHelper.getFormulaDys(new Object[]{1L, 2L, 3L, 99L, 4L});
        List<DynamicObject> sameItem = new ArrayList<>();
        CalRuleHelper.checkSameTaxItemFormula(formulas, sameItem);
        assertArrayEquals(new long[]{1L, 2L}, ids(sameItem));
        assertArrayEquals(new long[]{3L, 4L}, ids(formulas));

        // entries reject by taxitem.id (the entry row's own id 5 does not count)
        List<DynamicObject> inEntry = new ArrayList<>();
        CalRuleHelper.checkEntryFormula(formulas, inEntry, entries(row("sitbs_taxitem", "id", 6L)));
        assertArrayEquals(new long[]{3L}, ids(inEntry));
        assertArrayEquals(new long[]{4L}, ids(formulas));
    }

    @Test
    void taxCategoryTakenByAnotherRuleOfTheOrg() {
        // Rule 100 is enabled, audited and has datastatus 1, with bsled at the maximum date, so it
        // holds category 7 for org 1.
        rule(100L, "1", "C", "1", HRDateTimeUtils.getSysMaxDate());

        // Rule 200 of the same org finds the category taken; rule 100 itself and a rule of org 2
        // do not.
        assertFalse(CalRuleHelper.checkTaxCategoryAndCalrule(7L, 200L, 1L));
        assertTrue(CalRuleHelper.checkTaxCategoryAndCalrule(7L, 100L, 1L));
        assertTrue(CalRuleHelper.checkTaxCategoryAndCalrule(7L, 200L, 2L));
    }

    @Test
    void onlyEnabledCurrentRulesInUseTakeACategory() {
        Date max = HRDateTimeUtils.getSysMaxDate();
        rule(100L, "0", "C", "1", max);
        rule(101L, "1", "A", "1", max);
        rule(102L, "1", "C", "2", max);
        // Each rule fails one condition: disabled, status A, datastatus 2, or a bsled already in
        // the past.
        rule(103L, "1", "C", "1", new Date(0L));
        assertTrue(CalRuleHelper.checkTaxCategoryAndCalrule(7L, 200L, 1L));

        // An enabled rule with status B and datastatus -3 still takes the category.
        rule(104L, "1", "B", "-3", max);
        assertFalse(CalRuleHelper.checkTaxCategoryAndCalrule(7L, 200L, 1L));
    }

    @Test
    void formulaOpensViewOnlyInANewTab() {
        // Grants view on the formula entity in sitapp, the view's own app.
        save("perm_grant", "app", "sitapp", "entity", "sitbs_taxcalformula");
        PlainFormView view = new PlainFormView(null, "page1", "sitapp");

        CalRuleHelper.openFormulaSettingPage(view, 9L, "F1");

        assertTrue(view.shown.isEmpty());
        BaseShowParameter form = view.shownForms.get(0);
        assertEquals("sitbs_taxcalformula", form.getFormId());
        // The page opens on the id passed in and shows the given number in its caption.
        assertEquals(9L, form.getPkId());
        assertEquals(OperationStatus.VIEW, form.getStatus());
        assertEquals(ShowType.MainNewTabPage, form.getOpenStyle().getShowType());
        assertEquals("1", form.getCustomParam("hide"));
        assertEquals("计算公式 - F1", form.getCaption());
    }

    @Test
    void withoutViewRightInTheViewsAppOnlyAMessageIsShown() {
        PlainFormView view = new PlainFormView(null, "page1", "sitapp");
        CalRuleHelper.openFormulaSettingPage(view, 9L, "F1");
        save("perm_grant", "app", "otherapp", "entity", "sitbs_taxcalformula");
        // The first call comes before any grant and the second comes with a grant only in
        // otherapp; both show the message and open nothing.
        CalRuleHelper.openFormulaSettingPage(view, 9L, "F1");
        assertEquals(Arrays.asList(NO_RIGHT, NO_RIGHT), view.shown);
        assertTrue(view.shownForms.isEmpty());

        // a view without app is checked in the default app
        save("perm_grant", "app", "17/+7RIW4SCJ", "entity", "sitbs_taxcalformula");
        PlainFormView noApp = new PlainFormView(null, "page2", null);
        CalRuleHelper.openFormulaSettingPage(noApp, 9L, "F1");
        assertEquals(1, noApp.shownForms.size());
    }

    @Test
    void currentVersionAndFormulaPickerFilters() {
        // Boid 10 has two versions; only id 2 is current, and it carries category 7.
        save("sitbs_calrule", "id", 1L, "boid", 10L, "iscurrentversion", "0", "taxcategory", 6L);
        save("sitbs_calrule", "id", 2L, "boid", 10L, "iscurrentversion", "1", "taxcategory", 7L);
        save("sitbs_calrule", "id", 3L, "boid", 11L, "iscurrentversion", "1", "taxcategory", 8L);
        assertEquals(7L, CalRuleHelper.getCurrentVersionDy(10L).getLong("taxcategory.id"));

        // Before any formula or data rule exists, no filters are returned.
        assertEquals(Collections.emptyList(), CalRuleHelper.getFormulaQFilter("sitapp", 100L));
        save("sitbs_taxcalformula", "id", 1L, "status", "C");
        save("sitbs_taxcalformula", "id", 2L, "status", "A");
        save("sitbs_taxcalformula", "id", 3L, "status", "C");
        // Formulas 1 and 2 are used by org 100 and formula 3 only by org 200.
        save("bd_userange", "entity", "sitbs_taxcalformula", "dataid", 1L, "useorg", 100L);
        save("bd_userange", "entity", "sitbs_taxcalformula", "dataid", 2L, "useorg", 100L);
        save("bd_userange", "entity", "sitbs_taxcalformula", "dataid", 3L, "useorg", 200L);
        // A data rule in sitapp limits the rule's formula property to status C.
        save("perm_datarule", "app", "sitapp", "entity", "sitbs_calrule", "prop", "formula", "field", "status",
                "value", "C");

        List<QFilter> filters = CalRuleHelper.getFormulaQFilter("sitapp", 100L);
        DynamicObject[] picked = new HRBaseServiceHelper("sitbs_taxcalformula").query("id",
                filters.toArray(new QFilter[0]));
        assertEquals(2, filters.size());
        // Only formula 1 passes: formula 2 has status A, and formula 3 is not in org 100's use
        // range.
        assertArrayEquals(new long[]{1L}, Arrays.stream(picked).mapToLong(dy -> dy.getLong("id")).toArray());
    }
}
