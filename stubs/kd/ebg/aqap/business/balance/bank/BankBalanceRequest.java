// Host framework stand-in.
package kd.ebg.aqap.business.balance.bank;

import kd.ebg.egf.common.model.bank.BankAcnt;

@lombok.Value
public class BankBalanceRequest {
    BankAcnt acnt;
    String bankCurrency;
}
