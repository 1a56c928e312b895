package g.b;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import java.util.Objects;

public final class a {

    public static final a b = new a(Collections.emptyMap());

    public final Map<c_2<?>, Object> a;

    public a(Map<c_2<?>, Object> values) {
        this.a = values;
    }

    public static b_2 a() {
        return new b_2(b);
    }

    public static final class c_2<T> {
        public final String a;

        public c_2(String name) {
            this.a = name;
        }

        @Override
        public String toString() {
            return a;
        }
    }

    public static final class b_2 {
        public a a;
        public Map<c_2<?>, Object> b;

        public b_2(a base) {
            this.a = base;
        }

        public <T> b_2 b(c_2<T> key, T value) {
            if (b == null) {
                b = new IdentityHashMap<>(1);
            }
            b.put(key, value);
            return this;
        }

        public a a() {
            if (b != null) {
                for (Map.Entry<c_2<?>, Object> entry : a.a.entrySet()) {
                    if (!b.containsKey(entry.getKey())) {
                        b.put(entry.getKey(), entry.getValue());
                    }
                }
                a = new a(b);
                b = null;
            }
            return a;
        }
    }

    public b_2 b() {
        return new b_2(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        a that = (a) o;
        if (a.size() != that.a.size()) {
            return false;
        }

        for (Map.Entry<c_2<?>, Object> entry : this.a.entrySet()) {
            if (!that.a.containsKey(entry.getKey())) {
                return false;
            }
            if (!Objects.equals(entry.getValue(), that.a.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<c_2<?>, Object> entry : a.entrySet()) {
            h += Arrays.hashCode(new Object[]{entry.getKey(), entry.getValue()});
        }
        return h;
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
