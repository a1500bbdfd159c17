/*
 * Exposes as a service method the set of standard dimension ids that social insurance standards
 * reference, delegating entirely to SocInsuranceStandardHelper.querySInsurStdDimInStd.
 */
package kd.sit.sitbs.business.socinsurance.standarddim.service;

import java.util.Set;

import kd.sit.sitbs.business.socinsurance.standard.helper.SocInsuranceStandardHelper;

/**
 * <p>Title:SocInsuranceStandardDimService</p>
 * <p>Description: 社会保险数据标准维度服务</p>
 */
public class SocInsuranceStandardDimService {

    /**
     * 获取社保种类中引用的数据标准维度
     */
    public static Set<Long> getStdDimIdsReferencedByStd(){
        return SocInsuranceStandardHelper.querySInsurStdDimInStd();
    }

}
