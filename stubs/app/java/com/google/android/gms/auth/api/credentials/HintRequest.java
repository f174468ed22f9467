package com.google.android.gms.auth.api.credentials;

/**
 * Stand-in for play-services-auth's HintRequest (not served here): asks the hint picker for a
 * phone number.
 */
public class HintRequest {
    private final boolean phoneNumberIdentifierSupported;
    private final CredentialPickerConfig config;

    private HintRequest(boolean phone, CredentialPickerConfig config) {
        this.phoneNumberIdentifierSupported = phone;
        this.config = config;
    }

    public boolean isPhoneNumberIdentifierSupported() {
        return phoneNumberIdentifierSupported;
    }

    public CredentialPickerConfig getHintPickerConfig() {
        return config;
    }

    public static class Builder {
        private boolean phone;
        private CredentialPickerConfig config = new CredentialPickerConfig.Builder().build();

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phone = supported;
            return this;
        }

        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            this.config = config;
            return this;
        }

        /**
         * This accepts a request that asks for no identifier at all, where the library's builder
         * throws IllegalStateException.
         */
        public HintRequest build() {
            return new HintRequest(phone, config);
        }
    }
}
