// Stand-in for the ad service's settings: the ad service is not rebuilt here.
package com.mivorio.dev651547.app810428;

public final class AdSettings {
    /** Where a banner stands on a screen. */
    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
