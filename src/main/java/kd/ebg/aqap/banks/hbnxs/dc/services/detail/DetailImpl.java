/*
 * Fetches the current day's transaction details for one account in two stages. pack sends the
 * account with Xh "0000". The bank's reply names a file by FileName and FilePath, which parse
 * downloads through HBNXS_DCFileUtils. parse then turns each line after the first into a
 * DetailInfo. A head code other than "00000" aborts before any download, and a malformed row
 * aborts the whole parse because nothing is caught per row.
 */
package kd.ebg.aqap.banks.hbnxs.dc.services.detail;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_DCFileUtils;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_Parser;
import kd.ebg.aqap.banks.hbnxs.dc.services.utils.HBNXS_headPacker;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 活期明细查询解析接口
 */
public class DetailImpl extends AbstractDetailImpl implements IDetail {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DetailImpl.class);

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        Element root = HBNXS_headPacker.buildHead(Sequence.gen14Sequence(), "3002");
        BankAcnt acnt = bankDetailRequest.getAcnt();
        String accNo = acnt.getAccNo();
        Element body = root.getChild("body");
        JDomUtils.addChild(body, "AcctNo", accNo);
        // Xh is always sent as "0000", so every request asks from the same starting point. Any
        // paging would need this value to change.
        JDomUtils.addChild(body, "Xh", "0000");
        return HBNXS_headPacker.getMsg(root, "003002");
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String rspStr) {
        String charset = RequestContextUtils.getCharset();
        String msg = HBNXS_Parser.getMsg(rspStr);
        Element root = JDomUtils.string2Root(msg, charset);
        BankResponse bankRsp = HBNXS_Parser.parserHead(root);
        if (!"00000".equals(bankRsp.getResponseCode())) {
            String errorMsg = String.format(ResManager.loadKDString("明细查询失败 :%s", "DetailImpl_0", "ebg-aqap-banks-hbnxs-dc", new Object[0]),
                    StringUtils.catWithSpace(bankRsp.getResponseCode(), bankRsp.getResponseMessage()));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        // The capacity of 1 is only the initial size; the list grows with the number of rows.
        List<DetailInfo> detailList = new ArrayList<>(1);
        Element body = root.getChild("body");
        String fileName = body.getChildText("FileName");
        String filePath = body.getChildText("FilePath");

        HBNXS_DCFileUtils download = new HBNXS_DCFileUtils();
        // The response body carries only the file location. The details come from this second
        // fetch, so a download failure surfaces before any row is parsed.
        String fileContent = download.downloadFile(fileName, filePath);

        logger.info("读取到的明细内容为："+fileContent);

        // Content with only a header line, or an empty string, leaves the loop with nothing to do
        // and returns an empty list.
        String[] lines = fileContent.split("\n");
        // 第一行是标题
        for (int i = 1; i < lines.length; i++) {
            // Fields are separated by the literal "@|$". Each character is escaped because all
            // three are regex metacharacters. The limit -1 keeps a trailing empty Summary. Index 0
            // is not read, and a row that splits into fewer than ten fields throws.
            String[] fields = lines[i].split("\\@\\|\\$", -1);

            String transDate = fields[1];
            String transTime = fields[2];
            String oppAccNo = fields[3];
            String oppAccName = fields[4];
            String payerAmount = fields[5];
            String payeeAmount = fields[6];
            String bal = fields[7];
            String transNo = fields[8];  // 交易参考号
            String summary = fields[9];

            DetailInfo detail = new DetailInfo();
            // When the date is empty, both transDate and transTime stay unset on the detail, but
            // the amounts and balance are still parsed.
            if (StringUtils.isNotEmpty(transDate)) {
                LocalDate tDate = LocalDate.parse(transDate, DateTimeFormatter.ofPattern("yyyyMMdd"));
                detail.setTransDate(tDate);
                String dateTimeStr;
                // The 8-character date plus the 6-character time must form exactly 14 digits for
                // the yyyyMMddHHmmss pattern. A missing time becomes "000000", meaning midnight,
                // and a time of any other length throws.
                if(StringUtils.isNotEmpty(transTime)){
                    dateTimeStr = transDate + transTime;
                }else {
                    dateTimeStr = transDate + "000000";
                }
                LocalDateTime tDateTime = LocalDateTime.parse(dateTimeStr, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                detail.setTransTime(tDateTime);
            }
            detail.setAccNo(bankDetailRequest.getAcnt().getAccNo());
            detail.setCurrency(bankDetailRequest.getBankCurrency());
            // Balance, debit and credit are parsed without an emptiness check, so a blank amount
            // field throws and fails the whole batch.
            detail.setBalance(new BigDecimal(bal));
            detail.setDebitAmount(new BigDecimal(payerAmount));
            detail.setCreditAmount(new BigDecimal(payeeAmount));
            detail.setOppAccNo(oppAccNo);
            detail.setOppAccName(oppAccName);
            detail.setExplanation(summary);

            // The raw transDate, transNo and amount strings are kept in the JSON map exactly as
            // the file gave them, not reformatted.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("transDate", transDate);
            jsonObject.put("transNo", transNo);
            jsonObject.put("payerAmount", payerAmount);
            jsonObject.put("payeeAmount", payeeAmount);
            detail.setJsonMap(jsonObject.toString());
            // The reference number in field 8 becomes the bank detail number, so rows are
            // identified by that value.
            detail.setBankDetailNo(transNo);

            detailList.add(detail);
        }
        return new EBBankDetailResponse(detailList);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "3002";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("账户当日交易明细查询(3002)","DetailImpl_1","ebg-aqap-banks-hbnxs-dc", new Object[0]);
    }
}
