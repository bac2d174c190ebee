/*
 * Stand-in for the consent SDK (com.fenmelio.appconsentv3 API, not served by any registry; the tree
 * holds only some of its internals). It has no server: it keeps the user's answer (the extra vendors
 * and whether each is allowed) in the app's preferences, reports the notice as due until an answer is
 * stored, and answers getAllExtraVendors from the stored answer.
 */
package com.fenmelio.appconsentv3.ui.model;

public class ACConfiguration {
    private final boolean forceApplyGDPR;
    private final boolean fullScreenMode;

    private ACConfiguration(boolean forceApplyGDPR, boolean fullScreenMode) {
        this.forceApplyGDPR = forceApplyGDPR;
        this.fullScreenMode = fullScreenMode;
    }

    public static class Builder {
        private boolean forceApplyGDPR;
        private boolean fullScreenMode;

        public Builder setForceApplyGDPR(boolean force) {
            forceApplyGDPR = force;
            return this;
        }

        public Builder setFullScreenMode(boolean fullScreen) {
            fullScreenMode = fullScreen;
            return this;
        }

        public ACConfiguration build() {
            return new ACConfiguration(forceApplyGDPR, fullScreenMode);
        }
    }
}
