/*
 * Sends one transfer per request. match claims payment infos whose sub-business type is "pay".
 * pack maps the single PaymentInfo onto the body fields, with the message keyed by the payment's
 * own detail sequence id. parse maps the bank's reply to a payment state, and any status left
 * unresolved is meant to be settled by QryPaymentImpl. getBatchSize returns 1, and pack checks the
 * same limit, so each request carries exactly one payment.
 */
package kd.ebg.aqap.banks.hbnxs.dc.services.payment;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_Parser;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_headPacker;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 单笔转账支付接口
 */
public class PaymentImpl extends AbstractPayImpl implements IPay {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(PaymentImpl.class);

    /**
     * 获取最大批量大小
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Payments left SUBMITED or UNKNOWN by parse are meant to be resolved through this query
        // class.
        return QryPaymentImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // Only lists longer than one are rejected. An empty list passes this check and then fails
        // at get(0).
        if (paymentInfos.size() > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("单笔转账 (1001)不支持批量。","PaymentImpl_0","ebg-aqap-banks-hbnxs-dc", new Object[0]));
        }
        PaymentInfo paymentInfo = paymentInfos.get(0);
        // The payment's detail sequence id is used as the header sequence in place of a generated
        // one, which ties the bank message to that payment.
        Element root = HBNXS_headPacker.buildHead(paymentInfo.getBankDetailSeqId(), "1001");
        Element body = root.getChild("body");

        JDomUtils.addChild(body, "DeAcctNo", paymentInfo.getAccNo());
        JDomUtils.addChild(body, "DeAcctName", paymentInfo.getAccName());
        JDomUtils.addChild(body, "SubAcctNo", "");
        JDomUtils.addChild(body, "SubAcctName", "");
        JDomUtils.addChild(body, "CrAcctNo", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(body, "CrAcctName", paymentInfo.getIncomeAccName());

        // A same-bank transfer sends BusType "1" with an empty receiving bank name. Any other
        // transfer sends BusType "2" with the payee bank's name. CrChgNo is sent in both cases.
        if (paymentInfo.is2SameBank()) {
            JDomUtils.addChild(body, "BusType", "1");
            JDomUtils.addChild(body, "CrBankName", "");
        } else {
            JDomUtils.addChild(body, "BusType", "2");
            JDomUtils.addChild(body, "CrBankName", paymentInfo.getIncomeBankName());
        }
        JDomUtils.addChild(body, "CrChgNo", paymentInfo.getIncomeCnaps());
        JDomUtils.addChild(body, "Amt", BigDecimalHelper.plain2(paymentInfo.getAmount()));
        // Summary is cut to the first 40 characters, so a 55-character explanation sends its first
        // 40 here, while Remark below carries all 55.
        if(paymentInfo.getExplanation().length() > 40){
            JDomUtils.addChild(body, "Summary", paymentInfo.getExplanation().substring(0, 40));
        }else {
            JDomUtils.addChild(body, "Summary", paymentInfo.getExplanation());
        }
        JDomUtils.addChild(body, "Remark", paymentInfo.getExplanation());
        JDomUtils.addChild(body, "Bk1", "");
        JDomUtils.addChild(body, "Bk2", "");
        JDomUtils.addChild(body, "Bk3", "");

        return HBNXS_headPacker.getMsg(root, "001001");
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        String charset = RequestContextUtils.getCharset();
        String resp = HBNXS_Parser.getMsg(rspStr);
        Element root = JDomUtils.string2Root(resp, charset);

        BankResponse bankRsp = HBNXS_Parser.parserHead(root);
        if (!"00000".equals(bankRsp.getResponseCode())) {
            // A head code other than "00000" marks the payment UNKNOWN, not failed, so the outcome
            // is left to the status query rather than treated as final.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易失败", "PaymentImpl_1","ebg-aqap-banks-hbnxs-dc", new Object[0]), bankRsp.getResponseCode(), bankRsp.getResponseMessage());
        } else {
            Element body = root.getChild("body");

            String txStatus = body.getChildText("TxStatus");

            // Only TxStatus "0" counts as SUCCESS. Any other value, or a missing element, leaves
            // the payment SUBMITED, and the raw TxStatus is recorded as the status code.
            if ("0".equals(txStatus)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", txStatus, bankRsp.getResponseMessage());
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", txStatus, bankRsp.getResponseMessage());
            }
        }

        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "1001";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("单笔转账 (1001)","PaymentImpl_2","ebg-aqap-banks-hbnxs-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // The comparison ignores case, so "PAY" also matches, and a null sub-type simply does not
        // match.
        return "pay".equalsIgnoreCase(paymentInfo.getSubBizType());
    }
}
