/*
 * Callback interface for the one outcome of an exit confirmation.
 */
package fusion.lm.communal.primary.listenercallbacks;

public interface dialogListener {
    /**
     * The player confirmed leaving the game.
     */
    void onConfirmExit();
}
