/*
 * Holds the StandardInsurDimDTO of each insurance type, keyed by type id in insertion order, and
 * hands itself to StandardDimCollService for the work done on it.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.sit.sitbs.business.socinsurance.standard.service.StandardDimCollService;

/**
 * <h1>标准维度集合</h1>
 */
public class StandardDimCollDTO implements Serializable {

    private static final long serialVersionUID = 8687750318989176462L;
    /**
     * 险种id与标准维度的映射map
     */
    private Map<Long, StandardInsurDimDTO> standardInsurDimDTOMap = new LinkedHashMap<>(16);

    /**
     * 更新实例
     *
     * @param standardDimCollDTO 标准维度集合
     * @return 标准维度集合
     */
    public static StandardDimCollDTO updateInstance(StandardDimCollDTO standardDimCollDTO) {
        // Turns a null argument into a fresh empty instance and returns a non-null one unchanged,
        // so callers can write dto = updateInstance(dto).
        if (standardDimCollDTO == null) {
            standardDimCollDTO = new StandardDimCollDTO();
        }
        return standardDimCollDTO;
    }

    public Map<Long, StandardInsurDimDTO> getStandardInsurDimDTOMap() {
        // When the field is null, the new empty map returned here is not stored, so entries put
        // into it are lost; only a set field gives the caller the live map.
        if (this.standardInsurDimDTOMap == null) {
            return new LinkedHashMap<>(16);
        }
        return this.standardInsurDimDTOMap;
    }

    public void setStandardInsurDimDTOMap(Map<Long, StandardInsurDimDTO> standardInsurDimDTOMap) {
        this.standardInsurDimDTOMap = standardInsurDimDTOMap;
    }

    /**
     * 创建StandardDimCollService实例
     *
     * @return the standard dim coll service
     */
    public StandardDimCollService createServiceInstance() {
        return StandardDimCollService.createInstance(this);
    }

    @Override
    public String toString() {
        return "StandardDimCollDTO{" +
                "standardInsurDimDTOMap=" + this.standardInsurDimDTOMap +
                '}';
    }
}
