/*
 * Singleton holder whose static accessor returns a fixed four-part version string.
 */
package app.ads;

public final class SdkInfo {
    public static final SdkInfo INSTANCE = new SdkInfo();

    private SdkInfo() {
    }

    public static final String getVersion() {
        return "6.17.0.0";
    }
}
