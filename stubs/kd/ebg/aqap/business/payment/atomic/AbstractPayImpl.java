// Host framework stand-in.
package kd.ebg.aqap.business.payment.atomic;

public abstract class AbstractPayImpl implements IPay {
}
