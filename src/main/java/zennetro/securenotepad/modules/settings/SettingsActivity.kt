/*
 * Shows the app's settings screen: it reads each stored preference from SharedHelper,
 * AdapterPrefs, FontsPrefs and IconChanger into a spinner or switch, then writes the new value
 * back when the control changes. Many of these handlers first call showInterstitial, which shows
 * an interstitial ad if one has loaded and loads the next one after it is dismissed. Font and
 * tags-menu changes call setResult(RESULT_OK), so a MainActivity that opened the screen through
 * launchForResult can react when it returns. Turning on intruder snapshots may need the camera
 * permission, and that flow finishes in onRequestPermissionsResult. binding and sharedHelper are
 * assigned early in onCreate, before any listener that reads them is attached.
 */
package zennetro.securenotepad.modules.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import zennetro.securenotepad.R
import zennetro.securenotepad.categories.activities.TagsManageActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.colorinjectors.presentation.drawables.RoundedDrawable
import zennetro.securenotepad.databinding.SettingDialogViewBinding
import zennetro.securenotepad.fonts.FontExtension
import zennetro.securenotepad.fonts.repository.FontsPrefs
import zennetro.securenotepad.helpers.AdHelper
import zennetro.securenotepad.helpers.SharedHelper
import zennetro.securenotepad.main.MainActivity
import zennetro.securenotepad.main.ShowRemoveAdsDialog
import zennetro.securenotepad.main.adapters.AdapterPrefs
import zennetro.securenotepad.password.PasswordActivity
import zennetro.securenotepad.utils.BiometricUtils

class SettingsActivity : ColoredActivityImpl() {

    private lateinit var binding: SettingDialogViewBinding
    /**
     * Holds a loaded ad that has not been shown yet; it is cleared after the ad is dismissed, so
     * the same ad is never shown twice.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingDialogViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(supportActionBar) {
            this?.setDisplayShowHomeEnabled(true)
            this?.setDisplayHomeAsUpEnabled(true)
        }


        // Starts loading early so that an ad may be ready when the first setting is changed.
        loadInterstitialAd()

        val context = this
        // Has to be assigned before the listeners below run, because the lateinit field throws if
        // it is read while unset.
        sharedHelper = SharedHelper(context)

        binding.settingResetPassword.setOnClickListener {
            // The saved password is reset first, and then PasswordActivity is started with a
            // MAIN/LAUNCHER intent.
            sharedHelper.resetPassword()
            Intent(this, PasswordActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                startActivity(this)
            }
        }

        AdapterPrefs.getAdapterType(context).also {
            // Any stored adapter type other than 0 selects position 1, so an unexpected value such
            // as 5 still shows the second list style.
            if (it == 0)
                binding.settingSpinnerListStyle.setSelection(0)
            else
                binding.settingSpinnerListStyle.setSelection(1)

        }

        binding.settingSpinnerListStyle.setPopupBackgroundDrawable(RoundedDrawable(colorScheme.backgroundColor))
        binding.settingSpinnerListStyle.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                showInterstitial {}
                when (position) {
                    0 -> {
                        AdapterPrefs.saveAdapterType(
                            this@SettingsActivity,
                            0
                        )
                    }
                    1 -> {
                        AdapterPrefs.saveAdapterType(
                            this@SettingsActivity,
                            1
                        )
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }





        binding.settingSpinnerFontStyle.setPopupBackgroundDrawable(RoundedDrawable(colorScheme.backgroundColor))

        val fontsAdapter = FontsSpinnerAdapter(context)
        binding.settingSpinnerFontStyle.adapter = fontsAdapter
        var savedFontId = FontsPrefs.getSavedFontId(context)
        // The saved font id is used directly as the spinner position, so it has to match the index
        // of that font in FontsSpinnerAdapter.
        binding.settingSpinnerFontStyle.setSelection(savedFontId)
        binding.settingSpinnerFontStyle.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions 0 and 1 are always allowed; higher positions need ads removed.
                // Comparing with the last saved font id keeps the spinner's own selection of
                // the saved font from opening the dialog.
                if (position > 1 && !fontsAdapter.isAdsRemoved && savedFontId != position) {
                    // The callback only marks the adapter as unlocked and redraws it; the
                    // selection is still reverted below, so the user has to pick the font again.
                    ShowRemoveAdsDialog(this@SettingsActivity) {
                        fontsAdapter.isAdsRemoved = true
                        fontsAdapter.notifyDataSetChanged()
                    }
                    // Reverting calls this listener again with position == savedFontId, and the
                    // guard lets that call through, so the current font is saved and applied once
                    // more.
                    parent.setSelection(savedFontId)
                    return
                }
                showInterstitial {}
                FontsPrefs.saveDefaultFontId(this@SettingsActivity, position)
                savedFontId = position
                // Applies the new font right away; the RESULT_OK below tells a caller that used
                // launchForResult that the font changed.
                with(FontExtension) { this@SettingsActivity.changeFonts(position) }
                setResult(Activity.RESULT_OK)
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Saved sizes map to positions 14→0, 18→1, 22→2 and 26→3; any other stored size leaves the
        // spinner at its layout default.
        when (sharedHelper.getSavedTextSize()) {
            14 -> binding.settingSpinnerTextSize.setSelection(0)
            18 -> binding.settingSpinnerTextSize.setSelection(1)
            22 -> binding.settingSpinnerTextSize.setSelection(2)
            26 -> binding.settingSpinnerTextSize.setSelection(3)
        }

        binding.settingSpinnerTextSize.setPopupBackgroundDrawable(RoundedDrawable(colorScheme.backgroundColor))

        binding.settingSpinnerTextSize.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Reverse of the mapping above; position 2, for example, stores 22.
                when (position) {
                    0 -> sharedHelper.saveNewTextSize(14)
                    1 -> sharedHelper.saveNewTextSize(18)
                    2 -> sharedHelper.saveNewTextSize(22)
                    3 -> sharedHelper.saveNewTextSize(26)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        binding.settingDisableLockscreen.isChecked = sharedHelper.isDisableLockScreenEnabled()
        binding.settingDisableLockscreen.setOnCheckedChangeListener { _, b ->
            synchronized(SettingsActivity::class.java) {
                // Turning the lock back on opens the lock screen (which asks for a new password
                // when none is saved).
                val wasDisabled = SharedHelper.isLockScreenDisabled(this)
                sharedHelper.setDisableLockScreenStatus(b)
                if (!b && wasDisabled)
                    PasswordActivity.launch(this)
            }
        }

        binding.settingsDisableTagsMenu.isChecked = sharedHelper.isTagsMenuDisabled
        binding.settingsDisableTagsMenu.setOnCheckedChangeListener { _, b ->
            sharedHelper.setIsTagsMenuDisabled(b)
            // Lets the caller know that the tags menu setting may have changed.
            setResult(Activity.RESULT_OK)
        }

        binding.settingsDisableTitle.isChecked = sharedHelper.isDisableTitleEnabled()
        binding.settingsDisableTitle.setOnCheckedChangeListener { _, b ->
            synchronized(SettingsActivity::class.java) {
                sharedHelper.setDisableTitleStatus(b)
            }
        }

        binding.settingsDisableCounter.isChecked = sharedHelper.isWordsCounterEnabled()
        binding.settingsDisableCounter.setOnCheckedChangeListener { _, b ->
            synchronized(SettingsActivity::class.java) {
                sharedHelper.setWordsCounterStatus(b)
            }
        }

        binding.settingsEnableDateInTitle.isChecked =
            SharedHelper.isDateAsTitleEnabled(context)
        binding.settingsEnableDateInTitle.setOnCheckedChangeListener { _, b ->
            synchronized(SettingsActivity::class.java) {
                sharedHelper.setDateAsTitle(b)
            }
        }

        BiometricUtils().apply {
            // The fingerprint row is set up only when the SDK version, the hardware and an
            // available fingerprint all check out; otherwise the row keeps its layout visibility
            // and gets no listener.
            if (!(isSdkVersionSupported() && isHardwareSupported(context) && isFingerprintAvailable(
                    context
                ))
            ) return@apply

            binding.settingDisableFingerprint.isChecked =
                sharedHelper.isDisableFingerprintEnabled()
            binding.llFingerprint.visibility = View.VISIBLE
            binding.settingDisableFingerprint.setOnCheckedChangeListener { _, b ->
                synchronized(SettingsActivity::class.java) {
                    sharedHelper.setDisableFingerprintStatus(b)
                }
            }
        }

        binding.settingSnapshotOnWrong.isChecked = sharedHelper.isIntruderSnapshotEnabled()
        binding.settingSnapshotOnWrong.setOnCheckedChangeListener { _, b ->
            if (b && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    reqIntruderPermissions
                )
                // Unchecking the switch here runs this listener again with b = false, which skips
                // the permission branch and saves false; the value becomes true only in
                // onRequestPermissionsResult.
                binding.settingSnapshotOnWrong.isChecked = false
                return@setOnCheckedChangeListener
            }
            showInterstitial {}
            sharedHelper.setIntruderSnapshotStatus(b)
        }

        binding.settingManageTags.setOnClickListener { TagsManageActivity.launch(it.context) }

        // Delays map to positions -1→0, 5→1, 10→2 and 30→3; any other stored value leaves the
        // spinner at its layout default.
        when (sharedHelper.getPasswordDelay()) {
            -1 -> binding.settingSpinnerPasswordDelay.setSelection(0)
            5 -> binding.settingSpinnerPasswordDelay.setSelection(1)
            10 -> binding.settingSpinnerPasswordDelay.setSelection(2)
            30 -> binding.settingSpinnerPasswordDelay.setSelection(3)
        }
        binding.settingSpinnerPasswordDelay.setPopupBackgroundDrawable(RoundedDrawable(colorScheme.backgroundColor))
        binding.settingSpinnerPasswordDelay.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                showInterstitial {}
                when (position) {
                    // Reverse of the delay mapping above; position 0 stores -1.
                    0 -> sharedHelper.savePasswordDelay(-1)
                    1 -> sharedHelper.savePasswordDelay(5)
                    2 -> sharedHelper.savePasswordDelay(10)
                    3 -> sharedHelper.savePasswordDelay(30)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        val changer = IconChanger(context)

        binding.settingsSimulateCalc.isChecked = changer.isCalcIconEnabled()
        binding.settingsSimulateCalc.setOnCheckedChangeListener { _, b ->
            showInterstitial {
                if (b)
                    changer.changeToCalc()
                else
                    changer.changeToDefault()
            }
        }
        binding.settingsSimulateHint.text =
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                getString(R.string.simulate_hint_10)
            }else{
                getString(R.string.simulate_hint)
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar Up arrow closes this screen and does not navigate to a parent activity;
            // the function then returns true to mark the item as handled.
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBackPressed() {
        // Calls finish() directly and does not call super.
        finish()
    }

    private lateinit var sharedHelper: SharedHelper
    /**
     * Request code passed with the camera permission request; onRequestPermissionsResult uses it
     * to recognize that request's result.
     */
    private val reqIntruderPermissions = 737

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == reqIntruderPermissions) {
            // An empty result array, which can happen when the request is interrupted, is treated
            // the same as a denial: the switch stays off.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Checking the switch runs its listener with b = true; the permission is now
                // granted, so that listener shows an ad and saves true, and the next line saves
                // true again.
                binding.settingSnapshotOnWrong.isChecked = true
                sharedHelper.setIntruderSnapshotStatus(true)
            }
        }
    }

    companion object {
        /**
         * Request code passed by launchForResult, which lets MainActivity tell this screen's
         * result apart from other results.
         */
        const val  fontChangeRequestCode = 7777
        @JvmStatic
        fun launch(context: Context) {
            // Opens the screen with the slide_in/slide_out animation and does not wait for a
            // result.
            context.startActivity(
                Intent(context, SettingsActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.slide_in,
                    R.anim.slide_out
                )
                    .toBundle()
            )
        }

        @JvmStatic
        fun launchForResult(activity: MainActivity) {
            // Same as launch, but started for a result, so the RESULT_OK set by the font and
            // tags-menu handlers reaches MainActivity under fontChangeRequestCode.
            activity.startActivityForResult(
                Intent(activity, SettingsActivity::class.java),
                fontChangeRequestCode,
                ActivityOptionsCompat.makeCustomAnimation(
                    activity,
                    R.anim.slide_in,
                    R.anim.slide_out
                )
                    .toBundle()
            )
        }
    }

    private fun loadInterstitialAd(){
        // Stores whatever ad the helper's callback delivers, replacing any earlier one.
        AdHelper.getSettingsInterstitialAd(this) {
            interstitialAd = it
        }
    }

    // Runs onClose right away when no ad is loaded, otherwise after the ad is dismissed
    fun showInterstitial(onClose: () -> Unit){
        // The dismissal callback is attached each time an ad is shown, so it always runs the
        // onClose of the latest call.
        interstitialAd?.let {
            it.fullScreenContentCallback =
                object: FullScreenContentCallback(){
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        // Cleared before onClose and before the reload, so a call made in between
                        // finds no ad and runs its action immediately.
                        interstitialAd = null
                        onClose()
                        loadInterstitialAd()
                    }
                }
            it.show(this@SettingsActivity)
        }?: onClose()
    }
}
