/*
 * Shows a subscription screen with a monthly and a yearly offer, a restore button, a slider that
 * scrolls by itself, and an optional rewarded ad on exit. The launch helpers open it only when
 * billing is connected. onCreate routes purchase results from AppClass.subscribeHelper into
 * consumeResult. A Success from either a purchase or a restore finishes the screen with RESULT_OK.
 * The slider job runs from onStart until onStop or the first touch, and a back press offers the
 * rewarded ad only when the launch flag was set and an ad has loaded.
 */
package zennetro.securenotepad.subs

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.rewarded.RewardedAd
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.databinding.ActivityRemoveAdsBinding
import zennetro.securenotepad.databinding.DialogRemoveAdsItemBinding
import zennetro.securenotepad.helpers.AdHelper
import zennetro.securenotepad.utils.hideProgressBar
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.showProgressBar
import zennetro.securenotepad.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoveAdsActivity : AppCompatActivity() {

    lateinit var binding: ActivityRemoveAdsBinding
    private var rewardedAd: RewardedAd? = null

    private var recyclerScrollJob: Job? = null
    /**
     * Read once, on first use. It is false when the extra is absent, which is always the case
     * after the Context overload of launch.
     */
    private val showRewarded by lazy {
        intent?.getBooleanExtra(argShowAds, false) == true
    }

    companion object {
        private const val argShowAds = "ARG_SHOW_ADS"

        /**
         * Callers of the Activity overload can match this code in onActivityResult to learn
         * whether ads were removed.
         */
        const val requestCode = 777
        fun launch(activity: Activity, showRewardedAds: Boolean = false) {
            // When billing is not connected, only a toast is shown and no activity starts.
            if (AppClass.subscribeHelper.isBillingConnected()) {
                val options = ActivityOptions.makeCustomAnimation(
                    activity,
                    android.R.anim.fade_in, android.R.anim.fade_out
                )
                val intent = Intent(activity, RemoveAdsActivity::class.java)
                intent.putExtra(argShowAds, showRewardedAds)
                activity.startActivityForResult(intent, requestCode, options.toBundle())
            } else {
                activity.getString(R.string.error_billing).also { activity.showToast(it) }
            }
        }

        /**
         * Starts without a result request and without the rewarded flag, so Success here sets a
         * result that no caller receives.
         */
        fun launch(context: Context) {
            if (AppClass.subscribeHelper.isBillingConnected()) {
                val options = ActivityOptions.makeCustomAnimation(
                    context,
                    android.R.anim.fade_in, android.R.anim.fade_out
                )
                context.startActivity(Intent(context, RemoveAdsActivity::class.java), options.toBundle())
            } else {
                context.getString(R.string.error_billing).also { context.showToast(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemoveAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registers this screen with the shared helper, so purchases started by the buttons below
        // report back through consumeResult.
        AppClass.subscribeHelper.setOnResultListener { consumeResult(it) }
        initRestoreButton()
        initMonthView()
        initYearView()

        // The ad is requested only under this condition. Until the callback stores it, rewardedAd
        // stays null and a back press just finishes.
        if (showRewarded && !SubSharedHelper.isDayWithAllOpenExpired(this)) {
            AdHelper.getRewardedAllImagesAd(this) {
                rewardedAd = it
            }
        }

        binding.noAdsClose.setOnClickListener { onBackPressed() }

        val snapHelper = LinearSnapHelper()
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.raRecycler.apply {
            layoutManager = manager
            adapter = RemoveAdsTopAdapter(context)
        }
        snapHelper.attachToRecyclerView(binding.raRecycler)

        // Any touch by the user stops the automatic slider scrolling
        binding.raRecycler.setOnTouchListener { _, event ->
            binding.raRecycler.onTouchEvent(event)
            recyclerScrollJob?.cancel()
            // Returning true consumes the touch, so the forwarded onTouchEvent call above is what
            // keeps manual dragging working. The cancelled job restarts only on the next onStart.
            true
        }
    }

    private fun initMonthView() {
        // If the SKU is missing, the method returns early, leaving the price text unchanged and
        // the container without a click listener.
        val monthSkuDetails =
            AppClass.subscribeHelper.skuList.find { it.sku == "pnotepad_enable_sync" } ?: return
        binding.noAdsMonthlyPrice.text = monthSkuDetails.price
        binding.noAdsMonthlyContainer.setOnClickListener {
            AppClass.subscribeHelper.beginPurchase(this, monthSkuDetails)
        }
    }

    private fun initYearView() {
        val yearSkuDetails =
            AppClass.subscribeHelper.skuList.find { it.sku == "sub_year" } ?: return
        // The annual block shows the introductory price, and the next line formats the regular
        // price into the template.
        binding.noAdsAnnualPrice.text = yearSkuDetails.introductoryPrice
        binding.noAdsAnnualNext.text = getString(R.string.next_year_price_tmp, yearSkuDetails.price)
        binding.noAdsAnnualCont.setOnClickListener {
            AppClass.subscribeHelper.beginPurchase(this, yearSkuDetails)
        }
    }

    private fun initRestoreButton() {
        binding.noAdsRestorePrev.setOnClickListener {
            binding.noAdsRestorePrev.showProgressBar()
            AppClass.subscribeHelper.queryForOldPurchases {
                // The progress bar is hidden before the result is checked, so it clears for every
                // outcome.
                binding.noAdsRestorePrev.hideProgressBar()
                when (it) {
                    is Success -> {
                        this.showToast(getString(R.string.no_ads_restored))
                        setResult(RESULT_OK)
                        finish()
                    }
                    is NoConnection -> this.showToast(getString(R.string.error_billing))
                    else -> this.showToast(getString(R.string.ads_nothing_found))
                }
            }
        }
    }

    /**
     * Pending finishes without calling setResult, so a startActivityForResult caller receives
     * RESULT_CANCELED even though a purchase may complete later.
     */
    fun consumeResult(resultModel: SubsModels) =
        when (resultModel) {
            is Success -> {
                this.showToast(getString(R.string.no_ads_bought))
                setResult(RESULT_OK)
                finish()
            }
            is Pending -> {
                this.showToast(getString(R.string.sub_pending))
                finish()
            }
            is NoConnection -> this.showToast(getString(R.string.error_billing))
            else -> this.showToast(getString(R.string.unable_subscribe))
        }

    // Scrolls the slider to the next item every 3 seconds, wrapping around at the end
    private fun starRecyclerScroll() {
        // Work runs on an IO thread so that Thread.sleep does not block the UI; each scroll
        // switches back to Main.
        recyclerScrollJob = MainScope().launch(Dispatchers.IO) {
            try {
                var i = 0
                val rv = binding.raRecycler
                val adapter = binding.raRecycler.adapter as? RemoveAdsTopAdapter
                while (true) {
                    Thread.sleep(3000)
                    // With 4 items, i goes 1, 2, 3, then wraps to 0. If the adapter is missing,
                    // the count is 0 and i stays at 0.
                    i++
                    if (i >= (adapter?.itemCount ?: 0)) i = 0
                    withContext(Dispatchers.Main) {
                        rv.smoothScrollToPosition(i)
                    }
                }
            } catch (e: Exception) {
                // Thread.sleep does not react to cancel(), so cancellation surfaces at the next
                // withContext as a CancellationException, which this catch logs.
                log(e.message.toString())
                recyclerScrollJob?.cancel()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A new job starts on every onStart, always from index 0, so the first scroll goes to item
        // 1.
        starRecyclerScroll()
    }

    override fun onStop() {
        recyclerScrollJob?.cancel()
        super.onStop()
    }

    override fun onBackPressed() {
        if (showRewarded && rewardedAd != null) {
            // The first lambda shows the ad, and only its reward callback grants the all-open day
            // and finishes. The trailing lambda simply finishes.
            ShowRewardedDialog(this, {
                rewardedAd?.show(this) {
                    AppClass.subscribeHelper.startDayWillAllOpen()
                    this.showToast(getString(R.string.day_all_open_success))
                    finish()
                }
            }) {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Builds its items from the ra_slider_titles string array, pairing each title with an icon
     * chosen by its index.
     */
    class RemoveAdsTopAdapter(context: Context) : RecyclerView.Adapter<RemoveAdsTopAdapter.ViewHolder>() {

        data class RemoveAdsTopItem(val title: String, @DrawableRes val imageRes: Int)

        /**
         * The first three titles each get a distinct icon, and every title from index 3 on shares
         * the patterns icon; with 5 titles, items 3 and 4 both show it.
         */
        val data = context.resources.getStringArray(R.array.ra_slider_titles).mapIndexed { index, text ->
            when (index) {
                0 -> RemoveAdsTopItem(text, R.drawable.ic_ra_ads)
                1 -> RemoveAdsTopItem(text, R.drawable.ic_ra_color_wheel)
                2 -> RemoveAdsTopItem(text, R.drawable.ic_ra_all_images)
                else -> RemoveAdsTopItem(text, R.drawable.ic_ra_patterns)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_remove_ads_item, parent, false)
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(data[position])

        override fun getItemCount() = data.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * The binding is created once per holder and reused each time bind repopulates the
             * recycled view.
             */
            private val b: DialogRemoveAdsItemBinding = DialogRemoveAdsItemBinding.bind(view)

            fun bind(item: RemoveAdsTopItem) = with(b) {
                raiImage.setImageResource(item.imageRes)
                raiText.text = item.title
            }
        }

    }
}
