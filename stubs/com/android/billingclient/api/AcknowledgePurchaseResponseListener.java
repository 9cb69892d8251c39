// Stand-in for Google Play Billing (billing 5 API with SKU calls; not served here), see BillingClient.java.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
