// Stand-in for Google User Messaging Platform (UMP consent, not served here): consent updates succeed at
// once, no form is ever required or shown, and ads may be requested (the ads stand-in loads none).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** error is null when the form closed (or was not needed) without an error. */
        void onConsentFormDismissed(FormError error);
    }
}
