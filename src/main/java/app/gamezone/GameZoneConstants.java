/*
 * Groups singleton holders under one interface. Reading initialized calls initialize(), which
 * touches GameZoneName.INSTANCE and so runs that class's static block. Each numbered holder
 * interface exposes the single instance of its empty nested class through a field, so that
 * instance is created when the holder or its nested class is first initialized. No state is shared
 * between the holders.
 */
package app.gamezone;

import kotlin.jvm.internal.Intrinsics;

public interface GameZoneConstants {

    // Initializing this field runs GameZoneName's static initializer
    public static final boolean initialized = initialize();

    /**
     * Always returns true. The local is read only so that GameZoneName gets loaded, and the JVM
     * runs that class's initializer just once however often this is called.
     */
    static boolean initialize() {
        GameZoneName gameZoneName = GameZoneName.INSTANCE;
        return true;
    }

    public static final class GameZoneName {
        /**
         * Created as GameZoneName initializes, before the static block below, since static
         * initializers run in text order.
         */
        public static final GameZoneName INSTANCE = new GameZoneName();

        // The upper-cased name is only checked, not stored
        static {
            Intrinsics.checkExpressionValueIsNotNull("Game Zone".toUpperCase(), "(this as java.lang.String).toUpperCase()");
        }
    }

    public interface ZeroHolder {
        public static final ZeroHolder.ZeroInstance zeroInstance = ZeroHolder.ZeroInstance.INSTANCE;

        public static final class ZeroInstance {
            public static final ZeroHolder.ZeroInstance INSTANCE = new ZeroHolder.ZeroInstance();
        }
    }

    public interface OneHolder {
        public static final OneHolder.OneInstance oneInstance = OneHolder.OneInstance.INSTANCE;

        public static final class OneInstance {
            public static final OneHolder.OneInstance INSTANCE = new OneHolder.OneInstance();
        }
    }

    public interface TwoHolder {
        public static final TwoHolder.TwoInstance twoInstance = TwoHolder.TwoInstance.INSTANCE;

        public static final class TwoInstance {
            public static final TwoHolder.TwoInstance INSTANCE = new TwoHolder.TwoInstance();
        }
    }

    public interface ThreeHolder {
        public static final ThreeHolder.ThreeInstance threeInstance = ThreeHolder.ThreeInstance.INSTANCE;

        public static final class ThreeInstance {
            public static final ThreeHolder.ThreeInstance INSTANCE = new ThreeHolder.ThreeInstance();
        }
    }

    public interface FourHolder {
        public static final FourHolder.FourInstance fourInstance = FourHolder.FourInstance.INSTANCE;

        public static final class FourInstance {
            public static final FourHolder.FourInstance INSTANCE = new FourHolder.FourInstance();
        }
    }
}
