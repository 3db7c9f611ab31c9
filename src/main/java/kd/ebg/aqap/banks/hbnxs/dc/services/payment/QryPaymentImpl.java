/*
 * Builds and reads the bank's single-payment status query, trade code 1002 sent under service code
 * 001002. pack takes the first payment of the request and puts its bank detail sequence id under
 * body as OrgSeqNo, in a message whose head comes from HBNXS_headPacker with a fresh 14-digit
 * SeqNo. parse is then called with the same request and the reply text. It strips the service-code
 * prefix with HBNXS_Parser.getMsg, reads RetCode and RetMsg with parserHead, and writes one state
 * onto every payment in the request.
 */
package kd.ebg.aqap.banks.hbnxs.dc.services.payment;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_Parser;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_headPacker;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 单笔转账结果查询接口
 */
public class QryPaymentImpl implements IQueryPay {
    /**
     * OrgSeqNo is the payment's bank detail sequence id, the SeqNo of its 1001.
     */
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Only the first payment is queried, yet parse sets the result on every payment in the
        // list. An empty list makes get(0) throw IndexOutOfBoundsException.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        // The query gets its own new SeqNo, distinct from the SeqNo of the payment it asks about.
        Element root = HBNXS_headPacker.buildHead(Sequence.gen14Sequence(), "1002");
        JDomUtils.addChild(root.getChild("body"), "OrgSeqNo", paymentInfo.getBankDetailSeqId());
        return HBNXS_headPacker.getMsg(root, "001002");
    }

    /**
     * A non-"00000" header leaves the payment UNKNOWN. TxStatus "0" is success, "1" failure, else SUBMITED.
     */
    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        Element root = JDomUtils.string2Root(HBNXS_Parser.getMsg(rspStr), RequestContextUtils.getCharset());
        BankResponse bankRsp = HBNXS_Parser.parserHead(root);
        // With the constant first, a missing RetCode, which parserHead leaves as null, falls into
        // this UNKNOWN branch instead of throwing.
        if (!"00000".equals(bankRsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("查询失败", "QryPaymentImpl_0", "ebg-aqap-banks-hbnxs-dc", new Object[0]), bankRsp.getResponseCode(), bankRsp.getResponseMessage());
        } else {
            // An absent TxStatus element gives null, which matches neither "0" nor "1" and so ends
            // as SUBMITED.
            String txStatus = root.getChild("body").getChildText("TxStatus");
            PaymentState state = "0".equals(txStatus) ? PaymentState.SUCCESS : "1".equals(txStatus) ? PaymentState.FAIL : PaymentState.SUBMITED;
            // TxStatus itself is stored as the bank code, with an empty state message; for example
            // "1" gives FAIL with bank code "1".
            EBGBusinessUtils.setPaymentState(paymentInfos, state, "", txStatus, bankRsp.getResponseMessage());
        }
        return new EBBankPayResponse(paymentInfos);
    }
}
