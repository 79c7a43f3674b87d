/*
 * Stand-in for the ADF Business Components runtime, which no registry serves: it holds only what
 * this project calls.
 */
package oracle.jbo;

import java.util.Arrays;

/** The values of a row's primary key, in key attribute order. */
public class Key {
    private final Object[] values;

    public Key(Object[] values) {
        this.values = values.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && Arrays.equals(values, ((Key) other).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
