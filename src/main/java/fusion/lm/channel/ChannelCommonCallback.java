/*
 * A method-less callback type, taken by PolymerChannelSdk's getChannelHwSubscriptionState hook.
 */
package fusion.lm.channel;

public interface ChannelCommonCallback {
}
