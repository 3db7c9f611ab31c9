// Host framework stand-in.
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

@lombok.Value
public class BankPayRequest {
    List<PaymentInfo> paymentInfos;
}
