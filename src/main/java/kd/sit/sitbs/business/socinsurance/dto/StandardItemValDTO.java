/*
 * Holds one insurance item's standard value, which is either a numeric item value or a
 * rounding-rule string, chosen by itemValType. obtainVal, updateVal and obtainFieldKey all branch
 * on checkIsItemVal, so the same object reads, writes and keys whichever of the two kinds it
 * carries. setItemVal keeps itemValEmpty in step with the value. The name setters trim their
 * input, and the scale and dataRound setters clamp theirs. Cloning is shallow.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;

public class StandardItemValDTO implements Cloneable, Serializable {

	private static final long serialVersionUID = 1538636753322489462L;
	private Long insurPropId;
	private String insurPropName;
	private String insurPropNumber;
	/**
	 * 险种项目Id
	 */
	private Long insurItemId;
	/**
	 * 险种项目名称
	 */
	private String insurItemName;
	/**
	 * 取值类型，项目或舍入规则
	 */
	private String itemValType;
	/**
	 * 项目值
	 */
	private BigDecimal itemVal;
	/**
	 * Starts true so that a DTO built without a value reports empty; setItemVal recomputes it, but
	 * setItemValEmpty can still set it independently of itemVal.
	 */
	private Boolean itemValEmpty = true;
	/**
	 * 数据类型ID
	 */
	private Long dataTypeId;
	private String dataScope;
	/**
	 * 精度
	 */
	private Integer precision;
	/**
	 * 小数位数
	 */
	private int scale;
	/**
	 * 数据取位方式
	 */
	private int dataRound;
	/**
	 * 舍入规则
	 */
	private String roundType;

	public Long getInsurPropId() {
		return insurPropId;
	}

	public void setInsurPropId(Long insurPropId) {
		this.insurPropId = insurPropId;
	}

	public String getInsurPropName() {
		return insurPropName;
	}

	public void setInsurPropName(String insurPropName) {
		this.insurPropName = trim(insurPropName);
	}

	public String getInsurPropNumber() {
		return insurPropNumber;
	}

	public void setInsurPropNumber(String insurPropNumber) {
		this.insurPropNumber = insurPropNumber;
	}

	public Long getInsurItemId() {
		return insurItemId;
	}

	public void setInsurItemId(Long insurItemId) {
		this.insurItemId = insurItemId;
	}

	public String getInsurItemName() {
		return insurItemName;
	}

	public void setInsurItemName(String insurItemName) {
		this.insurItemName = trim(insurItemName);
	}

	public BigDecimal getItemVal() {
		return itemVal;
	}

	public void setItemVal(BigDecimal itemVal) {
		this.itemVal = itemVal;
		// Keeps the flag in sync with the value: setItemVal(null) makes it true, and
		// setItemVal(BigDecimal.ONE) makes it false.
		setItemValEmpty(this.itemVal == null);
	}

	public Boolean getItemValEmpty() {
		return itemValEmpty;
	}

	public void setItemValEmpty(Boolean itemValEmpty) {
		this.itemValEmpty = itemValEmpty;
	}

	public String getRoundType() {
		return roundType;
	}

	public void setRoundType(String roundType) {
		this.roundType = roundType;
	}

	public String getItemValType() {
		return itemValType;
	}

	public void setItemValType(String itemValType) {
		this.itemValType = itemValType;
	}

	public Long getDataTypeId() {
		return dataTypeId;
	}

	public void setDataTypeId(Long dataTypeId) {
		this.dataTypeId = dataTypeId;
	}

	public String getDataScope() {
		return dataScope;
	}

	public void setDataScope(String dataScope) {
		this.dataScope = dataScope;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
		// Caps the scale at 10, so 12 becomes 10, while 3 is kept; negative values are not
		// adjusted.
		if (this.scale > 10){
			this.scale = 10;
		}
	}

	public int getDataRound() {
		return dataRound;
	}

	public void setDataRound(Integer dataRound) {
		// Null, negative or above-7 inputs fall back to 4, e.g. 9 becomes 4 and 3 is kept; until
		// this setter runs, the field holds the int default 0.
		if (dataRound == null || dataRound < 0 || dataRound > 7){
			dataRound = 4;
		}
		this.dataRound = dataRound;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	/**
	 * 判断是项目还是舍入规则 true 项目
	 */
	public boolean checkIsItemVal() {
		// Comparing from the literal side means a null itemValType gives false, so the DTO is then
		// handled as a rounding rule.
		return "itemvalue".equals(this.getItemValType());
	}


	public Object obtainVal() {
		return checkIsItemVal() ? this.getItemVal() : this.getRoundType();
	}

	/**
	 * A value of the wrong type clears the field instead of throwing, e.g. a String passed to an
	 * item-value DTO sets itemVal to null and itemValEmpty to true; updateVal(null) is how
	 * StandardResultDTO.initVal resets entries.
	 */
	public void updateVal(Object val) {
		if (checkIsItemVal()) {
			if (val instanceof BigDecimal) {
				this.setItemVal((BigDecimal) val);
			} else {
				this.setItemVal(null);
			}
		} else {
			if (val instanceof String) {
				this.setRoundType((String) val);
			} else {
				this.setRoundType(null);
			}
		}
	}

	/**
	 * The prefix separates the two kinds for the same item id, e.g. item 101 yields "it101" for a
	 * value or "rt101" for a rounding rule; a null id yields "itnull".
	 */
	public String obtainFieldKey() {
		return checkIsItemVal() ? "it" + this.getInsurItemId()
				: "rt" + this.getInsurItemId();

	}


	private String trim(String val) {
		return val != null ? val.trim() : null;
	}

	@Override
	public StandardItemValDTO clone() {
		try {
			// Object.clone copies fields by reference; the fields are Long, String, BigDecimal,
			// Boolean, Integer or primitives, all immutable, so later setter calls on the copy do
			// not affect the original.
			return (StandardItemValDTO) super.clone();
		} catch (CloneNotSupportedException ex) {
			// The checked exception is wrapped in an unchecked KDBizException with an empty code;
			// because the class implements Cloneable, Object.clone is not expected to throw here.
			throw new KDBizException(ex, new ErrorCode("", ex.toString()));
		}
	}

	@Override
	public String toString() {
		return "StandardItemValDTO{" +
				"insurPropId=" + insurPropId +
				", insurPropName='" + insurPropName + '\'' +
				", insurPropNumber='" + insurPropNumber + '\'' +
				", insurItemId=" + insurItemId +
				", insurItemName='" + insurItemName + '\'' +
				", itemValType='" + itemValType + '\'' +
				", itemVal=" + itemVal +
				", itemValEmpty=" + itemValEmpty +
				", dataTypeId=" + dataTypeId +
				", dataScope='" + dataScope + '\'' +
				", precision=" + precision +
				", scale=" + scale +
				", roundType='" + roundType + '\'' +
				'}';
	}
}
