// Stand-in for billing-ktx (not served here): the suspend purchase-history queries, answered from the
// Play Billing stand-in's store (see BillingClient.java): empty unless a test called setPaidForTest(true).
package com.android.billingclient.api

data class PurchaseHistoryResult(
    val billingResult: BillingResult,
    val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?
)

suspend fun BillingClient.queryPurchaseHistory(skuType: String): PurchaseHistoryResult =
    PurchaseHistoryResult(BillingResult(BillingClient.BillingResponseCode.OK, ""), BillingClient.history(skuType))

suspend fun BillingClient.queryPurchaseHistory(params: QueryPurchaseHistoryParams): PurchaseHistoryResult =
    queryPurchaseHistory(params.productType)
