// Host framework stand-in.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public interface IPay {
    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();

    String pack(BankPayRequest request);

    EBBankPayResponse parse(BankPayRequest request, String rspStr);

    String getDeveloper();

    String getBizCode();

    String getBizDesc();

    boolean match(PaymentInfo paymentInfo);
}
