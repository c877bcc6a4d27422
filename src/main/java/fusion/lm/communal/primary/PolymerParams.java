/*
 * Reads the fusion game's identifiers from the host app's manifest meta-data through one shared
 * instance. Nothing is cached: every getter calls meta, which asks ManifestUtil using the context
 * that FusionCommonSdk holds. A value therefore exists only once that context has been set.
 */
package fusion.lm.communal.primary;

import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.means.proxy.FusionCommonSdk;

/**
 * The fusion game's settings, read from the app manifest's meta-data each time; "" where absent.
 */
public class PolymerParams {
    public static final String SDK_VERSION = "5.0.0";
    private static final PolymerParams instance = new PolymerParams();

    public static PolymerParams getInstance() {
        return instance;
    }

    public String getIsVest() {
        return meta("fusion_is_vest");
    }

    public String getFusionGameId() {
        return meta("fusion_game_id");
    }

    public String getFusionGameName() {
        return meta("fusion_game_name");
    }

    public String getFusionPackageId() {
        return meta("fusion_package_id");
    }

    public String getFusionPfGameId() {
        return meta("fusion_pf_game_id");
    }

    public String getTf_planId() {
        return meta("tf_planid");
    }

    public String getTf_pfname() {
        return meta("tf_pfname");
    }

    private String meta(String key) {
        // A missing context and a missing key both come back as null here, and that null becomes
        // "" so callers never see null.
        String value = ManifestUtil.getMetaString(FusionCommonSdk.getInstance().getContext(), key);
        return value == null ? "" : value;
    }
}
