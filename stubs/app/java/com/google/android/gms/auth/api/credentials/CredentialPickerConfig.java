/*
 * Only the cancel-button flag is kept; the library's config also has add-account and prompt
 * options.
 */
package com.google.android.gms.auth.api.credentials;

/**
 * Stand-in for play-services-auth's CredentialPickerConfig (not served here).
 */
public class CredentialPickerConfig {
    private final boolean showCancelButton;

    private CredentialPickerConfig(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public boolean shouldShowCancelButton() {
        return showCancelButton;
    }

    public static class Builder {
        private boolean showCancelButton = true;

        public Builder setShowCancelButton(boolean show) {
            showCancelButton = show;
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig(showCancelButton);
        }
    }
}
