/*
 * Reports a channel's name and its version, both as plain strings.
 */
package fusion.lm.means.module;

public interface CommonInterface {
    String getChannelName();

    String getChannelVersion();
}
