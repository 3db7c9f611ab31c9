// Host framework stand-in.
package kd.ebg.egf.common.log;

import java.util.logging.Logger;

public class EBGLogger {
    public static EBGLogger getInstance() {
        return new EBGLogger();
    }

    public EBGLogger getLogger(Class<?> type) {
        return this;
    }

    public void info(String msg) {
        Logger.getGlobal().info(msg);
    }
}
