/*
 * Groups the dimension values and the insurance item values of one standard dimension result, each
 * kept in an insertion-ordered map keyed by Long id. The getters replace a null map with an empty
 * one, so callers never receive null. setStandardItemValDTOSMap moves rounding-rule entries behind
 * item-value entries. clone copies each entry and resets its id from its map key. initVal blanks
 * every value but keeps the entries.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;

public class StandardResultDTO implements Cloneable, Serializable {
	private static final long serialVersionUID = 6335207277179570204L;

	private Long stdDimRsId;

	/**
	 * Insertion order matters here: the field-key collectors and the reordering of rounding rules
	 * both depend on it.
	 */
	private LinkedHashMap<Long, StandardDimValDTO> standardDimValDTOMap = new LinkedHashMap<>(16); //维度及基础数据维度
	private LinkedHashMap<Long, StandardItemValDTO> standardItemValDTOSMap = new LinkedHashMap<>(16); //险种项目

	public Long getStdDimRsId() {
		return stdDimRsId;
	}

	public void setStdDimRsId(Long stdDimRsId) {
		this.stdDimRsId = stdDimRsId;
	}

	/**
	 * Only the dimension map is cleared; item values survive.
	 */
	public void clearDataAfterStdDimDisabled() {
		getStandardDimValDTOMap().clear();
	}

	/**
	 * Lazily recreates the map when it is null, e.g. after setStandardDimValDTOMap(null), which
	 * does no null check itself.
	 */
	public LinkedHashMap<Long, StandardDimValDTO> getStandardDimValDTOMap() {
		if (standardDimValDTOMap == null) {
			standardDimValDTOMap = new LinkedHashMap<>(16);
		}
		return standardDimValDTOMap;
	}

	public void setStandardDimValDTOMap(LinkedHashMap<Long, StandardDimValDTO> standardDimValDTOMap) {
		this.standardDimValDTOMap = standardDimValDTOMap;
	}

	public LinkedHashMap<Long, StandardItemValDTO> getStandardItemValDTOSMap() {
		if (standardItemValDTOSMap == null) {
			standardItemValDTOSMap = new LinkedHashMap<>(16);
		}
		return standardItemValDTOSMap;
	}

	public void setStandardItemValDTOSMap(LinkedHashMap<Long, StandardItemValDTO> standardItemValDTOSMap) {
		this.standardItemValDTOSMap = standardItemValDTOSMap;

		if (this.standardItemValDTOSMap == null) {
			this.standardItemValDTOSMap = new LinkedHashMap<>(16);
		}
		//把舍入规则的值放在项目值后面
		Map<Long, StandardItemValDTO> roundTypeItemMap = new LinkedHashMap<>(16);
		// Gathers the rounding-rule entries in their current order; null entries are not collected
		// and stay where they are.
		this.standardItemValDTOSMap.forEach((itemId, standardItemValDTO) -> {
			if (standardItemValDTO != null && !standardItemValDTO.checkIsItemVal()) {
				roundTypeItemMap.put(itemId, standardItemValDTO);
			}
		});
		// Removing the keys and then putting them back appends them, because LinkedHashMap adds
		// new keys at the end. For example, [A(rt), B(it), C(rt)] becomes [B, A, C].
		this.standardItemValDTOSMap.keySet().removeAll(roundTypeItemMap.keySet());
		this.standardItemValDTOSMap.putAll(roundTypeItemMap);
	}

	public Map<String, StandardItemValDTO> collectFieldKeyAndStandardItemValDTOMap() {
		// Keys the entries by obtainFieldKey in map order; if two entries produce the same key,
		// the first one wins.
		return getStandardItemValDTOSMap().values().stream().collect(Collectors.toMap(StandardItemValDTO::obtainFieldKey, standardItemValDTO -> standardItemValDTO, (oldVal, newVal) -> oldVal, LinkedHashMap::new));
	}

	public Map<String, StandardDimValDTO> collectFieldKeyAndStandardDimValDTOMap() {
		// Same as above for dimensions, keyed by each DTO's getFieldKey, with the first duplicate
		// kept.
		return getStandardDimValDTOMap().values().stream().collect(Collectors.toMap(StandardDimValDTO::getFieldKey, standardDimValDTO -> standardDimValDTO, (oldVal, newVal) -> oldVal, LinkedHashMap::new));
	}

	/**
	 * 初始化值
	 */
	public void initVal() {
		//重置值为空
		getStandardDimValDTOMap().values().forEach(standardDimValDTO -> standardDimValDTO.updateVal(null));
		// Each entry clears either itemVal or roundType, depending on its own itemValType.
		getStandardItemValDTOSMap().values().forEach(standardItemValDTO -> standardItemValDTO.updateVal(null));
	}

	@Override
	public StandardResultDTO clone() {
		try {
			// super.clone shares both map references with the original, so both maps are rebuilt
			// below; otherwise edits to the clone's entries would change the original's.
			StandardResultDTO standardResultDTO = (StandardResultDTO) super.clone();

			LinkedHashMap<Long, StandardDimValDTO> copyStandardDimValDTOMap = new LinkedHashMap<>(standardResultDTO.getStandardDimValDTOMap().size());
			standardResultDTO.getStandardDimValDTOMap().forEach((stdDimId, standardDimValDTO) -> {
				StandardDimValDTO copyStandardDimValDTO = standardDimValDTO.clone();
				// Forces the copy's id to equal its map key, so the key and the DTO agree even if
				// they differed before.
				copyStandardDimValDTO.setStdDimId(stdDimId);
				copyStandardDimValDTOMap.put(stdDimId, copyStandardDimValDTO);
			});
			standardResultDTO.setStandardDimValDTOMap(copyStandardDimValDTOMap);

			LinkedHashMap<Long, StandardItemValDTO> copyStandardItemValDTOSMap = new LinkedHashMap<>(standardResultDTO.getStandardItemValDTOSMap().size());
			standardResultDTO.getStandardItemValDTOSMap().forEach((insuranceItemId, standardItemValDTO) -> {
				StandardItemValDTO copyStandardItemValDTO = standardItemValDTO.clone();
				copyStandardItemValDTO.setInsurItemId(insuranceItemId);
				copyStandardItemValDTOSMap.put(insuranceItemId, copyStandardItemValDTO);
			});
			// Going through the setter also reapplies the reordering, so the copy keeps rounding
			// rules after item values.
			standardResultDTO.setStandardItemValDTOSMap(copyStandardItemValDTOSMap);

			return standardResultDTO;
		} catch (CloneNotSupportedException ex) {
			throw new KDBizException(ex, new ErrorCode("", ex.toString()));
		}
	}

	/**
	 * 判断是否没有数据
	 */
	public boolean columnEmpty() {
		// True only when both maps are empty; stdDimRsId is not considered.
		return getStandardDimValDTOMap().isEmpty() && getStandardItemValDTOSMap().isEmpty();
	}


	@Override
	public String toString() {
		return "StandardResultDTO{" +
				"stdDimRsId=" + stdDimRsId +
				", standardDimValDTOMap=" + standardDimValDTOMap +
				", standardItemValDTOSMap=" + standardItemValDTOSMap +
				'}';
	}
}
