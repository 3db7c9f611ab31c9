/*
 * Reads bank replies in two steps. getMsg cuts the service-code prefix off the raw text so that
 * the rest can be parsed as XML, then parserHead copies the head's RetCode and RetMsg into a
 * BankResponse for the caller to check.
 */
package kd.ebg.aqap.banks.hbnxs.dc.services.utils;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

/**
 * 响应报文解析
 */
public class HBNXS_Parser {
    // The XML document after the 6-digit service code.
    public static String getMsg(String rspStr) {
        // The cut is at the first '<', not at a fixed length, so "001002<root>..." gives
        // "<root>...". Text with no '<' makes indexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        return rspStr.substring(rspStr.indexOf('<'));
    }

    /**
     * A root without a head makes getChild return null, and the next line then throws
     * NullPointerException. A missing RetCode or RetMsg is stored as null; present ones are
     * trimmed.
     */
    public static BankResponse parserHead(Element root) {
        Element head = root.getChild("head");
        BankResponse bankRsp = new BankResponse();
        bankRsp.setResponseCode(head.getChildTextTrim("RetCode"));
        bankRsp.setResponseMessage(head.getChildTextTrim("RetMsg"));
        return bankRsp;
    }
}
