// Stand-in for Google Play Billing (only billing 4.0.0 is served here, which lacks ProductType and
// QueryPurchaseHistoryParams). It answers as a store where nothing has been paid for: connecting
// succeeds (OK), SKU queries return each requested SKU with a plain price, launchBillingFlow ends
// with USER_CANCELED and no purchase, and purchase history is empty.
// TEST-ONLY HOOK: setPaidForTest(true), which no app code calls, makes launchBillingFlow end with OK
// and a PURCHASED, not yet acknowledged Purchase of the requested SKU; the purchase is kept (and
// acknowledged by acknowledgePurchase) and purchase history returns it. setPaidForTest(false) goes
// back to the unpaid store and forgets every purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static boolean paid;
    /** The test store's purchases: purchase token to purchase JSON (with the SKU type under "type"). */
    private static final Map<String, JSONObject> owned = new LinkedHashMap<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test-only: see the comment at the top of this file. */
    public static synchronized void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
        if (!paidForTest) owned.clear();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {}

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) list.add(new SkuDetails(sku, params.type, "$1.99"));
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = buy(params.skuDetails);
        if (purchase == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "stand-in store: not paid"), null);
        } else {
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean found = acknowledge(params.purchaseToken);
        responseListener.onAcknowledgePurchaseResponse(
                new BillingResult(found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""));
    }

    /** Purchase history of one SKU type, for the suspend queryPurchaseHistory extensions. */
    static synchronized List<PurchaseHistoryRecord> history(String skuType) {
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        try {
            for (JSONObject json : owned.values()) {
                if (skuType.equals(json.optString("type"))) list.add(new PurchaseHistoryRecord(json.toString(), ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static synchronized Purchase buy(SkuDetails sku) {
        if (!paid) return null;
        try {
            String token = "stand-in-token-" + sku.getSku() + "-" + (owned.size() + 1);
            JSONObject json = new JSONObject()
                    .put("productId", sku.getSku())
                    .put("type", sku.type)
                    .put("purchaseToken", token)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false);
            owned.put(token, json);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized boolean acknowledge(String token) {
        JSONObject json = owned.get(token);
        if (json == null) return false;
        try {
            json.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
