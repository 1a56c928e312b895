package app.nes.core.constants;

/**
 * Settings constants, read through their companion as the lobby and settings dialog do.
 */
public interface SettingsConstants {
    Companion Companion = new Companion();

    final class Companion {
    }
}
