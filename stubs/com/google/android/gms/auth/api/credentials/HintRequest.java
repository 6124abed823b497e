/*
 * Stand-in for Google Play services' HintRequest (the phone-number hint picker request); its builder's
 * setPhoneNumberIdentifierSupported(true) asks for phone numbers.
 */
package com.google.android.gms.auth.api.credentials;

public class HintRequest {

    public final boolean phoneNumberIdentifierSupported;

    private HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public static class Builder {
        private boolean phoneNumberIdentifierSupported;

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phoneNumberIdentifierSupported = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(phoneNumberIdentifierSupported);
        }
    }
}
