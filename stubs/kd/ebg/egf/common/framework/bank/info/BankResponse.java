// Host framework stand-in.
package kd.ebg.egf.common.framework.bank.info;

@lombok.Data
public class BankResponse {
    private String responseCode;
    private String responseMessage;
}
