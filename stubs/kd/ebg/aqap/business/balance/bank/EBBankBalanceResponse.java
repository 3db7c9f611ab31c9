// Host framework stand-in.
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

@lombok.Value
public class EBBankBalanceResponse {
    List<BalanceInfo> balances;
}
