// Host framework stand-in.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static RuntimeException serviceException(String msg) {
        return new IllegalStateException(msg);
    }
}
