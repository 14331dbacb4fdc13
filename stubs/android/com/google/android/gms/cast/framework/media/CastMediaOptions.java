/*
 * Stand-in for the Cast SDK's media options (com.google.android.gms.cast.framework.media): it keeps
 * what it was built with.
 */
package com.google.android.gms.cast.framework.media;

/**
 * Returns its one instance, which later setters still change; the Cast SDK builds a new one.
 */
public class CastMediaOptions {
    private NotificationOptions notificationOptions;
    private String expandedControllerActivityClassName;

    public String getExpandedControllerActivityClassName() {
        return expandedControllerActivityClassName;
    }

    public static class Builder {
        private final CastMediaOptions options = new CastMediaOptions();

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            options.notificationOptions = notificationOptions;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            options.expandedControllerActivityClassName = className;
            return this;
        }

        public CastMediaOptions build() {
            return options;
        }
    }
}
