// Stand-in for Google Play Billing (billing 5 API with SKU calls; not served here), see BillingClient.java.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    final String type;
    private final String price;

    SkuDetails(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    // The stand-in's products have no introductory offer; the real API returns "" then.
    public String getIntroductoryPrice() {
        return "";
    }
}
