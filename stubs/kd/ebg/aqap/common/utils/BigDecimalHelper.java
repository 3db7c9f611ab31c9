// Host framework stand-in.
package kd.ebg.aqap.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalHelper {
    public static String plain2(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
