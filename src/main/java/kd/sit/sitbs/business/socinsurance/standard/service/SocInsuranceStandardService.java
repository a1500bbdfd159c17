/*
 * Keeps the per-page social-insurance standard editing state in an app cache as a
 * StandardDimCollDTO and moves it between the stored standard entity, the standard configuration
 * and Excel import columns. Opening a standard goes through getStandardDimCollDTOFromResult, which
 * turns the "stdentryentity" rows and their "sitbs_stddimrs" result records into
 * per-insurance-type DTOs. Edits are merged with the current configuration through
 * updateCfgInfoOfStandardDimCollDTO and stored back with updateStandardDimCollDTOCache. On save,
 * checkCacheDataBeforeSave must run first to refresh the DTO from configuration and collect error
 * messages. insertCacheDataIntoResultEntityWhenSave then rebuilds the entries and returns the
 * result objects for the caller to persist. The remaining methods build query filters, combo-box
 * option maps and dynamic Excel column definitions for import.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.db.DB;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.common.cache.IHRAppCache;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.sit.hcsi.common.InsuredStandard;
import kd.sit.sitbp.business.helper.listpage.FilterContainerListHelper;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;
import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;
import kd.sit.sitbp.common.enums.SInsuranceInfoEnum;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.dto.PayBaseAndRatioDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimCollDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimValDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardInsurDimDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardItemValDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardResultDTO;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;
import kd.sit.sitbs.business.socinsurance.insuranceprop.helper.InsurancePropHelper;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;
import kd.sit.sitbs.business.socinsurance.standard.helper.SocInsuranceStandardHelper;
import kd.sit.sitbs.business.socinsurance.standardcfg.helper.SocInsuranceStandardCfgHelper;
import kd.sit.sitbs.business.socinsurance.standarddim.helper.SocInsuranceStandardDimHelper;

public class SocInsuranceStandardService {

    /**
     * 私有构造，创建实例使用 createInstance 方法
     */
    private SocInsuranceStandardService() {
    }

    /**
     * The class holds no fields, so every instance behaves the same; a new one is returned on each
     * call and nothing is shared between callers.
     */
    public static SocInsuranceStandardService createInstance() {
        return new SocInsuranceStandardService();
    }


    /**
     * 获取指定字段的过滤条件
     *
     * @param iFormView 当前视图
     * @param customKey 所在的自定义控件key
     * @return kd.bos.orm.query.QFilter
     */
    public QFilter getCommonQFilter(IFormView iFormView, String customKey) {
        // Reads the insurance type and country from the current form data, so the form must
        // already hold them; a zero id gives a filter that matches no real record.
        DynamicObject dataEntity = iFormView.getModel().getDataEntity(true);
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        if ("sitbs_insuranceitem".equals(customKey)) {
            filter.and("group", "=", dataEntity.getLong("insurtype.id"));
        } else if ("sitbs_welfaretype".equals(customKey)) {
            // For the welfare type picker, types already present in this page's cached DTO are
            // excluded, so the same insurance type cannot be added twice to one standard.
            StandardDimCollDTO standardDimDTOFromCache = getStandardDimCollDTOFromCache(iFormView.getPageId());
            Set<Long> insurTypeIdSet = standardDimDTOFromCache.getStandardInsurDimDTOMap().keySet();
            if (!insurTypeIdSet.isEmpty()) {
                // The "not in" condition is added only when the set is non-empty, so a first pick
                // on a fresh page uses just the audit/enable and country conditions.
                filter.and("id", "not in", insurTypeIdSet);
            }
        }
        // The country condition applies to every custom key, including keys not matched above,
        // which get only the audit/enable and country conditions.
        filter.and("country", "=", dataEntity.getLong("country.id"));
        return filter;
    }


    /**
     * 更新申报标准的缓存中保险类别的缓存
     *
     * @param insurTypeIds         保险类别Ids集合
     * @param standardDimCollDTO   缓存数据的dto对象
     * @param isCreateNewData      是否创建新的数据
     * @return kd.sit.sitbs.business.socinsurance.dto.StandardDimCollDTO
     */
    public static StandardDimCollDTO updateInsurTypeInfoCache(Collection<Long> insurTypeIds, StandardDimCollDTO standardDimCollDTO, boolean isCreateNewData) {
        // Delegates with needUpdateFromCfg set to true, so this overload always reloads
        // configuration before it touches the result data.
        return updateInsurTypeInfoCache(insurTypeIds,standardDimCollDTO, isCreateNewData,true);
    }

    /**
     * 更新申报标准的缓存中保险类别的缓存
     *
     * @param insurTypeIds         保险类别Ids集合
     * @param standardDimCollDTO   缓存数据的dto对象
     * @param isCreateNewData      是否创建新的数据
     * @param needUpdateFromCfg 是否需要更新配置信息
     * @return kd.sit.sitbs.business.socinsurance.dto.StandardDimCollDTO
     */
    public static StandardDimCollDTO updateInsurTypeInfoCache(Collection<Long> insurTypeIds, StandardDimCollDTO standardDimCollDTO, boolean isCreateNewData,boolean needUpdateFromCfg) {
        // A null DTO is replaced by the instance that updateInstance builds from null, so callers
        // may pass null and must use the returned object.
        if (standardDimCollDTO==null){
            standardDimCollDTO = StandardDimCollDTO.updateInstance(standardDimCollDTO);
        }
        if (needUpdateFromCfg) {
            // Configuration is merged first, then the entity fields are rebuilt from it; the
            // second step depends on the cfgStdDimInfo filled by the first, so the order matters.
            updateCfgInfoOfStandardDimCollDTO(insurTypeIds, standardDimCollDTO);
        }
        if (needUpdateFromCfg) {
            standardDimCollDTO.createServiceInstance().updateEntityFieldsFromCfgInfo(isCreateNewData);
        }
        // New data discards all result rows; existing data only has its insurance type ids, result
        // ids and results brought in line with the refreshed configuration.
        if (isCreateNewData){
            //如果是创建新的数据，需要清空结果数据
            standardDimCollDTO.createServiceInstance().clearResultData();
        }else{
            standardDimCollDTO.createServiceInstance().updateInsurTypeIdAndStdDimRsIdAndResult();
        }
        return standardDimCollDTO;
    }


    /**
     * 因增加维度更新数据
     *
     * @param insurTypeIdRefStdDimIdsMap   保险类别更新的申报维度数据
     * @param standardDimCollDTO           缓存数据
     */
    public static void updateDataByStdDimIds(Map<Long, Collection<Long>> insurTypeIdRefStdDimIdsMap,StandardDimCollDTO standardDimCollDTO) {
        // Null or empty input does nothing, so callers need not check before calling.
        if (insurTypeIdRefStdDimIdsMap==null||insurTypeIdRefStdDimIdsMap.isEmpty()||standardDimCollDTO==null){
            return;
        }
        StandardDimCollDTO.updateInstance(standardDimCollDTO);
        standardDimCollDTO.createServiceInstance().updateDataByStdDimIds(insurTypeIdRefStdDimIdsMap);
    }


    /**
     * 批量更新保险类别的配置数据
     *
     * @param insurTypeIds 保险类别Id集合
     * @param standardDimCollDTO 缓存数据对象
     */
    public static void updateCfgInfoOfStandardDimCollDTO(Collection<Long> insurTypeIds, StandardDimCollDTO standardDimCollDTO) {
        // Passing null as the second argument queries the configuration for the given insurance
        // types only; types without a configuration record are handled further down by clearing
        // their cached config.
        DynamicObject[] stdCfgDys = SocInsuranceStandardCfgHelper.queryStdCfgInfo(insurTypeIds, null);
        //获取所有有效的字段
        Map<Long, DynamicObject> srcFieldIdRefInfo = SocInsuranceStandardDimHelper.getAllValidSrcFieldDy();

        //保险类别Id与申报标准配置的关系
        Map<Long, DynamicObject> insurTypeIdRefStdCfgMap = Arrays.stream(stdCfgDys)
                .collect(Collectors.toMap(stdCfgDy -> stdCfgDy.getLong("insurtype.id"), stdCfgDy -> stdCfgDy, (oldVal, newVal) -> oldVal));

        //获取所有的保险类别数据
        List<DynamicObject> insurTypeInfoDyColl = SocInsuranceStandardHelper.queryDefaultInsurTypeInfo(new QFilter("1", "=", 1), false);
        //保险类别Id与保险类别的关系
        Map<Long, DynamicObject> insurTypeMap = insurTypeInfoDyColl.stream()
                .collect(Collectors.toMap(insurTypeInfoDy -> insurTypeInfoDy.getLong("id"), insurTypeInfoDy -> insurTypeInfoDy, (oldVal, newVal) -> oldVal));
        Map<Long, InsuredStandard> insuranceItemInfo = SInsuranceCommonService.getInsuranceItemInfo();
        for (Long insurTypeId : insurTypeIds) {
            DynamicObject insurTypeDy = insurTypeMap.get(insurTypeId);

            if (insurTypeDy==null){
                //对应的保险类别不存在，则跳过
                continue;
            }
            // Existing DTOs are reused so result rows and other state already in the cache
            // survive; only the name and config parts are refreshed.
            StandardInsurDimDTO standardInsurDimDTO = standardDimCollDTO.getStandardInsurDimDTOMap().computeIfAbsent(insurTypeId, key -> new StandardInsurDimDTO());
            standardInsurDimDTO.setInsurTypeId(insurTypeId);
            standardInsurDimDTO.setInsurTypeName(insurTypeDy.getString("name"));
            DynamicObject stdCfgDy = insurTypeIdRefStdCfgMap.get(insurTypeId);
            StandardResultDTO cfgStdDimInfo = standardInsurDimDTO.getCfgStdDimInfo();
            Map<Long, StandardItemValDTO> standardItemValDTOMap = cfgStdDimInfo.getStandardItemValDTOSMap();
            // With no configuration, both dimension and item maps are emptied rather than the DTO
            // being removed, so the insurance type stays in the cache with nothing configured.
            if (stdCfgDy==null){
                //无申报标准配置信息，清理数据
                cfgStdDimInfo.getStandardDimValDTOMap().clear();
                standardItemValDTOMap.clear();
                continue;
            }

            Map<Long, StandardDimValDTO> standardDimValDTOMap = cfgStdDimInfo.getStandardDimValDTOMap();

            DynamicObjectCollection dimEntryEntity = stdCfgDy.getDynamicObjectCollection("dentryentity");
            if (dimEntryEntity != null) {
                Set<Long> stdDimIdsInCfg = dimEntryEntity.stream().map(dimEntity -> dimEntity.getLong("sinsurstddim.id")).collect(Collectors.toSet());
                //去掉没有的申报维度值记录
                standardDimValDTOMap.keySet().retainAll(stdDimIdsInCfg);
                // 申报维度实体行的数据封装
                dimEntryEntity.forEach(dimEntity -> setDetailStdDimProperties(standardDimValDTOMap, dimEntity, srcFieldIdRefInfo));
            }
            //保险属性实体行的数据封装
            DynamicObjectCollection itemEntryEntity = stdCfgDy.getDynamicObjectCollection("rentryentity");
            if (itemEntryEntity != null) {
                // The same pruning applies to insurance items. An item left in the map but skipped
                // in the loop below keeps its previous value type.
                Set<Long> insuritemIdsInCfg = itemEntryEntity.stream().map(itemEntity -> itemEntity.getLong("insuritem.id")).collect(Collectors.toSet());
                //去掉没有的保险项目值记录
                standardItemValDTOMap.keySet().retainAll(insuritemIdsInCfg);
                for (DynamicObject itemEntity : itemEntryEntity) {
                    // Only items that use rounding ("isuseroundtype" equals "1") or take their
                    // value from the standard ("datasrc" equals "T") are kept. When both flags are
                    // set, the value type becomes "itemvalue".
                    boolean isUseRoundType = "1".equals(itemEntity.getString("isuseroundtype"));
                    boolean dataSrcFromStd = "T".equals(itemEntity.getString("datasrc"));
                    if (!isUseRoundType && !dataSrcFromStd) {
                        continue;
                    }
                    StandardItemValDTO standardItemValDTO = setItemProperties(standardItemValDTOMap, itemEntity, insuranceItemInfo);
                    if (dataSrcFromStd) {
                        standardItemValDTO.setItemValType("itemvalue");
                    } else {
                        standardItemValDTO.setItemValType("roundtype");
                    }
                }
            }
        }
    }

    /**
     * 将dto对象封装到申报维度实体行对象
     *
     * @param dimEntity          实体行对象
     * @param standardDimValDTO dto对象信息
     */
    private static void setDetailDimEntityVal(DynamicObject dimEntity, StandardDimValDTO standardDimValDTO) {
        // The entry row has one column per field type, and the value is written into the column
        // named by the DTO's field type. This is the column that getStandardResultDTO reads back
        // when it loads the entry.
        dimEntity.set("sinsurstddim", standardDimValDTO.getStdDimId());
        dimEntity.set(standardDimValDTO.getStdDimFieldType(),standardDimValDTO.obtainVal());
    }

    private static StandardDimValDTO setDetailStdDimProperties(Map<Long, StandardDimValDTO> standardDimValDTOMap, DynamicObject dimEntity, Map<Long, DynamicObject> srcFieldIdRefInfo) {
        // The dimension's source field is looked up in the valid source fields; when it is
        // missing, nothing is added or updated and null is returned, which getStandardResultDTO
        // checks for.
        long sinsurStdDimId = dimEntity.getLong("sinsurstddim.id");
        long siDimFieldId = dimEntity.getLong("sinsurstddim.sidimfield.id");
        DynamicObject siDimFieldDy = srcFieldIdRefInfo.get(siDimFieldId);
        if (siDimFieldDy == null) {
            //申报维度字段无效
            return null;
        }
        // computeIfAbsent reuses an existing DTO, so any value already held stays; only the
        // descriptive properties below are overwritten.
        StandardDimValDTO standardDimValDTO = standardDimValDTOMap.computeIfAbsent(sinsurStdDimId, key -> new StandardDimValDTO());
        standardDimValDTO.setStdDimId(sinsurStdDimId);
        standardDimValDTO.setStdDimName(dimEntity.getString("sinsurstddim.name"));
        standardDimValDTO.setStdDimFieldType(dimEntity.getString("sinsurstddim.fieldtype"));
        standardDimValDTO.setStdDimSrcFieldEntity(dimEntity.getString("sinsurstddim.srcfieldentity"));
        standardDimValDTO.setStdDimSrcField(siDimFieldDy.getString("number"));
        // Width, display style, detail view and fuzzy query come from the source field definition,
        // and are set only for base-data dimensions.
        if (standardDimValDTO.isBasedata()) {
            standardDimValDTO.setWidth(siDimFieldDy.getInt("width"));
            standardDimValDTO.updateDisplayStyle(siDimFieldDy.getString("displaytype"));
            standardDimValDTO.setNeedViewBaseDataDetail(siDimFieldDy.getBoolean("isviewdetail"));
            standardDimValDTO.setNeedFuzzQuery(siDimFieldDy.getBoolean("isfuzzquery"));
        }
        return standardDimValDTO;
    }

    /**
     * 将dto对象封装到保险属性实体行对象
     *
     * @param itemEntity         实体行对象
     * @param standardItemValDTO dto对象信息
     */
    private void setDetailItemEntityVal(DynamicObject itemEntity, StandardItemValDTO standardItemValDTO) {
        // "itemvaltype" records which column holds the value, "itemvalue" or "roundtype", and the
        // value is then written into that column; getStandardResultDTO reads the same pair back.
        itemEntity.set("insuritem", standardItemValDTO.getInsurItemId());
        itemEntity.set("itemvaltype", standardItemValDTO.getItemValType());
        itemEntity.set(standardItemValDTO.getItemValType(),standardItemValDTO.obtainVal());
    }


    private static StandardItemValDTO setItemProperties(Map<Long, StandardItemValDTO> standardItemValDTOSMap, DynamicObject itemEntity, Map<Long, InsuredStandard> insuranceItemInfo) {
        long sinsurItemId = itemEntity.getLong("insuritem.id");
        // Existing item DTOs are reused, so a value already entered survives a configuration
        // refresh.
        StandardItemValDTO standardItemValDTO = standardItemValDTOSMap.computeIfAbsent(sinsurItemId, key -> new StandardItemValDTO());
        standardItemValDTO.setInsurItemId(sinsurItemId);
        standardItemValDTO.setInsurItemName(itemEntity.getString("insuritem.name"));
        standardItemValDTO.setInsurPropId(itemEntity.getLong("insuritem.insurancetypeattr.id"));
        standardItemValDTO.setInsurPropName(itemEntity.getString("insuritem.insurancetypeattr.name"));
        standardItemValDTO.setInsurPropNumber(itemEntity.getString("insuritem.insurancetypeattr.number"));
        InsuredStandard insuredStandard = insuranceItemInfo.get(sinsurItemId);
        // Scale and rounding are copied only when the item has an InsuredStandard entry; otherwise
        // the DTO keeps whatever it held.
        if (insuredStandard!=null){
            standardItemValDTO.setScale(insuredStandard.getScale());
            standardItemValDTO.setDataRound(insuredStandard.getDataRound());
        }
        return standardItemValDTO;
    }


    /**
     * 从申报标准分录获取结果数据，封装为缓存数据对象
     *
     * @param stdEntryEntity   申报标准分录数据
     * @param genNewResultId 是否生成新的结果id
     * @return kd.sit.sitbs.business.socinsurance.dto.StandardDimCollDTO
     */
    public StandardDimCollDTO getStandardDimCollDTOFromResult(DynamicObjectCollection stdEntryEntity,boolean genNewResultId) {
        // Builds a fresh DTO, so an empty entry collection returns an empty DTO and leaves no
        // cached state behind.
        StandardDimCollDTO standardDimCollDTO = StandardDimCollDTO.updateInstance(null);
        if (stdEntryEntity.isEmpty()){
            return standardDimCollDTO;
        }
        // Result ids are gathered from every row's "mulstddimrs" collection so that all result
        // records load in one query.
        Set<Long> stdDimRsIds = stdEntryEntity.stream()
                .flatMap(entity -> entity
                        .getDynamicObjectCollection("mulstddimrs").stream()
                        .map(stddimrs -> stddimrs.getLong("fbasedataid_id")))
                .collect(Collectors.toSet());
        //获取申报维度结果数据
        DynamicObject[] stdDimRsDys = HRBaseServiceHelper.create("sitbs_stddimrs").loadDynamicObjectArray(new QFilter("id","in",stdDimRsIds).toArray());

        Map<Long, DynamicObject> stdDimRsIdAndDyMap = Collections.emptyMap();
        if (stdDimRsIds!=null){
            // Result records are indexed by id, keeping the first when ids repeat; ids referenced
            // by the entry but not loaded are skipped in the loop below.
            stdDimRsIdAndDyMap = Arrays.stream(stdDimRsDys).collect(Collectors.toMap(stdDimRsDy -> stdDimRsDy.getLong("id"), stdDimRsDy -> stdDimRsDy, (oldVal, newVal) -> oldVal));
        }

        //获取所有有效的字段
        Map<Long, DynamicObject> srcFieldIdRefInfo = SocInsuranceStandardDimHelper.getAllValidSrcFieldDy();
        Map<Long, InsuredStandard> insuranceItemInfo = SInsuranceCommonService.getInsuranceItemInfo();

        // Each entry row becomes a new StandardInsurDimDTO that replaces any earlier one for the
        // same insurance type, so when two rows share a type the later row wins.
        for (DynamicObject stdEntity : stdEntryEntity) {
            DynamicObjectCollection stdDimRsColl = stdEntity.getDynamicObjectCollection("mulstddimrs");
            if (stdDimRsColl==null||stdDimRsColl.isEmpty()){
                continue;
            }
            long sinsurTypeId = stdEntity.getLong("insurtype.id");
            String sinsurTypeName = stdEntity.getString("insurtype.name");
            Map<Long, StandardInsurDimDTO> standardInsurDimDTOMap = standardDimCollDTO.getStandardInsurDimDTOMap();
            StandardInsurDimDTO standardInsurDimDTO = new StandardInsurDimDTO();
            standardInsurDimDTO.setEnableStdDim(stdEntity.getBoolean("isstddim"));
            standardInsurDimDTO.setInsurTypeId(sinsurTypeId);
            standardInsurDimDTO.setInsurTypeName(sinsurTypeName);
            int index=0;
            List<Long> newStdDimRsIds = new ArrayList<>(stdDimRsColl.size());
            for (DynamicObject stdDimRs : stdDimRsColl) {
                long stdDimRsId = stdDimRs.getLong("fbasedataid_id");
                DynamicObject stdDimRsDy = stdDimRsIdAndDyMap.get(stdDimRsId);
                if (stdDimRsDy==null){
                    continue;
                }
                // When genNewResultId is set, the loaded record's id is overwritten with a new
                // global id, so the results form a copy and the original records stay untouched.
                // The DTO map is then keyed by the new id.
                if (genNewResultId){
                    //为结果数据生成新的id
                    stdDimRsId = DB.genGlobalLongId();
                    stdDimRsDy.set("id",stdDimRsId);
                    newStdDimRsIds.add(stdDimRsId);
                }
                StandardResultDTO standardResultDTO= getStandardResultDTO(stdDimRsDy,srcFieldIdRefInfo,insuranceItemInfo);
                // The first result is cloned without its id and kept as the column template
                // (dyColumnStdDimInfo). The save-time checks count the dimension columns in it.
                if (index==0){
                    StandardResultDTO tmpStandardResultDTO = standardResultDTO.clone();
                    tmpStandardResultDTO.setStdDimRsId(null);
                    standardInsurDimDTO.setDyColumnStdDimInfo(tmpStandardResultDTO);
                }
                standardInsurDimDTO.getStdDimRsIdAndResultMap().put(stdDimRsId,standardResultDTO);
                index++;
            }
            // The row's result references are rewritten to the new ids only when at least one id
            // was generated. Ids whose records did not load are dropped from the collection at
            // this point, and the collection is left as it was when none loaded.
            if (!newStdDimRsIds.isEmpty()){
                stdDimRsColl.clear();
                newStdDimRsIds.forEach(newStdDimRsId -> stdDimRsColl.addNew().set("fbasedataid_id",newStdDimRsId));
            }
            // A type is put into the map even when none of its results loaded, leaving an empty
            // result map that checkCacheDataBeforeSave reports as missing data.
            standardInsurDimDTOMap.put(sinsurTypeId,standardInsurDimDTO);
        }
        return standardDimCollDTO;
    }

    /**
     * Turns one stored result record into a StandardResultDTO: dimension rows fill the dimension
     * map and item rows fill the item map, both keyed by id.
     */
    private StandardResultDTO getStandardResultDTO(DynamicObject stdDimRsDy,Map<Long, DynamicObject> srcFieldIdRefInfo, Map<Long, InsuredStandard> insuranceItemInfo) {
        StandardResultDTO standardResultDTO = new StandardResultDTO();
        standardResultDTO.setStdDimRsId(stdDimRsDy.getLong("id"));
        //申报维度值
        Map<Long, StandardDimValDTO> standardDimValDTOMap = standardResultDTO.getStandardDimValDTOMap();
        DynamicObjectCollection dimEntryEntity = stdDimRsDy.getDynamicObjectCollection("dimentryentity");
        if (dimEntryEntity!=null&&!dimEntryEntity.isEmpty()){
            for (DynamicObject dimEntity : dimEntryEntity) {
                StandardDimValDTO standardDimValDTO = setDetailStdDimProperties(standardDimValDTOMap, dimEntity, srcFieldIdRefInfo);
                // The value is read only when the row's type has a property named by the
                // dimension's field type, so a field type without a matching column leaves the
                // value unset.
                if (standardDimValDTO!=null && dimEntity.getDynamicObjectType().getProperties().containsKey(standardDimValDTO.getStdDimFieldType())){
                    standardDimValDTO.updateVal(dimEntity.get(standardDimValDTO.getStdDimFieldType()));
                }
            }
        }

        //保险属性值
        Map<Long, StandardItemValDTO> standardItemValDTOSMap = standardResultDTO.getStandardItemValDTOSMap();
        DynamicObjectCollection itemEntryEntity = stdDimRsDy.getDynamicObjectCollection("itementryentity");
        if (itemEntryEntity!=null&&!itemEntryEntity.isEmpty()){
            for (DynamicObject itemEntity : itemEntryEntity) {
                StandardItemValDTO standardItemValDTO = setItemProperties(standardItemValDTOSMap, itemEntity, insuranceItemInfo);
                String itemValType = itemEntity.getString("itemvaltype");
                standardItemValDTO.setItemValType(itemValType);
                // The stored "itemvaltype" decides which column is read. "roundtype" copies the
                // rounding choice, and any other type parses "itemvalue" as a number.
                if ("roundtype".equals(itemValType)) {
                    standardItemValDTO.setRoundType(itemEntity.getString("roundtype"));
                }else {
                    String itemVal = itemEntity.getString("itemvalue");
                    // A null "itemvalue" becomes zero, while a non-numeric string makes the
                    // BigDecimal constructor throw NumberFormatException.
                    BigDecimal itemValNum = itemVal==null?BigDecimal.ZERO:new BigDecimal(itemVal);
                    standardItemValDTO.setItemVal(itemValNum);
                }
            }
        }
        return standardResultDTO;
    }

    /**
     * 检查申报标准页面的缓存数据是否正确，保存动作前触发检查
     *
     * @param standardDimCollDTO 缓存数据
     * @param stdBoId     当前申报标准的Id
     * @return java.util.List<java.lang.String> 错误信息，为空则代表没有错误
     */
    public List<String> checkCacheDataBeforeSave(StandardDimCollDTO standardDimCollDTO, long stdBoId) {
        // An empty map returns a single table-empty error without any configuration query.
        standardDimCollDTO = StandardDimCollDTO.updateInstance(standardDimCollDTO);
        if (standardDimCollDTO.getStandardInsurDimDTOMap().isEmpty()) {
            return Collections.singletonList(SocInsuranceErrInfoEnum.INSUR_STD_TABLE_IS_NULL.getErrInfo());
        }
        // The DTO is refreshed from the current configuration in the same order as
        // updateInsurTypeInfoCache with isCreateNewData false, so the checks run against the
        // latest dimension and item set.
        updateCfgInfoOfStandardDimCollDTO(standardDimCollDTO.getStandardInsurDimDTOMap().keySet(), standardDimCollDTO);
        standardDimCollDTO.createServiceInstance().updateEntityFieldsFromCfgInfo(false);
        standardDimCollDTO.createServiceInstance().updateInsurTypeIdAndStdDimRsIdAndResult();
        List<String> errMsgs = new ArrayList<>(10);
        for (Map.Entry<Long, StandardInsurDimDTO> standardInsurDimDTOEntry : standardDimCollDTO.getStandardInsurDimDTOMap().entrySet()) {
            StandardInsurDimDTO standardInsurDimDTO = standardInsurDimDTOEntry.getValue();
            String insurTypeName = standardInsurDimDTO.getInsurTypeName();
            Map<Long, StandardResultDTO> stdDimRsIdAndResultMap = standardInsurDimDTO.getStdDimRsIdAndResultMap();
            StandardResultDTO dyColumnStdDimInfo = standardInsurDimDTO.getDyColumnStdDimInfo();
            // An insurance type must have at least one result row; each failing check adds one
            // message and continue skips the rest for that type, so each type reports its first
            // structural problem.
            if (stdDimRsIdAndResultMap.size() == 0) {
                //结果数据必须维护
                errMsgs.add(SocInsuranceErrInfoEnum.EXISTS_STD_DIM_IS_NULL.getErrInfo(insurTypeName));
                continue;
            }
            Boolean enableStdDim = standardInsurDimDTO.getEnableStdDim();
            // Without declaration dimensions, a type may have at most one dimension column and
            // exactly one result row before its row values are checked. For example, two rows add
            // the one-line error and skip the value checks.
            if (!enableStdDim) {
                if (dyColumnStdDimInfo.getStandardDimValDTOMap().size() > 1) {
                    //未启用申报维度时，申报维度不能多于一个
                    errMsgs.add(SocInsuranceErrInfoEnum.EXISTS_STD_DIM_IS_NULL.getErrInfo(insurTypeName));
                    continue;
                }
                if (stdDimRsIdAndResultMap.size() > 1) {
                    //未启用申报维度时，只能维护一行
                    errMsgs.add(SocInsuranceErrInfoEnum.STD_DIM_MUST_BE_ONE_LINE.getErrInfo(insurTypeName));
                    continue;
                }
                //校验结果行数据
                List<String> tmpErrMsgs = checkSubEntityInvalid(stdDimRsIdAndResultMap.values());
                if (!tmpErrMsgs.isEmpty()) {
                    // Row-level messages are wrapped with the insurance type name, so one type can
                    // add several messages.
                    tmpErrMsgs.forEach(tmpErrMsg -> errMsgs.add(SocInsuranceErrInfoEnum.STD_DIM_COMMON_ERROR.getErrInfo(insurTypeName, tmpErrMsg)));
                }
            } else {
                //启用申报维度
                if (dyColumnStdDimInfo.getStandardDimValDTOMap().isEmpty()) {
                    errMsgs.add(SocInsuranceErrInfoEnum.EXISTS_STD_DIM_IS_NULL.getErrInfo(insurTypeName));
                    continue;
                }
                List<String> tmpErrMsgs = checkSubEntityInvalid(stdDimRsIdAndResultMap.values());
                if (!tmpErrMsgs.isEmpty()) {
                    tmpErrMsgs.forEach(tmpErrMsg -> errMsgs.add(SocInsuranceErrInfoEnum.STD_DIM_COMMON_ERROR.getErrInfo(insurTypeName, tmpErrMsg)));
                }
            }
        }
        return errMsgs;
    }


    /**
     * 将结果缓存数据封装到标准要素实体
     *
     * @param standardDimCollDTO 缓存对象
     * @param stdInfoDy    标准要素数据
     * @param deletedStdDimRsIds    被删除的维度结果id
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     */
    public List<DynamicObject> insertCacheDataIntoResultEntityWhenSave(StandardDimCollDTO standardDimCollDTO, DynamicObject stdInfoDy,Set<Long> deletedStdDimRsIds) {
        standardDimCollDTO = StandardDimCollDTO.updateInstance(standardDimCollDTO);
        // A null entity or an empty cache returns an empty list and leaves the entity untouched;
        // otherwise the entries are fully rebuilt from the cache.
        boolean isInvalid = (stdInfoDy == null || standardDimCollDTO.getStandardInsurDimDTOMap().isEmpty());
        if (isInvalid) {
            return Collections.emptyList();
        }
        DynamicObjectCollection stdEntityEntity = stdInfoDy.getDynamicObjectCollection("stdentryentity");

        // All existing entries are removed and recreated, so an insurance type with no result rows
        // disappears from the saved standard.
        stdEntityEntity.clear();
        Set<Long> allStdDimRsIds = standardDimCollDTO.getStandardInsurDimDTOMap().values().stream().flatMap(standardInsurDimDTO -> standardInsurDimDTO.getStdDimRsIdAndResultMap().keySet().stream()).collect(Collectors.toSet());
        // Every result id currently held in the cache is added to the caller's set before the
        // entries are rebuilt.
        deletedStdDimRsIds.addAll(allStdDimRsIds);
        List<DynamicObject> stdDimRsDys = new ArrayList<>(allStdDimRsIds.size());
        int entrySeq=1;
        for (Map.Entry<Long, StandardInsurDimDTO> standardInsurDimDTOEntry : standardDimCollDTO.getStandardInsurDimDTOMap().entrySet()) {
            Long insurTypeId = standardInsurDimDTOEntry.getKey();
            StandardInsurDimDTO standardInsurDimDTO = standardInsurDimDTOEntry.getValue();
            if (standardInsurDimDTO==null||standardInsurDimDTO.getStdDimRsIdAndResultMap().isEmpty()){
             continue;
            }
            Boolean enableStdDim = standardInsurDimDTO.createServiceInstance().isStdDimEnable();
            DynamicObject mainEntity = stdEntityEntity.addNew();
            // Sequence numbers count only written rows, so types skipped for having no results
            // leave no gaps. For example, three types where the middle one is empty get seq 1 and
            // 2.
            mainEntity.set("seq",entrySeq++);
            mainEntity.set("insurtype", insurTypeId);
            mainEntity.set("isstddim", enableStdDim);
            DynamicObjectCollection mulStdDimDy = mainEntity.getDynamicObjectCollection("mulstddim");
            mulStdDimDy.clear();
            // Dimension ids across all results are collected in first-seen order and deduplicated.
            // Two results with dimensions {A,B} and {B,C} give mulstddim A,B,C.
            LinkedHashSet<Long> stdDimIds = standardInsurDimDTO.getStdDimRsIdAndResultMap().values().stream()
                    .flatMap(standardResultDTO -> standardResultDTO.getStandardDimValDTOMap().values().stream())
                    .map(StandardDimValDTO::getStdDimId)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            if (!stdDimIds.isEmpty()) {
                stdDimIds.forEach(stdDimId-> mulStdDimDy.addNew().set("fbasedataid_id",stdDimId));
            }

            DynamicObjectCollection mulStdDimRsDy = mainEntity.getDynamicObjectCollection("mulstddimrs");
            mulStdDimRsDy.clear();
            // The result references reuse the DTO map keys, which are the same ids genStdDimRsDy
            // writes into the new result objects, so entries and results line up.
            Set<Long> stdDimRsIds = standardInsurDimDTO.getStdDimRsIdAndResultMap().keySet();
            if (!stdDimRsIds.isEmpty()) {
                stdDimRsIds.forEach(stdDimId-> mulStdDimRsDy.addNew().set("fbasedataid_id",stdDimId));
            }
            // The result objects are only built here and are not saved; the caller is expected to
            // persist the returned list.
            List<DynamicObject> tmpStdDimRsDys = genStdDimRsDy(standardInsurDimDTO);
            stdDimRsDys.addAll(tmpStdDimRsDys);
        }
        return stdDimRsDys;
    }


    /**
     * Builds one new, empty result object per cached result with the cached id set explicitly, and
     * fills its dimension and item rows from the DTO maps in map order.
     */
    private List<DynamicObject> genStdDimRsDy(StandardInsurDimDTO standardInsurDimDTO) {
        List<DynamicObject> stdDimRsDys = new ArrayList<>(standardInsurDimDTO.getStdDimRsIdAndResultMap().size());
        for (StandardResultDTO standardResultDTO : standardInsurDimDTO.getStdDimRsIdAndResultMap().values()) {
            DynamicObject stdDimRsDy = SocInsuranceStandardHelper.STD_DIM_RS_HELPER.generateEmptyDynamicObject();
            stdDimRsDy.set("id",standardResultDTO.getStdDimRsId());
            DynamicObjectCollection dimEntryEntity = stdDimRsDy.getDynamicObjectCollection("dimentryentity");
            int entrySeq = 1;
            for (StandardDimValDTO standardDimValDTO : standardResultDTO.getStandardDimValDTOMap().values()) {
                DynamicObject dimEntity = dimEntryEntity.addNew();
                setDetailDimEntityVal(dimEntity, standardDimValDTO);
                dimEntity.set("seq",entrySeq++);
            }

            // Sequence numbering restarts at 1 for the item rows, independently of the dimension
            // rows.
            entrySeq = 1;
            DynamicObjectCollection itemEntryEntity = stdDimRsDy.getDynamicObjectCollection("itementryentity");
            for (StandardItemValDTO standardItemValDTO : standardResultDTO.getStandardItemValDTOSMap().values()) {
                DynamicObject itemEntity = itemEntryEntity.addNew();
                setDetailItemEntityVal(itemEntity, standardItemValDTO);
                itemEntity.set("seq",entrySeq++);
            }
            stdDimRsDys.add(stdDimRsDy);
        }
        return stdDimRsDys;
    }

    /**
     * 校验缓存中子维护页签的值
     *
     * @param standardResultDTOs 标准要素结果的Dto集合
     * @return java.util.List<java.lang.String> 检查错误信息
     */
    private List<String> checkSubEntityInvalid(Collection<StandardResultDTO> standardResultDTOs) {
        // Row numbers start at 1, and the map shared across rows remembers which row first used
        // each set of dimension values, so duplicates are found across the whole collection.
        List<String> allErrMsgs = new ArrayList<>(10);
        int index = 1;
        Map<String, Integer> existedStdDimFieldsMap = new HashMap<>(16);
        for (StandardResultDTO standardResultDTO : standardResultDTOs) {
            List<String> errMsgs = new ArrayList<>(10);
            StringJoiner emptyFields = new StringJoiner(SInsuranceInfoEnum.COMMON_STOP_SIGN.getErrInfo());
            Collection<StandardDimValDTO> standardDimValDTOS = standardResultDTO.getStandardDimValDTOMap().values();
            StringJoiner existedStdDimFields = new StringJoiner("");
            for (StandardDimValDTO standardDimValDTO : standardDimValDTOS) {
                Object standardDimVal = standardDimValDTO.obtainVal();
                // A null value and a zero Long both count as not filled; a zero id is treated the
                // same as an empty base-data choice.
                if (standardDimVal == null || Long.valueOf(0).equals(standardDimVal)) {
                    emptyFields.add(standardDimValDTO.getStdDimName());
                } else {
                    // Filled values are joined with no separator into one key, and rows without
                    // any filled value are not compared for duplicates.
                    existedStdDimFields.add(String.valueOf(standardDimVal));
                }
            }
            if (existedStdDimFields.length() > 0) {
                Integer existedRow = existedStdDimFieldsMap.get(existedStdDimFields.toString());
                // A repeated key reports the current row and the row that first had it. For
                // example, rows 1 and 3 with equal values give the message built from (3, 1), and
                // row 3 is not recorded.
                if (existedRow != null) {
                    //申报维度值已存在
                    errMsgs.add(SocInsuranceErrInfoEnum.STD_DIM_VALUE_EXISTED.getErrInfo(index, existedRow));
                } else {
                    existedStdDimFieldsMap.put(existedStdDimFields.toString(), index);
                }
            }

            PayBaseAndRatioDTO payBaseAndRatioDTO = new PayBaseAndRatioDTO();
            for (StandardItemValDTO standardItemValDTO : standardResultDTO.getStandardItemValDTOSMap().values()) {
                if (standardItemValDTO.obtainVal() == null) {
                    emptyFields.add(standardItemValDTO.getInsurPropName());
                }
                // Every item is passed to PayBaseAndRatioDTO by property id, including empty ones,
                // so checkAllProp can check the base and ratio values against each other.
                payBaseAndRatioDTO.initProperty(standardItemValDTO.getInsurPropId(), standardItemValDTO.getItemVal());
            }
            // All empty dimension and item names in a row are collected into a single message,
            // joined by the common separator and wrapped in quotes.
            if (emptyFields.length() > 0) {
                //存在未填写的字段
                String errMsg = SocInsuranceErrInfoEnum.INSURANCE_ATTR_IS_NULL
                        .getErrInfo(SInsuranceInfoEnum.COMMON_QUOTES.getErrInfo(emptyFields.toString()));
                errMsgs.add(errMsg);
            }
            errMsgs.addAll(payBaseAndRatioDTO.checkAllProp());
            if (!errMsgs.isEmpty()) {
                allErrMsgs.addAll(errMsgs);
            }
            index++;
        }
        return allErrMsgs;
    }


    /**
     * 获取申报标准页面的缓存数据
     *
     * @param pageId 页面id
     * @return kd.sit.sitbs.business.socinsurance.dto.StandardDimCollDTO
     */
    public static StandardDimCollDTO getStandardDimCollDTOFromCache(String pageId) {
        // The cache region name is the fixed key plus the page id, so each page has its own DTO,
        // stored under the same fixed key inside that region.
        IHRAppCache appCache = HRAppCache.get("insur_type_cache_key" + pageId);
        StandardDimCollDTO standardDimCollDTO = appCache.get("insur_type_cache_key", StandardDimCollDTO.class);
        // A cache miss still yields a usable instance, so callers never get null from this method.
        return StandardDimCollDTO.updateInstance(standardDimCollDTO);
    }

    public static void updateStandardDimCollDTOCache(String pageId,StandardDimCollDTO standardDimDTO){
        IHRAppCache appCache = HRAppCache.get("insur_type_cache_key" + pageId);
        // The DTO is stored under the same region and key that getStandardDimCollDTOFromCache
        // reads.
        StandardDimCollDTO.updateInstance(standardDimDTO);
        appCache.put("insur_type_cache_key",standardDimDTO);
    }

    public static void updateStandardDimCollDTO(Collection<Long> existInsurTypeIds,StandardDimCollDTO standardDimCollDTO, String pageId){
        if (existInsurTypeIds==null){
            return;
        }
        Map<Long, StandardInsurDimDTO> standardInsurDimDTOMap = standardDimCollDTO.getStandardInsurDimDTOMap();
        // Rebuilds the map in the order of existInsurTypeIds, keeping only ids already cached.
        // Keys come from each DTO's own insurance type id, and the first entry wins when ids
        // repeat.
        Map<Long, StandardInsurDimDTO> orderedStandardInsurDimDTOMap = existInsurTypeIds.stream()
                .map(standardInsurDimDTOMap::get)
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(
                    StandardInsurDimDTO::getInsurTypeId,
                    standardInsurDimDTO -> standardInsurDimDTO,
                    (oldVal, newVal) -> oldVal,
                    LinkedHashMap::new));
        standardDimCollDTO.setStandardInsurDimDTOMap(orderedStandardInsurDimDTOMap);
        // The old map is cleared only after the new ordered map has been installed. The DTOs
        // survive because the new map still refers to them.
        standardInsurDimDTOMap.clear();
        IHRAppCache appCache = HRAppCache.get("insur_type_cache_key" + pageId);
        appCache.put("insur_type_cache_key",standardDimCollDTO);
    }


    /**
     * 系统字段下拉框数据的获取
     *
     * @param srcFieldEntity 源字段实体名
     * @param srcFieldKey    源字段标识
     * @return java.util.List<kd.bos.metadata.entity.commonfield.ComboItem>
     */

    public static List<ComboItem> getComboItems(String srcFieldEntity, String srcFieldKey) {
        try {
            // The form id is resolved from the entity number, then the runtime entity metadata is
            // read and the field is cast to ComboField.
            String srcFieldEntityMetaId = MetadataDao.getIdByNumber(srcFieldEntity, MetaCategory.Form);
            EntityMetadata entityMetadata = (EntityMetadata) MetadataDao.readRuntimeMeta(srcFieldEntityMetaId, MetaCategory.Entity);
            Field<?> field = entityMetadata.getFieldByKey(srcFieldKey);
            return ((ComboField) field).getItems();
        } catch (Exception ex) {
            // Any failure, such as a missing entity, an unknown key or a field that is not a
            // combo, becomes a KDBizException carrying the original message with an empty error
            // code.
            throw new KDBizException(ex, new ErrorCode("", ex.getMessage()));
        }
    }


    /**
     * 申报维度（导入使用）
     * excel表头动态列的数据源
     *
     * @param isImported 是否是导入类型
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     */
    public List<DynamicObject> getColumnDataSrc(boolean isImported) {
        return getColumnDataSrc(isImported, null);
    }

    /**
     * 申报维度（导入使用）
     * excel表头动态列的数据源
     *
     * @param isImported 是否是导入类型
     * @param stdDimIds 申报维度Ids
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     */
    public List<DynamicObject> getColumnDataSrc(boolean isImported, Set<Long> stdDimIds) {
        // Dimension columns come first, then the insurance property columns, and
        // createExcelDynamicColumn keeps this order for the sheet columns.
        List<DynamicObject> columnDataSrcs = new ArrayList<>();
        columnDataSrcs.addAll(getStdDimDys(isImported, stdDimIds));
        columnDataSrcs.addAll(getInsurancePropCombinedStandard());
        return columnDataSrcs;
    }

    /**
     * 根据是否是导入过滤申报维度字段
     *
     * @param isImported 是否是导入过滤
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     */
    public List<DynamicObject> getStdDimDys(boolean isImported) {
        return getStdDimDys(isImported, null);
    }

    /**
     * 根据是否是导入过滤申报维度字段
     *
     * @param isImported 是否是导入过滤
     * @param stdDimIds 申报维度Ids
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     */
    public List<DynamicObject> getStdDimDys(boolean isImported, Set<Long> stdDimIds) {
        return SocInsuranceStandardDimHelper.queryAllStdDimDys(isImported, stdDimIds);
    }

    /**
     * 获得标准要素申报常量类型数据
     *
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     */
    public List<DynamicObject> getInsurancePropCombinedStandard() {
        return InsurancePropHelper.getInsurancePropCombinedStandard();
    }

    /**
     * 根据动态列配置数据封装成Excel动态列使用的数据
     *
     * @param columnDataSrcs   动态列配置数据
     * @param fields           字段信息
     * @param properties       属性信息
     */
    public void createExcelDynamicColumn(List<DynamicObject> columnDataSrcs, List<String> fields, Map<String, Map<String, Object>> properties) {
        if (columnDataSrcs==null||fields==null||properties==null){
            return;
        }
        // The rounding options are read once from the "roundtype" combo on "sitbs_stddimrs" and
        // reused for every property column that uses rounding.
        Map<String, String> roundTypeComboItem = getDropDownNameAndVal("sitbs_stddimrs", "roundtype");
        for (DynamicObject columnDataSrc : columnDataSrcs) {
            Map<String, Object> property = new HashMap<>(10);
            Map<String, String> dropDowns = Collections.emptyMap();
            String name = columnDataSrc.getString("name");
            String number = columnDataSrc.getString("number");
            String field = number;
            String fieldImportDesc = null;
            // The column kind is decided by entity type name. Dimensions take their options from a
            // combo field or from base data, while insurance properties may take the rounding
            // options or get a percent suffix.
            if ("sitbs_sinsurstddim".equals(columnDataSrc.getDynamicObjectType().getName())) {
                String baseEntityId = columnDataSrc.getString("srcfieldentity");
                if (!"basedata".equals(columnDataSrc.getString("fieldtype"))) {
                    String srcField = columnDataSrc.getString("sidimfield.number");
                    // Only the last dotted segment of the source field number names the combo
                    // field. For example, "a.b" looks up combo "b" on the source entity.
                    String[] split = srcField.split("\\.");
                    srcField = split[split.length-1];
                    dropDowns = getDropDownNameAndVal(baseEntityId,srcField);
                } else {
                    // Base-data dimensions get a dropdown only for entities that getBaseDataFilter
                    // knows; other entities fall back to free text input.
                    QFilter baseDataFilter = getBaseDataFilter(baseEntityId);
                    if (baseDataFilter!=null){
                        dropDowns = getDropDownMap(baseEntityId,baseDataFilter);
                    }
                    fieldImportDesc = getFieldImportDesc(baseEntityId);
                }
                // Dimension column keys combine the dimension number and the source field number
                // with an underscore, so the same dimension on different fields gets distinct
                // keys.
                field = columnDataSrc.getString("number") + "_" + columnDataSrc.getString("sidimfield.number");
            } else if ("sitbs_insuranceprop".equals(columnDataSrc.getDynamicObjectType().getName())) {
                if (columnDataSrc.getDynamicObjectType().getProperties().containsKey("isuseroundtype") && columnDataSrc.getBoolean("isuseroundtype")) {
                    dropDowns = roundTypeComboItem;
                    name = name + SocInsuranceErrInfoEnum.DYNAMIC_ROUND_TYPE.getErrInfo();
                }else if (InsurTypeAttrEnum.PAY_PROPORTION_OF_EMPLOYEE.getId().equals(columnDataSrc.getPkValue())||InsurTypeAttrEnum.PAY_PROPORTION_OF_COMPANY.getId().equals(columnDataSrc.getPkValue())){
                    name = name + "(%)";
                }

            }
            // Dropdown values are the display names, which are the map keys, so imported cells
            // carry names that must be mapped back through the same map.
            if (!dropDowns.isEmpty()) {
                property.put("InputType", "dropdownList");
                property.put("DropdownValues", new ArrayList<>(dropDowns.keySet()));
            }else {
                property.put("InputType", "varchar");
            }
            fields.add(field);
            property.put("DisplayName", name);
            property.put("PropType", null);
            property.put("InputDesc", fieldImportDesc);
            property.put("MustInput", false);
            // The fields list and the properties map share the same key, so each column's
            // definition can be found from its position in fields.
            properties.put(field, property);
        }
    }


    /**
     * 获取ComboItems对应的name与Val对
     *
     * @param baseEntityId 基础实体名称
     * @param key          比较的key值
     * @return java.util.Map<java.lang.String, java.lang.String>
     */
    public static Map<String, String> getDropDownNameAndVal(String baseEntityId, String key) {
        Map<String, String> dropDowns = new LinkedHashMap<>(16);
        for (ComboItem comboItem : getComboItems(baseEntityId,key)) {
            // Items with no caption or no localized caption are skipped; if two items share a
            // caption, the later value replaces the earlier one but keeps its first position.
            if (comboItem!=null&&comboItem.getCaption()!=null&&comboItem.getCaption().getLocaleValue()!=null) {
                dropDowns.put(comboItem.getCaption().getLocaleValue(),comboItem.getValue());
            }
        }
        return dropDowns;
    }

    /**
     * 获取ComboItems对应的Val与name对
     *
     * @param baseEntityId 基础实体名称
     * @param key          比较的key值
     * @return java.util.Map<java.lang.String, java.lang.String>
     */
    public static Map<String, String> getDropDownValAndName(String baseEntityId, String key) {
        Map<String, String> dropDowns = new LinkedHashMap<>(16);
        for (ComboItem comboItem : getComboItems(baseEntityId,key)) {
            // Reverse of getDropDownNameAndVal, keyed by stored value, for turning a saved value
            // into its caption.
            if (comboItem!=null) {
                dropDowns.put(comboItem.getValue(),comboItem.getCaption().getLocaleValue());
            }
        }
        return dropDowns;
    }

    /**
     * 初始化基础资料名称与Id的映射集合
     *
     * @param baseEntityId 基础实体标识
     */
    private Map<String,String> getDropDownMap(String baseEntityId,QFilter baseDataFilter) {
        DynamicObject[] baseEntityColl;
        // Rows are read ordered by number, with the filter from getBaseDataFilter applied.
        baseEntityColl = HRBaseServiceHelper.create(baseEntityId)
                .query("id,name", baseDataFilter.toArray(),"number asc",200);
        if (baseEntityColl==null){
            baseEntityColl = new DynamicObject[0];
        }
        Map<String, String> dropDowns = new LinkedHashMap<>(16);
        for (DynamicObject baseEntity : baseEntityColl) {
            // Maps display name to id as a string; base data sharing a name keeps only the last id
            // read.
            dropDowns.put(baseEntity.getString("name"),baseEntity.getString("id"));
        }
        return dropDowns;

    }

    public  QFilter getBaseDataFilter(String baseEntityId) {
        if (baseEntityId == null) {
            return null;
        }
        QFilter resultQFilter = null;
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        // Only the listed base-data entities get a filter, and any other entity returns null,
        // meaning no dropdown. Two entities are limited to China, and the employee group entity
        // uses only the permitted group ids.
        switch (baseEntityId) {
            case "sitbs_placeofwelfare":
                filter.and("country", "=", SInsuranceConstants.COUNTRY_ID_CHINA);
                resultQFilter = filter;
                break;

            case "sitbs_welfarepayer":
                filter.and("country", "=", SInsuranceConstants.COUNTRY_ID_CHINA);
                resultQFilter = filter;
                break;
            case "hbss_empgroup":
                List<Long> empGroupIds = SITPermissionServiceHelper.getEmpgroupByAppNumber("hcsi");
                // This filter is built from the group ids alone, without the audit and enable
                // conditions the other cases use.
                resultQFilter = new QFilter("id", "in", empGroupIds);
                break;
            case "hbss_laborrelstatus":
            case "hbss_laborreltype":
            case "hbss_category":
            case "sitbs_registertype":
            case "hbss_postype":
                resultQFilter = filter;
                break;
            default:
                break;
        }
        return resultQFilter;
    }

    public QFilter getBaseDataQFilterWithOrg(String baseEntityId,Long createOrgId){
        QFilter resultQFilter = null;
        if (baseEntityId == null) {
            return resultQFilter;
        }
        // Starts from the audit/enable conditions and adds the current-version and organisation
        // conditions built for this entity.
        resultQFilter = SInsuranceCommonService.getAuditAndEnableQFilter();
        resultQFilter.and(getHisQFilterAndCtrlFilter(baseEntityId,createOrgId));
        return resultQFilter;
    }

    private QFilter getHisQFilterAndCtrlFilter(String baseEntityId,Long createOrgId){
        QFilter filter = null;
        // An empty object is created only to read the entity's property list; a property counts
        // only when it has a non-empty alias.
        DataEntityPropertyCollection properties = HRBaseServiceHelper.create(baseEntityId)
                .generateEmptyDynamicObject().getDynamicObjectType().getProperties();
        // 封装已生效条件
        IDataEntityProperty iDataEntityProperty;
        // "iscurrentversion" is preferred; "iscurrentdata" is used only when the first is missing,
        // and neither gives no version condition.
        if ((iDataEntityProperty = properties.get("iscurrentversion")) != null
                && HRStringUtils.isNotEmpty(iDataEntityProperty.getAlias())) {
            filter = new QFilter("iscurrentversion", "=", true);
        } else if ((iDataEntityProperty = properties.get("iscurrentdata")) != null
                && HRStringUtils.isNotEmpty(iDataEntityProperty.getAlias())) {
            filter = new QFilter("iscurrentdata", "=", true);
        }
        QFilter orgFilter = null;
        // 基于管控维度封装filter
        if ((iDataEntityProperty =properties.get("ctrlstrategy"))!=null && HRStringUtils.isNotEmpty(iDataEntityProperty.getAlias())){
            // 支持管控的实体，通过管控获取filter
            orgFilter = SITPermissionServiceHelper.getBaseDataFilter(baseEntityId,createOrgId);
        }else {
            List<String> orgPermissionFields = FilterContainerListHelper.getOrgPermissionFields(baseEntityId);
            if (!orgPermissionFields.isEmpty()){
                orgFilter = new QFilter(orgPermissionFields.get(0), "=", createOrgId);
            }
        }
        if (orgFilter!=null){
            filter = orgFilter.and(filter);
        }
        return filter;
    }

    public static List<String> getSelectFields(String entityId) {
        List<String> selectFields = new ArrayList<>(10);
        // Job-related entities are matched by number and every other entity by name, matching the
        // import hint from getFieldImportDesc. A null entityId throws from the switch.
        switch (entityId) {
            case "hbjm_jobseqhr":
            case "hbjm_jobfamilyhr":
            case "hbjm_jobclasshr":
            case "hbjm_jobhr":
            case "hbjm_jobgradehr":
            case "hbjm_joblevelhr":
                selectFields.add("number");
                break;
            default:
                selectFields.add("name");
        }
        return selectFields;
    }



    /**
     *获取标准要素每个字段的导入说明
     *
     * @param baseEntityId 基础实体标识
     * @return java.lang.String 要输出的提示内容
     */
    private String getFieldImportDesc(String baseEntityId) {
        // Null returns an empty hint; otherwise the hint asks for a number on the same job
        // entities that getSelectFields selects by number, and asks for a name on all others.
        if (baseEntityId == null) {
            return "";
        }
        String fieldImportDesc = "";
        switch (baseEntityId) {
            case "hbjm_jobseqhr":
            case "hbjm_jobfamilyhr":
            case "hbjm_jobclasshr":
            case "hbjm_jobhr":
            case "hbjm_jobgradehr":
            case "hbjm_joblevelhr":
                fieldImportDesc = SocInsuranceErrInfoEnum.STD_IMPORT_INPUT_NUMBER.getErrInfo();
                break;
            default:
                fieldImportDesc = SocInsuranceErrInfoEnum.STD_IMPORT_INPUT_NAME.getErrInfo();
        }
        return fieldImportDesc;
    }

}
