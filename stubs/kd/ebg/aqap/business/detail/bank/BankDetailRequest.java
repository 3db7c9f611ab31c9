// Host framework stand-in.
package kd.ebg.aqap.business.detail.bank;

import kd.ebg.egf.common.model.bank.BankAcnt;

@lombok.Value
public class BankDetailRequest {
    BankAcnt acnt;
    String bankCurrency;
}
