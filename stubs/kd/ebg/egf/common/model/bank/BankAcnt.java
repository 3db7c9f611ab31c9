// Host framework stand-in.
package kd.ebg.egf.common.model.bank;

@lombok.Value
public class BankAcnt {
    String accNo;
}
