/*
 * Stand-in for the host platform: the preset insurance type attributes (insurance properties,
 * sitbs_insuranceprop), by id. The ids are those of this stand-in's preset rows; the numbers
 * 1001_S, 1002_S and 1009_S to 1012_S are the ones the module's constants name.
 */
package kd.sit.sitbp.common.enums;

public enum InsurTypeAttrEnum {

    PAY_BASE_OF_EMPLOYEE(1001L),

    PAY_BASE_OF_COMPANY(1002L),

    PAY_BASE_TOP_OF_EMPLOYEE(1003L),

    PAY_BASE_BOTTOM_OF_EMPLOYEE(1004L),

    PAY_BASE_TOP_OF_COMPANY(1005L),

    PAY_BASE_BOTTOM_OF_COMPANY(1006L),

    PAY_PROPORTION_OF_EMPLOYEE(1007L),

    PAY_PROPORTION_OF_COMPANY(1008L),

    PAY_AMOUNT_OF_EMPLOYEE(1009L),

    PAY_AMOUNT_OF_COMPANY(1010L),

    COMP_AMOUNT_OF_EMPLOYEE(1011L),

    COMP_AMOUNT_OF_COMPANY(1012L);

    private final Long id;

    InsurTypeAttrEnum(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
