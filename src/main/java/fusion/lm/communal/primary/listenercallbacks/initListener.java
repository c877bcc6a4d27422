/*
 * Callback interface through which the fusion SDK's initialization reports success or failure.
 */
package fusion.lm.communal.primary.listenercallbacks;

public interface initListener {
    void initSuc(String params);

    void initFailed(String reason);

    /**
     * The channel calls this after its own login; it completes a fusion init still pending.
     */
    void processInit();
}
