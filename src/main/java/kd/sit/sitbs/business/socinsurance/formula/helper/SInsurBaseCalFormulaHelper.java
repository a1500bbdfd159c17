/*
 * Static query helpers for calculation formulas, all going through SINSUR_FORMULA_HELPER. They map
 * formula ids to result item ids, check whether one formula exists for an item at a date, build a
 * filter over current formula versions, and fetch version rows for a filter. The filter built by
 * getQFilterByIdAndInsuranceItem is the kind of input getFormulaInfo takes.
 */
package kd.sit.sitbs.business.socinsurance.formula.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbs.business.socinsurance.formula.constants.SInsurBaseCalFormulaConstants;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * 计算公式业务方法
 */
public class SInsurBaseCalFormulaHelper {

	private SInsurBaseCalFormulaHelper(){}

	public static Map<Long, Long> getFormulaAndRefItemMap(Collection<Long> formulaIds) {
		// Null or empty input returns an empty map without querying.
		if (formulaIds == null || formulaIds.isEmpty()) {
			return new LinkedHashMap<>(0);
		}

		QFilter filter = new QFilter("id", "in", formulaIds);

		List<DynamicObject> formulaDyColl = SInsurBaseCalFormulaConstants.SINSUR_FORMULA_HELPER.queryOriginalCollection(
				"id,resultitemid",
				filter.toArray());

		if (formulaDyColl == null) {
			return new HashMap<>(0);
		}
		// Builds a formula id to resultitemid map in row order; if an id repeats, the first row is
		// kept.
		return formulaDyColl.stream()
				.collect(Collectors.toMap(formulaDy -> formulaDy.getLong("id"),
						formulaDy -> formulaDy.getLong("resultitemid"),
						(oldVal, newVal) -> oldVal, LinkedHashMap::new));
	}

	/**
	 * Matches on id, on result item, and on the audit, enable and validity conditions at bsed
	 * together, so all must hold for true.
	 */
	public static boolean isCalFormulaExists(long calFormulaId, long sinsurItemId, Date bsed) {
		QFilter filter = new QFilter("id", "=", calFormulaId);
		filter.and("resultitem", "=", sinsurItemId);
		filter.and(SInsuranceCommonService.getAuditEnableValidBsedQFilter(bsed));
		return SInsurBaseCalFormulaConstants.SINSUR_FORMULA_HELPER.isExists(filter);
	}

	public static QFilter getQFilterByIdAndInsuranceItem(Collection<Long> calFormulaIds, Collection<Long> sinsurItemIds) {
		// Item ids are compared as strings against resultitemid, while formula ids are matched
		// against boid as given; only current versions that pass the audit and enable filter are
		// selected.
		List<String> itemIdStrs = sinsurItemIds.stream().map(String::valueOf).collect(Collectors.toList());
		QFilter filter = new QFilter("boid", "in", calFormulaIds);
		filter.and("resultitemid", "in", itemIdStrs);
		filter.and(SInsuranceCommonService.getAuditAndEnableQFilter());
		filter.and("iscurrentversion", "=", Boolean.TRUE);
		return filter;
	}

	public static List<DynamicObject> getFormulaInfo(QFilter filter) {
		// A null filter returns an empty list without querying, as does a null query result below.
		if (filter == null) {
			return new ArrayList<>(0);
		}
		List<DynamicObject> formulaDyColl = SInsurBaseCalFormulaConstants.SINSUR_FORMULA_HELPER.queryOriginalCollection(
				"boid,id,bsed,createorg.id,resultitemid,firstbsed",
				filter.toArray());
		if (formulaDyColl == null) {
			return new ArrayList<>(0);
		}
		return formulaDyColl;
	}

}
