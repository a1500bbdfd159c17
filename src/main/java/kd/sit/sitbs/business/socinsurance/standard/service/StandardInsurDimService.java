/*
 * Works on one insurance type's StandardInsurDimDTO, which holds configured info, dynamic-column
 * info and result rows keyed by result ID. Configuration or a chosen list of dimension IDs first
 * reshapes the column dimensions and base items. updateStdDimRsIdAndResultByDyColumn then rebuilds
 * each result row to match those columns, keeping existing row values and cloning any missing ones
 * from the columns. Several steps edit maps through their keySet views, which write back to the
 * maps.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimValDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardInsurDimDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardItemValDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardResultDTO;

/**
 * 标准参保基数实体领域服务
 *
 */
public class StandardInsurDimService {

    private static final Log LOGGER = LogFactory.getLog(StandardInsurDimService.class);

    private StandardInsurDimDTO standardInsurDimDTO;

    private StandardInsurDimService(StandardInsurDimDTO standardInsurDimDTO) {
        this.standardInsurDimDTO = standardInsurDimDTO;
    }


    public static StandardInsurDimService createInstance(StandardInsurDimDTO standardInsurDimDTO) {
        return new StandardInsurDimService(standardInsurDimDTO);
    }

    public Boolean isStdDimEnable() {
        // Recomputes and stores the flag on every call: it is true exactly when the dynamic
        // columns hold at least one dimension.
        standardInsurDimDTO.setEnableStdDim(!standardInsurDimDTO.getDyColumnStdDimInfo().getStandardDimValDTOMap().isEmpty());
        return standardInsurDimDTO.getEnableStdDim();
    }

    /**
     * 获取数据实体字段中的标准基数id集合
     *
     * @return 标准基数id集合
     */
    public Set<Long> getItemIdsOfColumn() {
        // Returns the live key view, so removing from it also removes base items from the column
        // map.
        return standardInsurDimDTO.getDyColumnStdDimInfo().getStandardItemValDTOSMap().keySet();
    }

    /**
     * 获取配置信息项ID集合
     *
     * @return 配置信息项ID集合
     */
    public Set<Long> getItemIdsOfCfg() {
        return standardInsurDimDTO.getCfgStdDimInfo().getStandardItemValDTOSMap().keySet();
    }

    public Set<Long> getStdDimIdsOfColumn() {
        return standardInsurDimDTO.getDyColumnStdDimInfo().getStandardDimValDTOMap().keySet();
    }

    public Set<Long> getStdDimIdsOfCfg() {
        return standardInsurDimDTO.getCfgStdDimInfo().getStandardDimValDTOMap().keySet();
    }

    /**
     * 维度与基数融合到动态字段中
     *
     * @param isDeleteStdDim 是否删除标准维度
     */
    public void updateEntityFieldsFromCfgInfo(boolean isDeleteStdDim) {
        final StandardResultDTO dyColumnStdDimInfo = standardInsurDimDTO.getDyColumnStdDimInfo();

        // 1. 克隆配置信息（基数项与维度）
        StandardResultDTO cloneStandardResultDTOFromCfg = standardInsurDimDTO.getCfgStdDimInfo().clone();

        // 2. 基数融合
        dyColumnStdDimInfo.setStandardItemValDTOSMap(cloneStandardResultDTOFromCfg.getStandardItemValDTOSMap());

        // 3. 维度融合
        // 为true则清空维度
        if (isDeleteStdDim) {
            // The base items were already replaced above, so with isDeleteStdDim set the columns
            // keep the configured items but no dimensions.
            dyColumnStdDimInfo.getStandardDimValDTOMap().clear();
        } else {
            // 取动态列与配置的维度交集，并以配置中的维度数据更新
            dyColumnStdDimInfo.getStandardDimValDTOMap().keySet()
                    .retainAll(cloneStandardResultDTOFromCfg.getStandardDimValDTOMap().keySet());
            // Example: column dimensions {1,2} and config {2,3} leave the column with {2}, and the
            // clone trimmed to {2} then overwrites it, so surviving dimensions take their
            // configured values; dimensions are never added here.
            cloneStandardResultDTOFromCfg.getStandardDimValDTOMap().keySet()
                    .retainAll(dyColumnStdDimInfo.getStandardDimValDTOMap().keySet());
            dyColumnStdDimInfo.getStandardDimValDTOMap().putAll(cloneStandardResultDTOFromCfg.getStandardDimValDTOMap());
        }
    }

    /**
     * 按动态列的维度与基数项同步每个结果行的数据，适用于动态列有变化的场景
     */
    public void updateStdDimRsIdAndResultByDyColumn() {
        final StandardResultDTO dyColumnStdDimInfo = standardInsurDimDTO.getDyColumnStdDimInfo();
        // 结果数据为空的标准维度结果ID
        List<Long> errStdDimRsIds = new ArrayList<>(10);

        for (Map.Entry<Long, StandardResultDTO> stdDimRsIdRefResultEntry : standardInsurDimDTO.getStdDimRsIdAndResultMap()
                .entrySet()) {
            StandardResultDTO standardResultDTO = stdDimRsIdRefResultEntry.getValue();

            // Null rows are noted and skipped rather than failing; they stay in the map and are
            // logged once after the loop.
            if (standardResultDTO == null) {
                errStdDimRsIds.add(stdDimRsIdRefResultEntry.getKey());
                continue;
            }
            Map<Long, StandardDimValDTO> entityFieldDimValDTOMap = dyColumnStdDimInfo.getStandardDimValDTOMap();
            Map<Long, StandardDimValDTO> standardDimValResultDTOMap = standardResultDTO.getStandardDimValDTOMap();
            // With no column dimensions, every row loses all its dimension values.
            if (entityFieldDimValDTOMap.isEmpty()) {
                standardDimValResultDTOMap.clear();
            }
            else {
                // The copy keeps existing values while the row map is rebuilt in column order.
                // Example: columns {A,B} and row {B,C} give the row a new clone of A, its own B,
                // and no C.
                Map<Long, StandardDimValDTO> tmpStandardDimValResultDTOMap = new LinkedHashMap<>(standardDimValResultDTOMap);
                standardDimValResultDTOMap.clear();
                for (StandardDimValDTO entityFieldDimValDTO : entityFieldDimValDTOMap.values()) {
                    StandardDimValDTO standardDimValResultDTO = tmpStandardDimValResultDTOMap.get(entityFieldDimValDTO.getStdDimId());
                    if (standardDimValResultDTO == null) {
                        standardDimValResultDTO = entityFieldDimValDTO.clone();
                    }
                    standardDimValResultDTOMap.put(entityFieldDimValDTO.getStdDimId(), standardDimValResultDTO);
                }
            }
            // 以动态列的基数项为准：结果行中已有的基数值保留，缺失的从动态列克隆
            Map<Long, StandardItemValDTO> standardItemValResultDTOMap = standardResultDTO.getStandardItemValDTOSMap();
            Map<Long, StandardItemValDTO> tmpStandardItemValResultDTOMap = new LinkedHashMap<>(
                    standardItemValResultDTOMap);

            // Base items follow the same rule: only column items remain, in column order, keyed by
            // insurance item ID.
            standardItemValResultDTOMap.clear();

            Map<Long, StandardItemValDTO> entityFieldItemValDTOMap = dyColumnStdDimInfo.getStandardItemValDTOSMap();
            for (StandardItemValDTO entityFieldItemValDTO : entityFieldItemValDTOMap.values()) {
                StandardItemValDTO standardItemValResultDTO = tmpStandardItemValResultDTOMap
                        .get(entityFieldItemValDTO.getInsurItemId());
                if (standardItemValResultDTO == null) {
                    standardItemValResultDTO = entityFieldItemValDTO.clone();
                }
                standardItemValResultDTOMap.put(entityFieldItemValDTO.getInsurItemId(), standardItemValResultDTO);
            }
        }
        if (!errStdDimRsIds.isEmpty()) {
            LOGGER.error("StandardInsurDimService.updateStdDimRsIdAndResultByDyColumn: standard result is empty, errStdDimRsIds is {}", errStdDimRsIds.toString());
        }
    }


    public void updateStdDimByIds(Collection<Long> stdDimIds) {
        // Null means no change, while an empty collection clears every column dimension.
        if (stdDimIds == null) {
            return;
        }
        StandardResultDTO standardResultDTOForStdCfg = standardInsurDimDTO.getCfgStdDimInfo();
        StandardResultDTO entityFieldsDTO = standardInsurDimDTO.getDyColumnStdDimInfo();
        //获取交集部分
        entityFieldsDTO.getStandardDimValDTOMap().keySet().retainAll(stdDimIds);
        // 备份数据实体字段中已有的标准维度数据
        Map<Long, StandardDimValDTO> tmpStandardDimValDTO = new LinkedHashMap<>(entityFieldsDTO.getStandardDimValDTOMap());
        entityFieldsDTO.getStandardDimValDTOMap().clear();
        if (stdDimIds.isEmpty()) {
            entityFieldsDTO.getStandardDimValDTOMap().clear();
        }
        else {
            // The result follows the order of stdDimIds and skips IDs missing from the
            // configuration. Example: IDs [5,7,9], column {7,8} and config {5,7} give a clone of
            // configured 5 and the existing 7; 8 and 9 are dropped. A repeated ID only rewrites
            // the same key.
            for (Long stdDimId : stdDimIds) {
                StandardDimValDTO standardDimValDTOFromCfg = standardResultDTOForStdCfg.getStandardDimValDTOMap()
                        .get(stdDimId);
                if (standardDimValDTOFromCfg == null) {
                    continue;
                }
                StandardDimValDTO standardDimValDTO = tmpStandardDimValDTO.get(stdDimId);
                if (standardDimValDTO == null) {
                    standardDimValDTO = standardDimValDTOFromCfg.clone();
                }
                entityFieldsDTO.getStandardDimValDTOMap().put(stdDimId, standardDimValDTO);
            }
        }
    }

    /**
     * Removes only result rows; the column and configuration info is untouched.
     */
    public void clearResultData() {
        standardInsurDimDTO.getStdDimRsIdAndResultMap().clear();
    }
}
