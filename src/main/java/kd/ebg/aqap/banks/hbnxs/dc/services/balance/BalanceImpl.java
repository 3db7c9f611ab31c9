/*
 * Queries one account's real-time balance by exchanging XML messages with the bank. pack writes
 * the account number into the body of a header built with a fresh 14-character sequence. parse
 * unwraps the reply, rejects a head code other than "00000" or a reply for a different account,
 * and returns one BalanceInfo. The methods share no state, so parse takes the account and currency
 * from the request it is given.
 */
package kd.ebg.aqap.banks.hbnxs.dc.services.balance;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_Parser;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_headPacker;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 余额查询接口
 */
public class BalanceImpl extends AbstractBalanceImpl implements IBalance {
    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        // The "3001" given to buildHead and the "003001" given to getMsg are separate arguments,
        // so changing the transaction code means editing both.
        Element root = HBNXS_headPacker.buildHead(Sequence.gen14Sequence(), "3001");
        BankAcnt acnt = bankBalanceRequest.getAcnt();
        String accNo = acnt.getAccNo();
        Element body = root.getChild("body");
        JDomUtils.addChild(body, "AcctNo", accNo);

        return HBNXS_headPacker.getMsg(root, "003001");
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {

        // The reply is parsed with the charset of the current request context, so parse must run
        // on the same context that sent the request.
        String charset = RequestContextUtils.getCharset();

        String msg = HBNXS_Parser.getMsg(rspStr);
        Element root = JDomUtils.string2Root(msg, charset);
        BankResponse bankRsp = HBNXS_Parser.parserHead(root);
        // Any head code other than "00000" stops parsing here, and the code and message are joined
        // into the thrown error, so no balance is returned for a rejected query.
        if (!"00000".equals(bankRsp.getResponseCode())) {
            String errorMsg = String.format(ResManager.loadKDString("余额查询失败 :%s","BalanceImpl_5","ebg-aqap-banks-hbnxs-dc", new Object[0]),
                    StringUtils.catWithSpace(bankRsp.getResponseCode(), bankRsp.getResponseMessage()));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        Element body = root.getChild("body");
        String account = body.getChildTextTrim("Account");
        //账户名
        String acctName = body.getChildTextTrim("AcctName");
        //可用余额
        String bal = body.getChildTextTrim("AcctBal");
        //账户余额
        String totalAmount =  body.getChildTextTrim("AcctBal");
        //账户状态
        String acctStatus = body.getChildTextTrim("AcctStatus");

        // A missing Account element yields null, which never equals the requested number, so a
        // reply without an account also throws here.
        if (!bankBalanceRequest.getAcnt().getAccNo().equals(account)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("请求账号[%1$s]与返回账号[%2$s]不一致。","BalanceImpl_6","ebg-aqap-banks-hbnxs-dc", new Object[0]), bankBalanceRequest.getAcnt().getAccNo(), account));
        }

        BalanceInfo balance = new BalanceInfo();
        balance.setBankAcnt(bankBalanceRequest.getAcnt());
        balance.setBankCurrency(bankBalanceRequest.getBankCurrency());
        // The current balance is always parsed and must be numeric. An empty or missing AcctBal
        // makes the BigDecimal constructor throw.
        balance.setCurrentBalance(new BigDecimal(totalAmount));
        // 不为空时才设置可用余额
        if(!StringUtils.isEmpty(bal)){
            balance.setAvailableBalance(new BigDecimal(bal));
        }
        // The timestamp is the local clock at parse time, not a time reported by the bank.
        balance.setBalanceDateTime(LocalDateTime.now());

        return new EBBankBalanceResponse(Lists.newArrayList(balance));
    }

    @Override
    public String getDeveloper() {
        return "alex";
    }

    @Override
    public String getBizCode() {
        return "003001";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("账户实时余额查询(3001)","BalanceImpl_4","ebg-aqap-banks-hbnxs-dc", new Object[0]);
    }

}
