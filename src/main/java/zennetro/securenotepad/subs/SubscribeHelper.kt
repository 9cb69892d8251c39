/*
 * Wraps a Play Billing client for one in-app product and two subscription products, keeping
 * purchase state in SubSharedHelper and reporting outcomes as SubsModels (Success, Pending,
 * Failed, NoConnection). Construction connects unless SharedHelper says ads are removed. A
 * successful setup then loads product details into skuList, which beginPurchase needs before a
 * purchase flow can start. Purchase updates arrive at onPurchasesUpdated and go to the single
 * listener set through setOnResultListener. Restoring first searches in-app purchase history and
 * falls back to subscription history, answering through the callback it was given.
 */
package zennetro.securenotepad.subs

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchaseHistory

import zennetro.securenotepad.R
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.showToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The billing client is built with this instance as its listener, so purchase updates and
 * connection events all land in the overrides below.
 */
class SubscribeHelper(private val appContext: Context) :
    PurchasesUpdatedListener,
    BillingClientStateListener {

    companion object {
        const val SKU_MONTH = "pnotepad_enable_sync"
        const val SKU_YEAR = "sub_year"
        const val SKU_IN_APP = "remove_ads_inapp"
    }

    /**
     * Holds the purchase token and the bought, pending and acknowledged flags written by the
     * callbacks below.
     */
    private val sharedHelper = SubSharedHelper(appContext)
    private val SKU_OLD_INAPP = "remove_ads_inapp"

    /**
     * Pending purchases are enabled, so onPurchasesUpdated can receive purchases in the PENDING
     * state.
     */
    private val billingClient =
        BillingClient
            .newBuilder(appContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()

    private var isConnected = false
    /**
     * Stops a second startConnection while one is under way; onBillingSetupFinished clears it
     * whatever the result, so a failed setup can be retried.
     */
    var isInConnectionPhase = false
    /**
     * Only one listener is kept; a later setOnResultListener call replaces the earlier one.
     */
    private var onSubscribeResult: ((SubsModels) -> Unit)? = null
    var skuList: List<SkuDetails> = emptyList()
        private set

    /**
     * When ads are already removed no connection is made, so skuList stays empty and
     * isBillingConnected stays false.
     */
    init {
        log(SharedHelper.isAdsRemoved(appContext))
        if (!SharedHelper.isAdsRemoved(appContext)) connect()
    }

    fun setOnResultListener(listener: ((SubsModels) -> Unit)) {
        onSubscribeResult = listener
    }

    fun connect() {
        log("start billing connecting")
        // isBillingConnected also needs a non-empty skuList, so a connected client whose product
        // query returned nothing will reconnect on the next call.
        if (!isBillingConnected() && !isInConnectionPhase) {
            isInConnectionPhase = true
            billingClient.startConnection(this)
        }
    }

    fun disconnect() {
        log("start billing disconnecting")
        billingClient.endConnection()
    }

    /**
     * skuDetails is expected to come from skuList, which is filled only after a successful setup.
     */
    fun beginPurchase(activity: Activity, skuDetails: SkuDetails) {
        val flowParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        billingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * Only the first purchase in the list is looked at. For example, OK with a PENDING purchase
     * sets the pending flag and reports Pending without acknowledging; OK with an empty list
     * reports NoConnection; any other code, such as a cancel, reports Failed.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            if (!list.isNullOrEmpty()) {
                val purchase = list.first()
                // The token is saved before the state is checked, so a pending purchase's token is
                // stored too.
                sharedHelper.saveToken(purchase.purchaseToken)
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    sharedHelper.setIsBought(true)
                    onSubscribeResult?.invoke(Success())
                    // Acknowledgement runs after the listener is told; its outcome is stored later
                    // by the acknowledgePurchase callback.
                    acknowledgePurchase(purchase.purchaseToken)
                }
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    sharedHelper.setIsPending(true)
                    onSubscribeResult?.invoke(Pending())
                }
                if (purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE)
                    onSubscribeResult?.invoke(Failed())
            } else {
                onSubscribeResult?.invoke(NoConnection())
            }
        } else {
            onSubscribeResult?.invoke(Failed())
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        isInConnectionPhase = false
        log("billing responseCode: ${billingResult.responseCode}, error: ${billingResult.debugMessage}")
        // Only an OK setup marks the client connected and starts the product query.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            isConnected = true
            querySkuList()
        }
    }

    /**
     * skuList is kept, but isBillingConnected turns false through isConnected alone.
     */
    override fun onBillingServiceDisconnected() {
        isConnected = false
    }

    /**
     * A non-OK or empty product answer leaves skuList as it was, so isBillingConnected stays false
     * after a first failure.
     */
    private fun querySkuList() = MainScope().launch {
        if (SharedHelper.isAdsRemoved(appContext)) return@launch
        val skuDetailsParams =
            SkuDetailsParams
                .newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(listOf(SKU_IN_APP))
                .build()
        billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, list ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                if (!list.isNullOrEmpty()) {
                    this@SubscribeHelper.skuList = list
                    list.forEach {
                        log(it.sku)
                    }
                }
            }
        }
    }

    /**
     * A non-OK in-app history answer reports NoConnection at once and skips the subscription
     * check. A matching record sets the old-purchase flag and reports Success. An empty list or no
     * match goes on to queryForOldSubscriptions.
     */
    fun queryForOldPurchases(result: (SubsModels) -> Unit) = MainScope().launch(Dispatchers.Main) {
        val queryPurchaseHistoryParams =
            QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        val purchaseHistoryResult =
            withContext(Dispatchers.IO) {
                billingClient.queryPurchaseHistory(queryPurchaseHistoryParams)
            }
        val billingResult = purchaseHistoryResult.billingResult
        val list = purchaseHistoryResult.purchaseHistoryRecordList
        if (billingResult.responseCode == BillingResponseCode.OK) {
            if (!list.isNullOrEmpty()) {
                val foundPurchase =
                    list.find { p ->
                        p.skus.firstOrNull() == SKU_OLD_INAPP
                    }
                if (foundPurchase != null) {
                    sharedHelper.setIsBoughtOld()
                    result(Success())
                } else queryForOldSubscriptions(result)
            } else queryForOldSubscriptions(result)
        } else result(NoConnection())
    }

    /**
     * Reports Success only if a history record's first product id is SKU_MONTH or SKU_YEAR. An
     * empty list or no match gives Failed, and a non-OK answer gives NoConnection.
     */
    private fun queryForOldSubscriptions(result: (SubsModels) -> Unit) =
        MainScope().launch(Dispatchers.Main) {
            val queryPurchaseHistoryParams =
                QueryPurchaseHistoryParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            val purchaseHistoryResult =
                withContext(Dispatchers.Default) {
                    billingClient.queryPurchaseHistory(queryPurchaseHistoryParams)
                }
            val billingResult = purchaseHistoryResult.billingResult
            if (billingResult.responseCode == BillingResponseCode.OK) {
                val list = purchaseHistoryResult.purchaseHistoryRecordList
                if (!list.isNullOrEmpty()) {
                    val foundPurchase =
                        list.find { p ->
                            p.skus.firstOrNull().let { it == SKU_MONTH || it == SKU_YEAR }
                        }
                    if (foundPurchase != null) {
                        sharedHelper.setIsBought(true)
                        result(Success())
                    } else result(Failed())
                } else {
                    result(Failed())
                }
            } else {
                result(NoConnection())
            }
        }

    /**
     * Both a finished setup and loaded product details are required.
     */
    fun isBillingConnected() = isConnected && !skuList.isNullOrEmpty()

    /**
     * The callback stores true only for an OK answer, so a failed acknowledgement leaves the
     * stored flag false.
     */
    private fun acknowledgePurchase(purchaseToken: String) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient.acknowledgePurchase(
            acknowledgePurchaseParams
        ) { billingResult ->
            sharedHelper.setIsAcnow(billingResult.responseCode == BillingResponseCode.OK)
        }
    }

    /**
     * Empty subscription history returns without changing anything. History with no SKU_MONTH or
     * SKU_YEAR record clears stored data and shows the expired message. Otherwise the record is
     * rebuilt as a Purchase from its JSON and signature so its state and acknowledgement can be
     * read.
     */
    private fun checkSubscriptions() = MainScope().launch {
        if (SharedHelper.isAdsRemoved(appContext)) return@launch
        val purchases =
            withContext(Dispatchers.Default) {
                billingClient.queryPurchaseHistory(BillingClient.SkuType.SUBS)
            }
        purchases.purchaseHistoryRecordList?.forEach { log(it) }
        if (purchases.purchaseHistoryRecordList.isNullOrEmpty()) return@launch
        val purchase =
            purchases.purchaseHistoryRecordList?.find { p ->
                p.skus.firstOrNull().let { it == SKU_MONTH || it == SKU_YEAR }
            }
        if (purchase == null) {
            clearData()
            return@launch
        }
        val realPurchase = Purchase(purchase.originalJson, purchase.signature)
        if (realPurchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // The found message is shown only when the stored flag changes from not bought to
            // bought, not on every check.
            if (!sharedHelper.isSubscriptionBought()) {
                sharedHelper.setIsBought(true)
                sharedHelper.setIsPending(false)
                notifySubscribed()
            }
            // Acknowledges only when the rebuilt purchase reports it has not been acknowledged
            // yet.
            if (!realPurchase.isAcknowledged) {
                acknowledgePurchase(purchase.purchaseToken)
            }
        }
        if (realPurchase.purchaseState == Purchase.PurchaseState.PENDING) {
            sharedHelper.setIsPending(true)
            notifyPending()
        }
    }

    /**
     * Switches to the main dispatcher before clearing the stored purchase data and showing the
     * message.
     */
    private suspend fun clearData() {
        withContext(Dispatchers.Main) {
            sharedHelper.clearData()
            appContext.showToast(appContext.getString(R.string.subs_expired))
        }
    }

    private suspend fun notifyPending() {
        withContext(Dispatchers.Main) {
            appContext.showToast(appContext.getString(R.string.sub_pending))
        }
    }

    private suspend fun notifySubscribed() {
        withContext(Dispatchers.Main) {
            appContext.showToast(appContext.getString(R.string.sub_found))
        }
    }

    /**
     * Passes straight through to SubSharedHelper.startDayWithAllOpen.
     */
    fun startDayWillAllOpen() {
        sharedHelper.startDayWithAllOpen()
    }
}
