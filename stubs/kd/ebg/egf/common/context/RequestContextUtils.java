// Host framework stand-in.
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    public static String getCharset() {
        return "GBK";
    }
}
