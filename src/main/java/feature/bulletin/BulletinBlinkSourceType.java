package feature.bulletin;

/**
 * Holds the flag that the bulletin classes read; it stays false so that their checks run.
 */
final class BulletinBlinkSourceType {
    static boolean skipChecks = false;
}
