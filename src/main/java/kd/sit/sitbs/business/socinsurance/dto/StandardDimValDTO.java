/*
 * Describes one standard-dimension column (its id, name, source entity and field, field type and
 * display settings) and holds that dimension's current value. The value sits in one of two slots
 * chosen by the field type: a base-data id when the type is "basedata", otherwise an enum code.
 * obtainVal and updateVal pick the slot through isBasedata, so the type must be set before a value
 * is written or read. String setters trim their input, and clone copies the description but
 * empties the value slot.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;

/**
 * 标准维度值对象
 */
public class StandardDimValDTO implements Cloneable, Serializable {


    private static final long serialVersionUID = 6652539578385870151L;
    /**
     * 标准维度id
     */
    private Long stdDimId;
    /**
     * 标准维度名称
     */
    private String stdDimName;
    /**
     *  标准维度所属实体
     */
    private String stdDimSrcFieldEntity;
    /**
     *  标准维度字段类型 ( 枚举 enum 或者 基础资料 basedata ）
     */
    private String stdDimFieldType;
    /**
     * 标准维度的来源字段
     */
    private String stdDimSrcField;
    /**
     * 某一个基础资料的id值
     */
    private Object baseDataId;
    /**
     * 该字段的宽度
     */
    private Integer width;
    /**
     * 该字段的展示类型
     */
    private Integer displayStyle;
    /**
     * 是否支持查看基础资料明细
     */
    private boolean needViewBaseDataDetail = false;
    /**
     * 是否支持基础资料模糊查询
     */
    private boolean needFuzzQuery = true;

    /**
     * 枚举值 (原始值)
     */
    private String comboVal;

    public Long getStdDimId() {
        return stdDimId;
    }

    public void setStdDimId(Long stdDimId) {
        this.stdDimId = stdDimId;
    }

    public String getStdDimName() {
        return stdDimName;
    }

    public void setStdDimName(String stdDimName) {
        // Trims surrounding spaces and leaves null as null; the other trimmed setters behave the
        // same way.
        this.stdDimName = trim(stdDimName);
    }

    public String getStdDimSrcFieldEntity() {
        return stdDimSrcFieldEntity;
    }

    public void setStdDimSrcFieldEntity(String stdDimSrcFieldEntity) {
        this.stdDimSrcFieldEntity = trim(stdDimSrcFieldEntity);
    }

    public String getStdDimFieldType() {
        return stdDimFieldType;
    }

    public void setStdDimFieldType(String stdDimFieldType) {
        this.stdDimFieldType = trim(stdDimFieldType);
    }

    public String getStdDimSrcField() {
        return stdDimSrcField;
    }

    public void setStdDimSrcField(String stdDimSrcField) {
        this.stdDimSrcField = trim(stdDimSrcField);
        if (this.stdDimSrcField != null) {
            // Keeps only the part after the last dot, so "entity.org" becomes "org", and a name
            // without dots is kept whole.
            String[] split = this.stdDimSrcField.split("\\.");
            this.stdDimSrcField = split[split.length - 1];
        }
    }

    /**
     * 基础资料值时， 获取基础资料pkValue.(Integer 值转为 Long)
     *
     * @return the base data id
     */
    public Object getBaseDataId() {
        // An Integer id is turned into a Long and written back to the field, so base-data ids
        // compare equal to Long keys; Long and String ids are returned unchanged.
        if (baseDataId instanceof Integer) {
            baseDataId = Long.valueOf(String.valueOf(baseDataId));
        }
        return baseDataId;
    }

    public void setBaseDataId(Object baseDataId) {
        this.baseDataId = baseDataId;
    }

    public Integer getWidth() {
        // A missing or zero width reads as 200, but the field is left unchanged, so toString still
        // shows the stored value.
        if (width == null || width == 0) {
            return 200;
        }
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public boolean getNeedViewBaseDataDetail() {
        return this.needViewBaseDataDetail;
    }

    public void setNeedViewBaseDataDetail(boolean needViewBaseDataDetail) {
        this.needViewBaseDataDetail = needViewBaseDataDetail;
    }

    public boolean getNeedFuzzQuery() {
        return this.needFuzzQuery;
    }

    public void setNeedFuzzQuery(boolean needFuzzQuery) {
        this.needFuzzQuery = needFuzzQuery;
    }

    public Integer getDisplayStyle() {
        // Defaults a missing style to 0 and stores that default.
        if (displayStyle == null) {
            displayStyle = 0;
        }
        return displayStyle;
    }

    public void setDisplayStyle(Integer displayStyle) {
        this.displayStyle = displayStyle;
    }

    public void updateDisplayStyle(Object displayStyle) {
        // Only a value whose text is "1" switches the style to 1; any other input, null included,
        // leaves the current style in place.
        if ("1".equals(String.valueOf(displayStyle))) {
            this.displayStyle = 1;
        }
    }

    public String getComboVal() {
        return comboVal;
    }

    public void setComboVal(String comboVal) {
        this.comboVal = trim(comboVal);
    }

    public boolean isBasedata() {
        // An exact, case-sensitive match on the trimmed type, so a null or unknown type is treated
        // as an enum field.
        return SInsuranceConstants.FIELD_TYPE_BASE_DATA.equals(getStdDimFieldType());
    }

    /**
     * 获取 标准维度值
     *
     * @return the object
     */
    public Object obtainVal() {
        return this.isBasedata() ? getBaseDataId() : getComboVal();
    }

    /**
     * 更新标准维度值
     *
     * @param val 标准维度值 （可以是 Long、String 或者 DynamicObject）
     */
    public void updateVal(Object val) {
        // The field type chooses the slot, not the type of val; an argument of the wrong kind, or
        // null, clears that slot instead of being stored.
        if (isBasedata()) {
            if (val instanceof Long || val instanceof String) {
                setBaseDataId(val);
            } else if (val instanceof DynamicObject) {
                Object pkValue = ((DynamicObject) val).getPkValue();
                // 进行整型转化
                if (pkValue instanceof Integer) {
                    // Integer keys are widened to Long here as well, so both value paths store the
                    // same type.
                    pkValue = Long.valueOf(String.valueOf(pkValue));
                }
                setBaseDataId(pkValue);
            } else {
                setBaseDataId(null);
            }
        } else {
            if (val instanceof String) {
                setComboVal((String) val);
            } else {
                setComboVal(null);
            }
        }
    }


    private String trim(String val) {
        return val != null ? val.trim() : null;
    }

    public String getFieldKey() {
        // Builds the key from the dimension id: id 42 gives "bt42", and a null id gives "btnull".
        return "bt" + getStdDimId();
    }

    @Override
    public StandardDimValDTO clone() {
        try {
            // super.clone copies every field shallowly, then updateVal(null) clears only the slot
            // chosen by the field type, so a base-data clone keeps comboVal and an enum clone
            // keeps baseDataId.
            StandardDimValDTO standardDimValDTO = (StandardDimValDTO) super.clone();
            standardDimValDTO.updateVal(null);
            return standardDimValDTO;
        } catch (CloneNotSupportedException ex) {
            // Cannot be reached while the class implements Cloneable; the checked exception is
            // wrapped in the platform's KDBizException.
            throw new KDBizException(ex, new ErrorCode("", ex.toString()));
        }
    }

    @Override
    public String toString() {
        return "StandardDimValDTO{" +
                "stdDimId=" + stdDimId +
                ", stdDimName='" + stdDimName + '\'' +
                ", stdDimSrcFieldEntity='" + stdDimSrcFieldEntity + '\'' +
                ", stdDimFieldType='" + stdDimFieldType + '\'' +
                ", stdDimSrcField='" + stdDimSrcField + '\'' +
                ", baseDataId=" + baseDataId +
                ", width=" + width +
                ", displayStyle=" + displayStyle +
                ", needViewBaseDataDetail=" + needViewBaseDataDetail +
                ", needFuzzQuery=" + needFuzzQuery +
                ", comboVal='" + comboVal + '\'' +
                '}';
    }
}
