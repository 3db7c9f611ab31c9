// Host framework stand-in.
package kd.ebg.aqap.business.balance.atomic;

public abstract class AbstractBalanceImpl implements IBalance {
}
