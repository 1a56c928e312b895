/*
 * Exposes one shared Holder instance through an interface constant field.
 */
package app.config;

public interface AppConstants {
    Holder instance = Holder.INSTANCE;

    final class Holder {

        public static final Holder INSTANCE = new Holder();
    }
}
