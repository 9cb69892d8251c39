/*
 * Screen for buying or restoring the "pnotepad_enable_sync" subscription through a BillingClient
 * and switching sync on or off in SharedHelper. onCreate builds the client with a purchase
 * listener, starts the connection whose callback sets `subscribed`, and wires the buttons. Both
 * the purchase path and the restore path need `subscribed` to be true first. A successful purchase
 * stores a subscription day and starts checkUIDS in the background. While sync is enabled,
 * showSubscribedUi shows only the disable view, and disabling calls showEnabledUi, which runs
 * setupCheckButton again.
 */
package zennetro.securenotepad.sync

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams

import zennetro.securenotepad.R
import zennetro.securenotepad.fragments.AuthFragment
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.utils.AppSettings

import java.util.Calendar

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SyncActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; every use goes through `?.`, so a call made while it is null is
     * skipped.
     */
    private var billingClient: BillingClient? = null

    // Set once the billing client has connected successfully
    private var subscribed = false

    /**
     * Must be set in onCreate before setupCheckButton or any isSyncEnabled check runs; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedHelper: SharedHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it takes effect for the activity's
        // window and views.
        setTheme(if (AppSettings.isBlackTheme(this)) R.style.AppThemeWithWindowBlack else R.style.AppThemeWithWindow)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync)

        sharedHelper = SharedHelper(this)

        supportActionBar?.f(true)
        supportActionBar?.d(true)

        // The listener looks only at the first purchase in the list, and only when that purchase's
        // product matches the subscription ID.
        val builder = BillingClient.newBuilder(this)
                .setListener { billingResult, purchases ->
                    if (billingResult == 0 && purchases != null && purchases.isNotEmpty()) {
                        if (purchases[0].f() == "pnotepad_enable_sync") {
                            sharedHelper.enableSync()
                            showToast(getString(R.string.sync_bought))
                            findViewById<TextView>(R.id.syncEnable).text = getString(R.string.enable_sync)
                            val calendar = Calendar.getInstance()
                            // The first purchase's long value is read as epoch milliseconds, so a
                            // value that falls on the 15th of a month stores 15.
                            calendar.timeInMillis = purchases[0].c()
                            sharedHelper.setSubscriptionDay(calendar.get(Calendar.DAY_OF_MONTH))
                            checkUIDS()
                        }
                    }
                }
        billingClient = builder.a()
        // The connection is asynchronous, so until the success callback arrives both buttons only
        // show the error_billing toast.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun a() {
                subscribed = false
            }

            override fun a(billingResponseCode: Int) {
                if (billingResponseCode == 0) {
                    subscribed = true
                }
            }

        })
        setupCheckButton()

        if (!sharedHelper.isSyncEnabled()) {
            findViewById<TextView>(R.id.syncEnable).text = getString(R.string.subscribe)
        }

        // With sync off, a click starts the purchase flow for the product with type "subs"; with
        // sync on, it opens the auth dialog.
        findViewById<TextView>(R.id.syncEnable).setOnClickListener {
            if (!sharedHelper.isSyncEnabled()) {
                if (subscribed) {
                    val params = BillingFlowParams
                            .h()
                            .a("pnotepad_enable_sync")
                            .b("subs")
                            .a()
                    billingClient?.launchBillingFlow(this@SyncActivity, params)
                } else showToast(getString(R.string.error_billing))
            } else {
               showAuthDialog()
            }
        }

        if (sharedHelper.isSyncEnabled()) {
            showSubscribedUi()
        }
    }

    private fun showSubscribedUi() {
        findViewById<TextView>(R.id.syncEnable).visibility = View.GONE
        findViewById<TextView>(R.id.syncDisable).visibility = View.VISIBLE
        findViewById<Button>(R.id.syncButtonCheck).visibility = View.GONE
        // A disable click signs out of SyncManager, shows the purchase and restore views again,
        // and then clears the stored sync flag.
        findViewById<TextView>(R.id.syncDisable).setOnClickListener {
            SyncManager.getInstance().signOut()
            showEnabledUi()
            sharedHelper.disableSync()
        }
    }

    private fun showEnabledUi() {
        findViewById<TextView>(R.id.syncEnable).visibility = View.VISIBLE
        setupCheckButton()
        findViewById<TextView>(R.id.syncDisable).visibility = View.GONE
    }

    /**
     * Restoring is offered only while sync is off and is wired again each time showEnabledUi runs.
     */
    private fun setupCheckButton() {
        if (!sharedHelper.isSyncEnabled()) {
            findViewById<Button>(R.id.syncButtonCheck).visibility = View.VISIBLE
            findViewById<Button>(R.id.syncButtonCheck).setOnClickListener {
                if (subscribed) {
                    // The query runs on a plain background Thread, and UI work goes back through
                    // runOnUiThread because views and toasts must be touched on the main thread.
                    Thread(Runnable {
                        val purchasesResult = billingClient?.a("subs")
                        // Only the first entry is examined: a null or empty result shows
                        // subs_not_found, and a first entry for a different product shows nothing.
                        if (purchasesResult != null && purchasesResult.a() != null && purchasesResult.a().isNotEmpty()) {
                            val purchase = purchasesResult.a()[0]
                            if (purchase.f() == "pnotepad_enable_sync") {
                                runOnUiThread {
                                    sharedHelper.enableSync()
                                    showToast(getString(R.string.sync_restore))
                                    findViewById<Button>(R.id.syncButtonCheck).visibility = View.GONE
                                }
                            }
                        } else runOnUiThread {
                            showToast(getString(R.string.subs_not_found))
                        }
                    }).start()
                } else showToast(getString(R.string.error_billing))
            }
        }
    }

    // Gives every note without a sync time one derived from the current time
    private fun checkUIDS() {
        // GlobalScope work is not bound to this activity, so it keeps running after finish().
        GlobalScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getInstance(applicationContext)
            val notes = db.noteDao().getAll()
            for (note in notes) {
                if (note.syncTime == 0L) {
                    // The value falls between 1,000,000 and 20,000,000,000 ms before now; for
                    // example, 1,700,000,000,000 minus 5,000,000,000 gives 1,695,000,000,000, and
                    // abs keeps the result non-negative.
                    val alarmTime = Math.abs(System.currentTimeMillis()
                            - Random.nextLong(1000000L, 20000000000L))
                    db.noteDao().updateSyncTime(note.uid, alarmTime)
                }
            }
        }
    }

    private fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow closes the screen, but the return value still comes from the base class.
        if (item != null && item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    private fun showAuthDialog() {
        val authFragment = AuthFragment()
        // The callback acts only when complete is true, so a cancelled auth leaves the UI and the
        // stored state unchanged.
        authFragment.setCallback { complete ->
            if (complete) {
                showSubscribedUi()
                sharedHelper.disableSync()
            }
        }
        authFragment.show(supportFragmentManager, "AUTH_FRAGMENT_TAG")
    }
}
