/*
 * Keeps each insurance type's standard dimensions, base items and result rows in line with the
 * configuration and the dynamic columns, holding one map from insurance type ID to a
 * StandardInsurDimDTO. Most operations loop over that map's values and hand each entry to the
 * service from its createServiceInstance. Others reach into one type's result-row map to edit or
 * remove a single row. Rows are resynced to the dynamic columns only after the columns change,
 * either from configuration or from a list of selected dimension IDs.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimCollDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimValDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardInsurDimDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardItemValDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardResultDTO;

/**
 * 标准维度集合领域服务
 *
 */
public class StandardDimCollService {

    /**
     * Shared state for every method; its insurance-type map is read and changed in place, so
     * changes show up for anyone else holding the same DTO.
     */
    private StandardDimCollDTO standardDimCollDTO;

    private StandardDimCollService(StandardDimCollDTO standardDimCollDTO) {
        this.standardDimCollDTO = standardDimCollDTO;
    }

    /**
     * The argument first goes through StandardDimCollDTO.updateInstance, and the service wraps
     * whatever that returns, which need not be the object passed in.
     */
    public static StandardDimCollService createInstance(StandardDimCollDTO standardDimCollDTO) {
        standardDimCollDTO = StandardDimCollDTO.updateInstance(standardDimCollDTO);
        return new StandardDimCollService(standardDimCollDTO);
    }

    /** ==============================================建模算法============================================== */

    /**
     * 从配置更新数据实体字段
     *
     * @param isDeleteStdDim 是否删除标准维度
     */
    public void updateEntityFieldsFromCfgInfo(boolean isDeleteStdDim) {
        // Applies the same isDeleteStdDim flag to every insurance type; this rebuilds only the
        // dynamic columns, not the result rows.
        for (StandardInsurDimDTO standardInsurDimDTO : standardDimCollDTO.getStandardInsurDimDTOMap().values()) {
            standardInsurDimDTO.createServiceInstance().updateEntityFieldsFromCfgInfo(isDeleteStdDim);
        }
    }

    /**
     * 按各参保险种的动态列信息同步其标准维度结果数据
     */
    public void updateInsurTypeIdAndStdDimRsIdAndResult() {
        // Run after the columns change, so each type's result rows gain or drop dimensions and
        // items to match its current columns.
        standardDimCollDTO.getStandardInsurDimDTOMap().values().forEach(standardInsurDimDTO ->
                standardInsurDimDTO.createServiceInstance().updateStdDimRsIdAndResultByDyColumn());
    }

    /** ==============================================业务算法============================================== */
    public void updateDataByStdDimIds(Map<Long, Collection<Long>> insurTypeIdRefStdDimIdsMap) {
        // Null or empty input leaves every insurance type unchanged, including types absent from
        // the map; a type in the input that is not held is skipped.
        if (insurTypeIdRefStdDimIdsMap == null || insurTypeIdRefStdDimIdsMap.isEmpty()) {
            return;
        }
        for (Map.Entry<Long, Collection<Long>> insurTypeIdRefStdDimIdsEntry : insurTypeIdRefStdDimIdsMap.entrySet()) {
            final Long insurTypeId = insurTypeIdRefStdDimIdsEntry.getKey();
            Collection<Long> stdDimIds = insurTypeIdRefStdDimIdsEntry.getValue();
            // A null ID collection becomes an empty list rather than being skipped, so
            // updateStdDimByIds clears that type's column dimensions instead of returning early.
            if (stdDimIds == null) {
                stdDimIds = Collections.emptyList();
            }
            final StandardInsurDimDTO standardInsurDimDTO = standardDimCollDTO.getStandardInsurDimDTOMap().get(insurTypeId);
            if (standardInsurDimDTO == null) {
                continue;
            }
            // Columns must be narrowed before rows are synced; otherwise rows would be rebuilt
            // against the old dimension set.
            standardInsurDimDTO.createServiceInstance().updateStdDimByIds(stdDimIds);
            standardInsurDimDTO.createServiceInstance().updateStdDimRsIdAndResultByDyColumn();
        }
    }

    /**
     * Drops every type's result rows but keeps the column and configuration info.
     */
    public void clearResultData() {
        standardDimCollDTO.getStandardInsurDimDTOMap().values().forEach(standardInsurDimDTO ->
                standardInsurDimDTO.createServiceInstance().clearResultData());
    }

    /**
     * Removes every insurance type, so later loops do nothing and lookups fall back to a new empty
     * DTO.
     */
    public void clear() {
        standardDimCollDTO.getStandardInsurDimDTOMap().clear();
    }

    public StandardResultDTO getDyColumnStdDimInfo(Long insurTypeId) {
        // For an unknown type this returns the column info of a freshly built StandardInsurDimDTO,
        // which is not put into the map.
        return standardDimCollDTO.getStandardInsurDimDTOMap().getOrDefault(insurTypeId, new StandardInsurDimDTO()).getDyColumnStdDimInfo();
    }

    /**
     * 获取参保险种的动态列标准维度信息
     *
     * @param insurTypeId 参保险种ID
     * @return 标准维度数据
     */
    public StandardResultDTO getStandardDyColumnBy(Long insurTypeId) {
        StandardInsurDimDTO standardInsurDimDTO = standardDimCollDTO.getStandardInsurDimDTOMap().getOrDefault(
                insurTypeId, new StandardInsurDimDTO());
        return standardInsurDimDTO.getDyColumnStdDimInfo();
    }

    /**
     * 移除标准基数结果行
     */
    public void removeStandardItemValDTOBy(Long insurTypeId, long stdDimRsId) {
        // Removes the whole result row keyed by stdDimRsId, not a single base item; an unknown
        // type or row ID is a no-op.
        final StandardInsurDimDTO standardInsurDimDTO = standardDimCollDTO.getStandardInsurDimDTOMap().get(insurTypeId);
        if (standardInsurDimDTO != null) {
            standardInsurDimDTO.getStdDimRsIdAndResultMap().remove(stdDimRsId);
        }
    }

    public boolean isOnlyContainRegisterTypeOrCategory() {
        boolean isValid = true;
        // Checks every type without stopping early; a type with no column dimensions passes,
        // because containsAll on an empty set is true.
        for (StandardInsurDimDTO standardInsurDimDTO : standardDimCollDTO.getStandardInsurDimDTOMap().values()) {
            if (standardInsurDimDTO != null && !SInsuranceConstants.DIM_REGISTER_TYPE_ID_AND_DIM_CATEGORY_ID.containsAll(standardInsurDimDTO.createServiceInstance().getStdDimIdsOfColumn())) {
                isValid = false;
            }
        }
        return isValid;
    }

    public void updateStdDimRsVal(Long insurTypeId, long stdDimRsId, String fieldKey, Object newValue) {
        final StandardInsurDimDTO standardInsurDimDTO = standardDimCollDTO.getStandardInsurDimDTOMap().get(insurTypeId);
        if (standardInsurDimDTO != null) {
            // Looks up the dimension value first and falls back to a base item only when no
            // dimension has that field key; if neither exists, nothing changes.
            final StandardResultDTO standardResultDTO = standardInsurDimDTO.getStdDimRsIdAndResultMap().get(stdDimRsId);
            if (standardResultDTO != null) {
                final StandardDimValDTO standardDimValDTO = standardResultDTO
                        .collectFieldKeyAndStandardDimValDTOMap()
                        .get(fieldKey);
                if (standardDimValDTO != null) {
                    standardDimValDTO.updateVal(newValue);
                } else {
                    final StandardItemValDTO standardItemValDTO = standardResultDTO
                            .collectFieldKeyAndStandardItemValDTOMap()
                            .get(fieldKey);
                    if (standardItemValDTO != null) {
                        standardItemValDTO.updateVal(newValue);
                    }
                }
            }
        }
    }

    public void updateRoundType(){
        for (StandardInsurDimDTO standardInsurDimDTO : standardDimCollDTO.getStandardInsurDimDTOMap().values()) {
            final Collection<StandardResultDTO> standardResultDTOS = standardInsurDimDTO.getStdDimRsIdAndResultMap()
                    .values();

            // With zero or one row there is no other row to align, so the type is skipped.
            if (standardResultDTOS.size() > 1) {
                // The first row, in the map's iteration order, is the reference; its item map is
                // keyed by insurance item ID, so matching items are found by getInsurItemId.
                final StandardResultDTO standardResultDTOInFirstLine = standardResultDTOS.iterator().next();
                final Map<Long, StandardItemValDTO> standardItemValDTOSMapInFirstLine = standardResultDTOInFirstLine
                        .getStandardItemValDTOSMap();
                for (StandardResultDTO standardResultDTO : standardResultDTOS) {
                    for (StandardItemValDTO standardItemValDTO : standardResultDTO
                            .getStandardItemValDTOSMap().values()) {
                        // Only entries for which checkIsItemVal is false copy the round type, and
                        // only when the first row has the same item; the first row copying from
                        // itself changes nothing.
                        if (!standardItemValDTO.checkIsItemVal()) {
                            final StandardItemValDTO standardItemValDTOInFirstLine = standardItemValDTOSMapInFirstLine
                                    .get(standardItemValDTO
                                            .getInsurItemId());
                            if (standardItemValDTOInFirstLine != null) {
                                standardItemValDTO.setRoundType(standardItemValDTOInFirstLine
                                        .getRoundType());
                            }
                        }
                    }
                }
            }
        }
    }

}
