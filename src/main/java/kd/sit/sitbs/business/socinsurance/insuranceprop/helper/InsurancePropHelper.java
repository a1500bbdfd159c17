/*
 * Static look-ups of the insurance properties (insurance type attributes).
 */
package kd.sit.sitbs.business.socinsurance.insuranceprop.helper;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * 保险属性助手
 */
public class InsurancePropHelper {

    /**
     * The class holds only static look-ups and is never instantiated.
     */
    private InsurancePropHelper() {
    }

    /**
     * 获取由社保标准提供值的保险属性：数据来源为标准（T）或使用舍入方式，按编码排序
     *
     * @return 保险属性（整行数据）
     */
    public static List<DynamicObject> getInsurancePropCombinedStandard() {
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        // The OR group is built as one QFilter and then ANDed, so a property must be audited and
        // enabled and must also either use source T or use a round type.
        filter.and(new QFilter(SInsuranceConstants.DATA_SOURCE, "=", "T")
                .or(new QFilter(SInsuranceConstants.IS_USE_ROUND_TYPE, "=", SInsuranceConstants.IS_USE_ROUND_TYPE_ENUM_YES)));
        // Selects the property list BaseDataHisHelper gives for this entity, in ascending number
        // order.
        DynamicObject[] propDys = HRBaseServiceHelper.create("sitbs_insuranceprop").query(
                BaseDataHisHelper.getSelectProperties("sitbs_insuranceprop"), filter.toArray(), "number asc");
        // Arrays.asList wraps the array in a fixed-size list, so add or remove on the result
        // throws UnsupportedOperationException.
        return Arrays.asList(propDys);
    }
}
