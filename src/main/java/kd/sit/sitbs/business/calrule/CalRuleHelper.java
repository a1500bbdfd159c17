/*
 * Static lookups and checks used when editing a tax calculation rule. They load tax items and
 * formulas, check that a tax category isn't already taken by another rule in the same creating
 * org, screen candidate formulas, and open a formula in a view-only tab. The two screening methods
 * work in place: each moves rejected formulas from the candidate list into a reject list that the
 * caller supplies. The candidate list must therefore be mutable. The methods can be chained: first
 * checkSameTaxItemFormula on a list from getFormulaDys, then checkEntryFormula against the rule's
 * existing entry rows.
 */
package kd.sit.sitbs.business.calrule;

import com.google.common.collect.Lists;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;
import kd.sit.sitbp.common.enums.YesOrNoEnum;

/**
 * 计算规则帮助类
 *
 */
public class CalRuleHelper {
    /**
     * Returns only enabled, status C tax items of the given country whose multi-valued
     * taxcategories field contains the category; the result may be empty.
     */
    public static DynamicObject[] getTaxItemsByTaxCategoryIdAndCountry(Long taxCategoryId, Long countryId) {
        HRBaseServiceHelper taxItemHelper = new HRBaseServiceHelper("sitbs_taxitem");
        QFilter qFilter = new QFilter("taxcategories.fbasedataid_id", "=", taxCategoryId);
        qFilter.and(new QFilter("enable", "=", "1"));
        qFilter.and("status", "=", "C");
        qFilter.and("country.id", "=", countryId);
        return taxItemHelper.query("id,taxcategories", new QFilter[]{qFilter});
    }

    /**
     * Returns null when none of the ids load. Otherwise the list has one slot per input id, in
     * input order, and an id with no loaded row gives a null slot.
     */
    public static List<DynamicObject> getFormulaDys(Object[] toAddFormulaIds) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxcalformula");
        QFilter qFilter = new QFilter("id", "in", toAddFormulaIds);
        DynamicObject[] formulaDys = helper.load("id,resultitemid", new QFilter[]{qFilter});
        if (ObjectUtils.isEmpty(formulaDys)) {
            return null;
        }
        List<DynamicObject> result = Lists.newArrayListWithExpectedSize(formulaDys.length);
        // 这里要按照传入的顺序返回
        Map<Long, DynamicObject> resultMap = Arrays.stream(formulaDys)
            .collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy, (oldVal, newVal) -> oldVal));
        for (Object toAddFormulaId : toAddFormulaIds) {
            result.add(resultMap.get(toAddFormulaId));
        }
        return result;
    }

    /**
     * Checks view permission on sitbs_taxcalformula for the app resolved from the form view;
     * without it only a message is shown and no page opens.
     */
    public static void openFormulaSettingPage(IFormView formView, Long pkId, String name) {
        String checkRightAppId = SITPermissionServiceHelper.getCheckRightAppId(formView, "17/+7RIW4SCJ");
        boolean hasPagePermission = SITPermissionServiceHelper.hasViewPermission(checkRightAppId, "sitbs_taxcalformula");
        if (!hasPagePermission) {
            formView.showMessage(ResManager.loadKDString("无\"计算公式\"查看权，请联系管理员。", "CalRuleHelper_0",
                "sit-sitbs-business"));
            return;
        }
        opeanFormulaPage(pkId, name, formView);
    }

    /**
     * Opens the formula with the given pk in a new main tab in view status, with custom param hide
     * set to YES and the caption built from name; it does no permission check itself.
     */
    public static void opeanFormulaPage(Long pkId, String name, IFormView formView) {
        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId("sitbs_taxcalformula");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setPkId(pkId);
        showParameter.setStatus(OperationStatus.VIEW);
        showParameter.setBillStatus(BillOperationStatus.VIEW);
        showParameter.setCustomParam("hide", YesOrNoEnum.YES.getCode());
        showParameter.setCaption(MessageFormat.format(ResManager.loadKDString("计算公式 - {0}", "CalRuleHelper_1",
            "sit-sitbs-business"), name));
        formView.showForm(showParameter);
    }

    /**
     * True when no other rule (different boid) in the same creating org already uses this tax
     * category, counting only enabled rows with status C or B, datastatus -3, 0 or 1, and bsled
     * equal to the system max date.
     */
    public static boolean checkTaxCategoryAndCalrule(long taxCategoryId, long boid, long createOrgId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_calrule");
        QFilter qFilter = new QFilter("taxcategory.id", "=", taxCategoryId);
        qFilter.and("enable", "=", "1");
        qFilter.and("status", "in", new String[]{"C", "B"});
        qFilter.and("datastatus", "in", new String[]{"-3", "0", "1"});
        qFilter.and("boid", "!=", boid);
        qFilter.and("createorg.id", "=", createOrgId);
        Date date = HRDateTimeUtils.getSysMaxDate();
        qFilter.and("bsled", "=", date);
        return !helper.isExists(qFilter);
    }

    /**
     * Groups by resultitemid and rejects every formula in a group with more than one member, not
     * just the extras. Example: A and B with result item 5 and C with 7 give unPass [A, B] and
     * leave formulaDys as [C]. Null slots, for formulas that no longer load, are dropped first.
     */
    public static void checkSameTaxItemFormula(List<DynamicObject> formulaDys, List<DynamicObject> unPassFormulaDys) {
        formulaDys.removeIf(Objects::isNull);
        Map<Long, List<DynamicObject>> groupMap = formulaDys.stream()
            .collect(Collectors.groupingBy(dy -> dy.getLong("resultitemid")));
        for (Map.Entry<Long, List<DynamicObject>> entry : groupMap.entrySet()) {
            if (entry.getValue().size() > 1) {
                unPassFormulaDys.addAll(entry.getValue());
            }
        }
        // removeAll also drops anything that was already in unPassFormulaDys before this call.
        formulaDys.removeAll(unPassFormulaDys);
    }

    /**
     * Rejects each remaining formula whose result item already appears as taxitem.id on an entry
     * row. Removal goes through the iterator, so the list can change while it is walked.
     */
    public static void checkEntryFormula(List<DynamicObject> formulaDys, List<DynamicObject> unPassEntryFormulaDys,
        DynamicObjectCollection entryDys) {
        Set<Long> taxItemIds =
            entryDys.stream().map(dy -> dy.getLong("taxitem.id")).collect(Collectors.toSet());
        Iterator<DynamicObject> it = formulaDys.iterator();
        while (it.hasNext()) {
            DynamicObject formulaDy = it.next();
            long taxItemId = formulaDy.getLong("resultitemid");
            if (taxItemIds.contains(taxItemId)) {
                unPassEntryFormulaDys.add(formulaDy);
                it.remove();
            }
        }
    }

    /**
     * Fetches only the listed fields of the row marked as current version for this boid.
     */
    public static DynamicObject getCurrentVersionDy(long boid) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_calrule");
        QFilter qFilter = new QFilter("boid", "=", boid);
        qFilter.and("iscurrentversion", "=", YesOrNoEnum.YES.getCode());
        return helper.queryOne("countrytype,country,currency,taxcategory,createorg", qFilter);
    }

    /**
     * Collects the org's base data filter for formulas and the data rule on the calrule formula
     * property. Each is added only when not null, so the list may be empty.
     */
    public static List<QFilter> getFormulaQFilter(String appId, Long orgId) {
        List<QFilter> qFilters = Lists.newArrayListWithExpectedSize(4);
        QFilter baseDataFilter = SITPermissionServiceHelper.getBaseDataFilter("sitbs_taxcalformula", orgId);
        if (null != baseDataFilter) {
            qFilters.add(baseDataFilter);
        }
        QFilter formula = SITPermissionServiceHelper.getDataRuleForBdProp(appId, "sitbs_calrule", "formula");
        if (formula != null) {
            qFilters.add(formula);
        }
        return qFilters;
    }
}
