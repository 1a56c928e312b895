/*
 * Maps Key objects to values and builds new maps by layering set entries over an existing
 * Attributes. Keys match by identity: Key keeps Object's equals and hashCode, and the builder
 * collects entries in an IdentityHashMap. A Builder starts from a base, gathers set calls in its
 * own map, and on build copies in each base entry whose key was not set, so the value set later
 * wins for a shared key.
 */
package g.b;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import java.util.Objects;

public final class Attributes {

    public static final Attributes EMPTY = new Attributes(Collections.emptyMap());

    public final Map<Key<?>, Object> data;

    public Attributes(Map<Key<?>, Object> values) {
        this.data = values;
    }

    public static Builder newBuilder() {
        return new Builder(EMPTY);
    }

    public static final class Key<T> {
        public final String debugString;

        public Key(String name) {
            this.debugString = name;
        }

        @Override
        public String toString() {
            return debugString;
        }
    }

    public static final class Builder {
        /**
         * Each build that had set calls replaces base with its result, so a reused builder layers
         * later sets over the last result.
         */
        public Attributes base;
        public Map<Key<?>, Object> newdata;

        public Builder(Attributes base) {
            this.base = base;
        }

        public <T> Builder set(Key<T> key, T value) {
            if (newdata == null) {
                newdata = new IdentityHashMap<>(1);
            }
            newdata.put(key, value);
            return this;
        }

        public Attributes build() {
            if (newdata != null) {
                for (Map.Entry<Key<?>, Object> entry : base.data.entrySet()) {
                    if (!newdata.containsKey(entry.getKey())) {
                        newdata.put(entry.getKey(), entry.getValue());
                    }
                }
                base = new Attributes(newdata);
                newdata = null;
            }
            // With no set calls since the last build, the base instance itself is returned, not a
            // copy.
            return base;
        }
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Attributes that = (Attributes) o;
        if (data.size() != that.data.size()) {
            return false;
        }

        for (Map.Entry<Key<?>, Object> entry : this.data.entrySet()) {
            if (!that.data.containsKey(entry.getKey())) {
                return false;
            }
            if (!Objects.equals(entry.getValue(), that.data.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<Key<?>, Object> entry : data.entrySet()) {
            // Each entry adds 961 + 31 × the key's hash + the value's hash, which is
            // Arrays.hashCode of the two-element array. Summing makes the result independent of
            // iteration order, matching equals, which also ignores order.
            h += Arrays.hashCode(new Object[]{entry.getKey(), entry.getValue()});
        }
        return h;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
