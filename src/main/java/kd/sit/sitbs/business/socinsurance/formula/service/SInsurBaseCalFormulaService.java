/*
 * Business service for payment base calculation formulas: which formulas a base calculation rule
 * may reference, and the current formula versions of given formulas and items. The class holds no
 * state; instances come only from createInstance.
 */
package kd.sit.sitbs.business.socinsurance.formula.service;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.formula.helper.SInsurBaseCalFormulaHelper;
import kd.sit.sitbs.business.socinsurance.insuranceitem.helper.SInsurItemHelper;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * description: 计算公式业务服务
 */
public class SInsurBaseCalFormulaService {

    /**
     * 私有构造方法，避免外部new
     */
    private SInsurBaseCalFormulaService() {
    }

    public static SInsurBaseCalFormulaService createInstance() {
        return new SInsurBaseCalFormulaService();
    }

    /**
     * 获取缴费基数计算规则可引用的计算公式过滤条件
     *
     * @param countryId 国家id
     * @param entityNumber 实体编码
     * @param createOrgId 创建组织id
     * @param bsed 生效日期
     * @return QFilter
     */
    public QFilter getQFilterForBaseRule(long countryId, String entityNumber, long createOrgId, Date bsed) {
        QFilter filter = SInsuranceCommonService.getAuditEnableValidBsedQFilter(bsed);
        filter.and(SInsuranceConstants.COUNTRY, "=", countryId);
        filter.and(SITPermissionServiceHelper.getBaseDataFilter(entityNumber, createOrgId));
        // 计算结果须为该国家有效的缴费基数保险项目
        DynamicObject[] itemDys = HRBaseServiceHelper.create("sitbs_insuranceitem").query("id",
                SInsurItemHelper.getValidPayBaseQFilter(countryId).toArray());
        filter.and("resultitem", "in", Arrays.stream(itemDys).map(itemDy -> itemDy.getLong("id")).collect(Collectors.toList()));
        return filter;
    }

    /**
     * 根据公式id和保险项目id获取当前版本的计算公式，按公式boid映射
     *
     * @param calFormulaIds 公式id
     * @param sinsurItemIds 保险项目id
     * @return Map<公式boid, 当前版本公式>
     */
    public Map<Long, DynamicObject> getCalFormulaByIdAndInsuranceItem(Collection<Long> calFormulaIds, Collection<Long> sinsurItemIds) {
        if (calFormulaIds == null || calFormulaIds.isEmpty() || sinsurItemIds == null || sinsurItemIds.isEmpty()) {
            return new LinkedHashMap<>(0);
        }
        QFilter filter = SInsurBaseCalFormulaHelper.getQFilterByIdAndInsuranceItem(calFormulaIds, sinsurItemIds);
        return SInsurBaseCalFormulaHelper.getFormulaInfo(filter).stream().collect(Collectors.toMap(
                formulaDy -> formulaDy.getLong("boid"), formulaDy -> formulaDy, (oldVal, newVal) -> oldVal, LinkedHashMap::new));
    }
}
