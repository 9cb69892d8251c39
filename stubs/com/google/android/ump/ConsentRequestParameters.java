// Stand-in for Google User Messaging Platform (UMP consent, not served here): consent updates succeed at
// once, no form is ever required or shown, and ads may be requested (the ads stand-in loads none).
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
