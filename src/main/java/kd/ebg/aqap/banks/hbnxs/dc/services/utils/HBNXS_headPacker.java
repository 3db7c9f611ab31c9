/*
 * Assembles outgoing messages. buildHead makes a root holding a head with TrCode and SeqNo plus an
 * empty body. The caller then adds its trade fields under body, and getMsg serializes the finished
 * root, once, behind the service code.
 */
package kd.ebg.aqap.banks.hbnxs.dc.services.utils;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * 报文头组装
 */
public class HBNXS_headPacker {
    /**
     * Returns the root, not the head, so callers reach the empty body with root.getChild("body").
     */
    public static Element buildHead(String seqNo, String trCode) {
        Element head = new Element("head");
        JDomUtils.addChild(head, "TrCode", trCode);
        JDomUtils.addChild(head, "SeqNo", seqNo);
        return new Element("root").addContent(head).addContent(new Element("body"));
    }

    // The 6-digit service code, then the XML document in the request charset.
    public static String getMsg(Element root, String serviceCode) {
        // Raw format adds no indentation or line breaks, and setEncoding only changes the encoding
        // named in the XML declaration. outputString returns a String, so the sender must encode
        // it in that same charset.
        Format format = Format.getRawFormat().setEncoding(RequestContextUtils.getCharset());
        // new Document(root) attaches root to that document. A root that already has a parent,
        // including one passed here before, makes JDOM throw IllegalAddException.
        return serviceCode + new XMLOutputter(format).outputString(new Document(root));
    }
}
