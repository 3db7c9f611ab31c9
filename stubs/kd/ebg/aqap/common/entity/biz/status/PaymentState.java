// Host framework stand-in.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUCCESS, FAIL, SUBMITED, UNKNOWN
}
