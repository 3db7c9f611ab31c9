// Host framework stand-in.
package kd.ebg.egf.common.utils.xml;

import java.io.ByteArrayInputStream;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class JDomUtils {
    public static void addChild(Element parent, String name, String text) {
        parent.addContent(new Element(name).setText(text));
    }

    public static Element string2Root(String xml, String charset) {
        try {
            return new SAXBuilder().build(new ByteArrayInputStream(xml.getBytes(charset))).getRootElement();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
