/*
 * Static look-ups of the social insurance standard: the insurance types it may hold and the
 * standard dimensions that stored standards use.
 */
package kd.sit.sitbs.business.socinsurance.standard.helper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * <p>Title:SocInsuranceStandardHelper</p>
 * <p>Description: 社会保险标准助手</p>
 */
public class SocInsuranceStandardHelper {

    public static final HRBaseServiceHelper STD_DIM_RS_HELPER = HRBaseServiceHelper.create("sitbs_stddimrs");

    private SocInsuranceStandardHelper() {
    }

    /**
     * 查询险种信息
     *
     * @param filter 过滤条件
     * @param onlyAuditAndEnable 是否只查询已审核且可用的险种
     * @return 险种id与名称
     */
    public static List<DynamicObject> queryDefaultInsurTypeInfo(QFilter filter, boolean onlyAuditAndEnable) {
        QFilter[] filters = onlyAuditAndEnable
                ? new QFilter[]{filter, SInsuranceCommonService.getAuditAndEnableQFilter()} : new QFilter[]{filter};
        return HRBaseServiceHelper.create("sitbs_welfaretype").queryOriginalCollection("id,name", filters);
    }

    /**
     * 获取社保标准中引用的标准维度
     *
     * @return 标准维度id
     */
    public static Set<Long> querySInsurStdDimInStd() {
        DynamicObject[] stdDys = HRBaseServiceHelper.create("sitbs_sinsurstd").query("id,stdentryentity", new QFilter[0]);
        Set<Long> stdDimIds = new HashSet<>(16);
        Arrays.stream(stdDys).flatMap(stdDy -> stdDy.getDynamicObjectCollection("stdentryentity").stream())
                .flatMap(stdEntry -> stdEntry.getDynamicObjectCollection("mulstddim").stream())
                .forEach(stdDim -> stdDimIds.add(stdDim.getLong("fbasedataid_id")));
        return stdDimIds;
    }
}
