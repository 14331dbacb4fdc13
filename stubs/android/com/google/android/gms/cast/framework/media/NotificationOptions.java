/*
 * Stand-in for the Cast SDK's notification options (com.google.android.gms.cast.framework.media):
 * it keeps what it was built with.
 */
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {
    private List<String> actions;
    private int[] compactViewActionIndices;
    private long skipStepMs;
    private String targetActivityClassName;

    public static class Builder {
        private final NotificationOptions options = new NotificationOptions();

        /**
         * Stores both unchecked; the Cast SDK throws on over five actions or out-of-range indices.
         */
        public Builder setActions(List<String> actions, int[] compactViewActionIndices) {
            options.actions = actions;
            options.compactViewActionIndices = compactViewActionIndices;
            return this;
        }

        public Builder setSkipStepMs(long skipStepMs) {
            options.skipStepMs = skipStepMs;
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            options.targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return options;
        }
    }
}
