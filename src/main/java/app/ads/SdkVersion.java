/*
 * Singleton holder whose static accessor returns a fixed three-part version string.
 */
package app.ads;

public final class SdkVersion {
    public static final SdkVersion INSTANCE = new SdkVersion();

    private SdkVersion() {
    }

    public static final String getVersion() {
        return "6.17.0";
    }
}
