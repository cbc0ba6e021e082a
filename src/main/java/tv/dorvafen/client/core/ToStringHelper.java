package tv.dorvafen.client.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@code SimpleClassName{field=value, ...}} string for
 * {@code toString} implementations.
 */
public final class ToStringHelper {

    private final Object target;
    private final List<String> parts;

    ToStringHelper(Object target) {
        // A null target throws at construction, since toString() needs its class name.
        this.target = Preconditions.checkNotNull(target);
        this.parts = new ArrayList<String>();
    }

    /**
     * Add a field as a {@code "field=value"} pair.
     * 
     * @param field
     *            a name that can be used to reference the field, must not be
     *            {@code null}
     * @param value
     *            the value for the field (or a placeholder for {@code null})
     * @return the helper instance, for chaining {@code ToStringHelper}'s
     *         methods
     */
	public ToStringHelper add(String field, Object value) {
		// A null value prints as "null", while a null field name throws.
		parts.add(Preconditions.checkNotNull(field) + "=" + String.valueOf(value));
		return this;
	}

    @Override
    public String toString() {
    	// Example: a Point with parts x=1 and y=2 gives "Point{x=1, y=2}"; a Point with no parts
    	// gives "Point{}".
    	StringBuilder builder = new StringBuilder(100).append(this.target.getClass().getSimpleName()).append('{');
        final int length = this.parts.size();
        for (int i = 0; i < length; ++i) {
        	builder.append(parts.get(i));
            if (i < length - 1) {
                builder.append(", ");
            }
        }
        builder.append('}');
        return builder.toString();
    }
}
