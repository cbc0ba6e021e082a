/*
 * Abstract base class whose single contract is a no-argument finish() that each concrete subclass
 * must implement.
 */
package android.support.v7.e;

public abstract class a {

	public abstract void finish();
}
