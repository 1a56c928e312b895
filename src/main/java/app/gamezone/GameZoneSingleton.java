/*
 * Lazily creates one GameZoneSingleton: the first getInstance() call builds and stores it, and
 * later calls return the stored INSTANCE.
 */
package app.gamezone;

public final class GameZoneSingleton implements GameZoneConstants {

    public static GameZoneSingleton INSTANCE;

    public static final GameZoneSingleton getInstance() {
        GameZoneSingleton gameZoneSingleton = INSTANCE;

        if(gameZoneSingleton == null) {
             gameZoneSingleton = new GameZoneSingleton();

            INSTANCE = gameZoneSingleton;
        }
        return gameZoneSingleton;
    }
}
