/*
 * Declares an empty callback type with no methods to implement.
 */
package fusion.lm.means.callback;

public interface SubscribeCallback {
}
