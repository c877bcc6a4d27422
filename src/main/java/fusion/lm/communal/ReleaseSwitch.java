/*
 * One public, mutable static flag, so any code can change it while the app runs.
 */
package fusion.lm.communal;

public class ReleaseSwitch {
    /**
     * Release build: the SDK talks to the live domains. Off, PolymerUrls uses the test domains.
     */
    public static boolean ON_LINE = true;
}
