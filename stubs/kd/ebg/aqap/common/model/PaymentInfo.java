// Host framework stand-in.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

@lombok.Data
public class PaymentInfo {
    private String subBizType;
    private String bankDetailSeqId;
    private String accNo;
    private String accName;
    private String incomeAccNo;
    private String incomeAccName;
    private boolean sameBank;
    private String incomeBankName;
    private String incomeCnaps;
    private String currency;
    private BigDecimal amount;
    private String explanation;
    private PaymentState state;
    private String stateMsg;
    private String bankCode;
    private String bankMsg;

    public boolean is2SameBank() {
        return sameBank;
    }
}
