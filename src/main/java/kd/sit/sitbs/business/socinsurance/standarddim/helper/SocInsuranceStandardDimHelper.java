/*
 * Loads social insurance data standard dimension records and their source field records through
 * two shared HRBaseServiceHelper instances. queryAllStdDimDys applies at most one filter. With
 * isImported set it uses the audited-and-enabled filter, otherwise an id filter when ids are
 * given, otherwise none, and it orders results by number. getAllValidSrcFieldDy loads every
 * dimension field record into a map keyed by id. Both methods return empty mutable collections
 * rather than null when nothing is found.
 */
package kd.sit.sitbs.business.socinsurance.standarddim.helper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * <p>Title:SocInsuranceStandardDimHelper</p>
 * <p>Description: 社会保险数据标准维度助手</p>
 */
public class SocInsuranceStandardDimHelper {

    public static final HRBaseServiceHelper STD_DIM_HELPER = HRBaseServiceHelper.create("sitbs_sinsurstddim");
    public static final HRBaseServiceHelper STD_DIM_FIELD_HELPER = HRBaseServiceHelper.create("sitbs_sidimfield");

    private SocInsuranceStandardDimHelper() {
    }

    public static List<DynamicObject> queryAllStdDimDys(boolean isImported){
        // A null id set, together with isImported false, applies no filter, so every dimension
        // record is returned.
        return queryAllStdDimDys(isImported, null);
    }

    public static List<DynamicObject> queryAllStdDimDys(boolean isImported, Set<Long> stdDimIds){
        String selectProperties = BaseDataHisHelper.getSelectProperties("sitbs_sinsurstddim");
        QFilter[] qFilters = new QFilter[0];
        // isImported takes precedence: stdDimIds is ignored whenever it is true, so the two
        // filters are never combined.
        if (isImported) {
            qFilters = SInsuranceCommonService.getAuditAndEnableQFilter().toArray();
        } else if (stdDimIds != null) {
            qFilters = new QFilter("id", "in", stdDimIds).toArray();
        }
        DynamicObject[] stdDimDys = STD_DIM_HELPER.query(selectProperties, qFilters, "number asc");
        // A null or empty result becomes an empty mutable list, so callers can add to it without
        // null checks.
        if (stdDimDys == null || stdDimDys.length == 0) {
            return new ArrayList<>(0);
        }
        return Lists.newArrayList(stdDimDys);
    }

    public static Map<Long, DynamicObject> getAllValidSrcFieldDy(){
        DynamicObject[] stdDimSrcFieldDys = STD_DIM_FIELD_HELPER.loadDynamicObjectArray(new QFilter[0]);
        if (stdDimSrcFieldDys == null || stdDimSrcFieldDys.length == 0) {
            return new HashMap<>(0);
        }
        // If two records share an id, the first one loaded is kept instead of toMap throwing
        // IllegalStateException.
        return Arrays.stream(stdDimSrcFieldDys).collect(Collectors.toMap(stdDimSrcFieldDy -> stdDimSrcFieldDy.getLong("id"),
                stdDimSrcFieldDy -> stdDimSrcFieldDy, (oldVal, newVal) -> oldVal));
    }

}
