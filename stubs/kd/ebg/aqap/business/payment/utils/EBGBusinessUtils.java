// Host framework stand-in.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String msg, String code, String bankMsg) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setState(state);
            paymentInfo.setStateMsg(msg);
            paymentInfo.setBankCode(code);
            paymentInfo.setBankMsg(bankMsg);
        }
    }
}
