/*
 * Static look-ups of insurance items: the valid pay-base items, audited and enabled, whose
 * insurance type attribute may be a data source of a payment base calculation rule.
 */
package kd.sit.sitbs.business.socinsurance.insuranceitem.helper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.socinsurance.basecalrule.constants.SInsurBaseCalRuleConstants;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * 保险项目助手
 */
public class SInsurItemHelper {

    private SInsurItemHelper() {
    }

    /**
     * 按国家获取有效的缴费基数保险项目过滤条件
     *
     * @param countryId 国家id
     * @return QFilter
     */
    public static QFilter getValidPayBaseQFilter(long countryId) {
        QFilter filter = getValidPayBaseQFilter();
        filter.and(SInsuranceConstants.COUNTRY, "=", countryId);
        return filter;
    }

    /**
     * 获取有效的缴费基数保险项目（不限国家）
     *
     * @param insuranceItemIds 保险项目id
     * @return 保险项目的id与国家
     */
    public static List<DynamicObject> getValidPayBaseInsuranceItem(Collection<Long> insuranceItemIds) {
        QFilter filter = getValidPayBaseQFilter();
        filter.and("id", "in", insuranceItemIds);
        DynamicObject[] itemDys = HRBaseServiceHelper.create("sitbs_insuranceitem").query(
                "id," + SInsuranceConstants.COUNTRY_ID, filter.toArray());
        return Arrays.asList(itemDys);
    }

    private static QFilter getValidPayBaseQFilter() {
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        filter.and(SInsuranceConstants.INSUR_TYPE_ATTR, "in", SInsurBaseCalRuleConstants.DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET);
        return filter;
    }
}
