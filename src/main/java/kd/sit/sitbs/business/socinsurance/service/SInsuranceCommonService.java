/*
 * Common filters and look-ups of the social insurance code. Each filter method builds a new
 * filter on every call, because callers append further conditions to it.
 */
package kd.sit.sitbs.business.socinsurance.service;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.hcsi.common.InsuredStandard;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;

/**
 * 社保公共服务
 */
public class SInsuranceCommonService {

    private SInsuranceCommonService() {
    }

    /**
     * 已审核且可用的过滤条件
     *
     * @return QFilter
     */
    public static QFilter getAuditAndEnableQFilter() {
        QFilter filter = new QFilter("status", "=", "C");
        filter.and("enable", "=", "1");
        return filter;
    }

    /**
     * 已审核、可用且在指定日期生效的过滤条件
     *
     * @param bsed 生效日期
     * @return QFilter
     */
    public static QFilter getAuditEnableValidBsedQFilter(Date bsed) {
        QFilter filter = getAuditAndEnableQFilter();
        filter.and("bsed", "<=", bsed);
        filter.and("bsled", ">=", bsed);
        return filter;
    }

    /**
     * 获取所有保险项目的精度信息
     *
     * @return Map<保险项目id, 精度信息>
     */
    public static Map<Long, InsuredStandard> getInsuranceItemInfo() {
        DynamicObject[] itemDys = new HRBaseServiceHelper("sitbs_insuranceitem").query(
                "id," + SInsuranceConstants.DATA_PRECISION_SCALE + ",dataround", new QFilter[0]);
        Map<Long, InsuredStandard> itemInfo = new HashMap<>(itemDys.length);
        for (DynamicObject itemDy : itemDys) {
            InsuredStandard insuredStandard = new InsuredStandard();
            insuredStandard.setScale(itemDy.getInt(SInsuranceConstants.DATA_PRECISION_SCALE));
            insuredStandard.setDataRound(itemDy.getInt("dataround"));
            itemInfo.put(itemDy.getLong("id"), insuredStandard);
        }
        return itemInfo;
    }
}
