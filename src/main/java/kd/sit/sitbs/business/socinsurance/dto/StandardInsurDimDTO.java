/*
 * Carries the standard-dimension setup of one insurance type: whether dimensions are enabled, the
 * type's id and name, the config and dynamic-column result sets, and a map of further results
 * keyed by result id. Getters create and store empty defaults on first read, so callers get a live
 * object they can fill in place. StandardInsurDimService is built around an instance for the logic
 * that uses it.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.sit.sitbs.business.socinsurance.standard.service.StandardInsurDimService;

/**
 * <h1>标准险种维度DTO<h1/>
 */
public class StandardInsurDimDTO implements Serializable {

    private static final long serialVersionUID = -862147698818663733L;
    /**
     * 成本分摊配置标准维度
     */
    private StandardResultDTO cfgStdDimInfo;
    /**
     * 动态列信息标准维度
     */
    private StandardResultDTO dyColumnStdDimInfo;
    /**
     * 是否启用标准维度
     */
    private Boolean enableStdDim;
    /**
     * 险种id
     */
    private Long insurTypeId;
    /**
     * 险种名称
     */
    private String insurTypeName;
    /**
     * 多记录标准维度结果集合
     */
    private Map<Long, StandardResultDTO> stdDimRsIdAndResultMap = new LinkedHashMap<>(16);

    /**
     * 更新实例
     *
     * @param standardInsurDimDTO 标准险种维度
     * @return 标准险种维度
     */
    public static StandardInsurDimDTO updateInstance(StandardInsurDimDTO standardInsurDimDTO) {
        // Null becomes a new empty instance; any other argument is returned untouched.
        if (standardInsurDimDTO == null) {
            standardInsurDimDTO = new StandardInsurDimDTO();
        }
        return standardInsurDimDTO;
    }

    public StandardResultDTO getCfgStdDimInfo() {
        // Unlike the map getter of StandardDimCollDTO, this one stores the new default, so later
        // reads return the same object and edits to it are kept.
        if (cfgStdDimInfo == null) {
            cfgStdDimInfo = new StandardResultDTO();
        }
        return cfgStdDimInfo;
    }

    public void setCfgStdDimInfo(StandardResultDTO cfgStdDimInfo) {
        this.cfgStdDimInfo = cfgStdDimInfo;
    }

    public StandardResultDTO getDyColumnStdDimInfo() {
        if (dyColumnStdDimInfo == null) {
            dyColumnStdDimInfo = new StandardResultDTO();
        }
        return dyColumnStdDimInfo;
    }

    public void setDyColumnStdDimInfo(StandardResultDTO dyColumnStdDimInfo) {
        this.dyColumnStdDimInfo = dyColumnStdDimInfo;
    }

    /**
     * The map has no setter, so callers add results through the live map returned here, which
     * keeps insertion order.
     */
    public Map<Long, StandardResultDTO> getStdDimRsIdAndResultMap() {
        if (stdDimRsIdAndResultMap == null) {
            stdDimRsIdAndResultMap = new LinkedHashMap<>(16);
        }
        return stdDimRsIdAndResultMap;
    }

    public Boolean getEnableStdDim() {
        // A flag that was never set reads as false, and that false is stored.
        if (enableStdDim == null) {
            enableStdDim = Boolean.FALSE;
        }
        return enableStdDim;
    }

    public void setEnableStdDim(Boolean enableStdDim) {
        this.enableStdDim = enableStdDim;
    }

    public Long getInsurTypeId() {
        return this.insurTypeId;
    }

    public void setInsurTypeId(Long insurTypeId) {
        this.insurTypeId = insurTypeId;
    }

    public String getInsurTypeName() {
        return this.insurTypeName;
    }

    public void setInsurTypeName(String insurTypeName) {
        this.insurTypeName = insurTypeName;
    }

    /**
     * 创建StandardInsurDimService实例
     *
     * @return the standard insur dim service
     */
    public StandardInsurDimService createServiceInstance() {
        return StandardInsurDimService.createInstance(this);
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so members never read show as
        // null and no defaults are created.
        return "StandardInsurDimDTO{" +
                "cfgStdDimInfo=" + this.cfgStdDimInfo +
                ", dyColumnStdDimInfo=" + this.dyColumnStdDimInfo +
                ", enableStdDim=" + this.enableStdDim +
                ", insurTypeId=" + this.insurTypeId +
                ", insurTypeName='" + this.insurTypeName + '\'' +
                ", stdDimRsIdAndResultMap=" + this.stdDimRsIdAndResultMap +
                '}';
    }
}
