/*
 * Collects the six pay-base and pay-ratio values of one insurance type and checks them against
 * each other. A caller feeds each value in through initProperty, which picks the field by
 * comparing the property id with the ids of InsurTypeAttrEnum. It then calls checkAllProp to get
 * the SocInsuranceErrInfoEnum text for every broken rule. A value that is never set stays null,
 * and each check skips a rule whose values are missing, so a partly filled object reports only on
 * what it holds.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;

/**
 * <h1>缴纳基数,比例项目DTO<h1/>
 */
public class PayBaseAndRatioDTO {

    /**
     * 员工个人缴纳基数上限
     */
    private BigDecimal payBaseTopOfEmployeeVal;
    /**
     * 员工个人缴纳基数下限
     */
    private BigDecimal payBaseBottomOfEmployeeVal;
    /**
     * 员工企业缴纳基数上限
     */
    private BigDecimal payBaseTopOfCompanyVal;
    /**
     * 员工企业缴纳基数下限
     */
    private BigDecimal payBaseBottomOfCompanyVal;
    /**
     * 员工个人缴纳比例
     */
    private BigDecimal payProportionOfEmployeeVal;
    /**
     * 员工企业缴纳比例
     */
    private BigDecimal payProportionOfCompanyVal;

    public BigDecimal getPayBaseTopOfEmployeeVal() {
        return payBaseTopOfEmployeeVal;
    }

    public void setPayBaseTopOfEmployeeVal(BigDecimal payBaseTopOfEmployeeVal) {
        this.payBaseTopOfEmployeeVal = payBaseTopOfEmployeeVal;
    }

    public BigDecimal getPayBaseBottomOfEmployeeVal() {
        return payBaseBottomOfEmployeeVal;
    }

    public void setPayBaseBottomOfEmployeeVal(BigDecimal payBaseBottomOfEmployeeVal) {
        this.payBaseBottomOfEmployeeVal = payBaseBottomOfEmployeeVal;
    }

    public BigDecimal getPayBaseTopOfCompanyVal() {
        return payBaseTopOfCompanyVal;
    }

    public void setPayBaseTopOfCompanyVal(BigDecimal payBaseTopOfCompanyVal) {
        this.payBaseTopOfCompanyVal = payBaseTopOfCompanyVal;
    }

    public BigDecimal getPayBaseBottomOfCompanyVal() {
        return payBaseBottomOfCompanyVal;
    }

    public void setPayBaseBottomOfCompanyVal(BigDecimal payBaseBottomOfCompanyVal) {
        this.payBaseBottomOfCompanyVal = payBaseBottomOfCompanyVal;
    }

    public BigDecimal getPayProportionOfEmployeeVal() {
        return payProportionOfEmployeeVal;
    }

    public void setPayProportionOfEmployeeVal(BigDecimal payProportionOfEmployeeVal) {
        this.payProportionOfEmployeeVal = payProportionOfEmployeeVal;
    }

    public BigDecimal getPayProportionOfCompanyVal() {
        return payProportionOfCompanyVal;
    }

    public void setPayProportionOfCompanyVal(BigDecimal payProportionOfCompanyVal) {
        this.payProportionOfCompanyVal = payProportionOfCompanyVal;
    }

    //======================以下为自定义方法

    public PayBaseAndRatioDTO initProperty(Long propId, BigDecimal itemVal) {
        // The ids are tested in order and the first match wins. A propId matching none of the six
        // leaves the object unchanged, and a null itemVal clears the chosen field, which also
        // turns off that field's checks.
        if (InsurTypeAttrEnum.PAY_BASE_TOP_OF_EMPLOYEE.getId().equals(propId)) {
            this.setPayBaseTopOfEmployeeVal(itemVal);
        } else if (InsurTypeAttrEnum.PAY_BASE_BOTTOM_OF_EMPLOYEE.getId().equals(propId)) {
            this.setPayBaseBottomOfEmployeeVal(itemVal);
        } else if (InsurTypeAttrEnum.PAY_BASE_TOP_OF_COMPANY.getId().equals(propId)) {
            this.setPayBaseTopOfCompanyVal(itemVal);
        } else if (InsurTypeAttrEnum.PAY_BASE_BOTTOM_OF_COMPANY.getId().equals(propId)) {
            this.setPayBaseBottomOfCompanyVal(itemVal);
        } else if (InsurTypeAttrEnum.PAY_PROPORTION_OF_EMPLOYEE.getId().equals(propId)) {
            this.setPayProportionOfEmployeeVal(itemVal);
        } else if (InsurTypeAttrEnum.PAY_PROPORTION_OF_COMPANY.getId().equals(propId)) {
            this.setPayProportionOfCompanyVal(itemVal);
        }
        // Returns itself so calls can be chained, for example dto.initProperty(a,
        // x).initProperty(b, y).
        return this;
    }

    public boolean isPayBaseOfEmployeeInvalid() {
        // Invalid only when both bounds are present and the top is below the bottom: a top of 3000
        // with a bottom of 5000 fails, while equal bounds pass. compareTo ignores scale, so 5000
        // and 5000.00 count as equal.
        return this.payBaseTopOfEmployeeVal != null && this.payBaseBottomOfEmployeeVal != null
                && this.payBaseTopOfEmployeeVal.compareTo(this.payBaseBottomOfEmployeeVal) < 0;
    }


    /**
     * Applies the employee-bound rule to the company top and bottom.
     */
    public boolean isPayBaseOfCompanyInvalid() {
        return this.payBaseTopOfCompanyVal != null && this.payBaseBottomOfCompanyVal != null
                && this.payBaseTopOfCompanyVal.compareTo(this.payBaseBottomOfCompanyVal) < 0;
    }

    public boolean isPayProportionOfEmployeeInvalid() {
        // The ratio must lie in the closed range 0 to 100: 0 and 100.00 pass, -0.5 and 100.01
        // fail, and a null ratio is not checked.
        return this.payProportionOfEmployeeVal != null && (
                this.payProportionOfEmployeeVal.compareTo(BigDecimal.ZERO) < 0
                        || this.payProportionOfEmployeeVal.compareTo(new BigDecimal(100)) > 0);
    }

    public boolean isPayProportionOfCompanyInvalid() {
        return this.payProportionOfCompanyVal != null && (
                this.payProportionOfCompanyVal.compareTo(BigDecimal.ZERO) < 0
                        || this.payProportionOfCompanyVal.compareTo(new BigDecimal(100)) > 0);
    }

    /**
     * Runs all four checks without stopping at the first failure and adds messages in a fixed
     * order: employee ratio, company ratio, employee bounds, company bounds. An empty list means
     * every present value is valid.
     */
    public List<String> checkAllProp() {
        List<String> errMsgs = new ArrayList<>(10);
        if (this.isPayProportionOfEmployeeInvalid()) {
            errMsgs.add(SocInsuranceErrInfoEnum.STD_IMPORT_EMPLOYEE_RATIO_INVALID.getErrInfo());
        }
        if (this.isPayProportionOfCompanyInvalid()) {
            errMsgs.add(SocInsuranceErrInfoEnum.STD_IMPORT_COMPANY_RATIO_INVALID.getErrInfo());
        }
        if (this.isPayBaseOfEmployeeInvalid()) {
            errMsgs.add(SocInsuranceErrInfoEnum.SOC_INSURANCE_STD_IMPORT_PAY_BASE_TOP_OF_EMPLOYEE_MUST_GREATER_THAN_DOWN.getErrInfo());
        }
        if (this.isPayBaseOfCompanyInvalid()) {
            errMsgs.add(SocInsuranceErrInfoEnum.SOC_INSURANCE_STD_IMPORT_PAY_BASE_TOP_OF_COMPANY_MUST_GREATER_THAN_DOWN.getErrInfo());
        }
        return errMsgs;
    }
}
