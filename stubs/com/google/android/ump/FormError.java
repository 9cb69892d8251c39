// Stand-in for Google User Messaging Platform (UMP consent, not served here): consent updates succeed at
// once, no form is ever required or shown, and ads may be requested (the ads stand-in loads none).
// The stand-in never reports one.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
