/*
 * Checks whether fingerprint login can be used (API level, sensor, enrolled fingerprints,
 * permission), builds an AES/CBC/PKCS7 cipher backed by an Android Keystore key that requires user
 * authentication, and supplies a fingerprint callback that reacts on an EditText. The keyStore,
 * key and cipher fields are shared state. getCipher must run generateKey before initCipher,
 * because initCipher reads the key and keystore that generateKey stored. The callback masks the
 * field and runs the caller's action on success, and shakes the field on errors or rejected
 * fingers.
 */
package zennetro.securenotepad.utils

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.view.View
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.security.cert.CertificateException

class BiometricUtils {

    /**
     * Alias under which generateKey stores the key and initCipher looks it up again, so both calls
     * must use this same value.
     */
    private val appKey by lazy { "secure_notepad" }
    /**
     * These three fields stay null until getCipher runs, and a step that fails leaves its field
     * unset.
     */
    private var keyStore: KeyStore? = null
    private var key: SecretKey? = null
    private var cipher: Cipher? = null

    fun isSdkVersionSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun isHardwareSupported(context: Context?): Boolean {
        if (context == null) return false

        val fingerprintManager = FingerprintManagerCompat.from(context)
        return fingerprintManager.isHardwareDetected
    }

    fun isFingerprintAvailable(context: Context?): Boolean {
        if (context == null) return false
        val manager = FingerprintManagerCompat.from(context)
        return manager.hasEnrolledFingerprints()
    }

    fun isPermissionGranted(context: Context?): Boolean {
        if (context == null) return false
        // Below API 23 this returns false even when the permission is declared, because the
        // permission check is only reached on M or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.USE_FINGERPRINT
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Creates an AES key under the alias appKey on every call. Every exception is printed and
     * swallowed, so on failure key keeps its earlier value, which is null on the first call.
     */
    private fun generateKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore?.load(null)
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    appKey,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            )
            key = keyGenerator.generateKey()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchProviderException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initCipher(): Boolean {
        // Without a generated key, no cipher is created and false is returned.
        val secretKey = key ?: return false

        try {
            // Builds the transformation "AES/CBC/PKCS7Padding" to match the modes the key was
            // generated with. Only this lookup rethrows its failures, as RuntimeException; the
            // init step below returns false instead.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to get Cipher", e)
        } catch (e: NoSuchPaddingException) {
            throw RuntimeException("Failed to get Cipher", e)
        }


        return try {
            // The key is read back from the keystore by alias rather than taken from secretKey.
            // When one of the listed exceptions is caught, the cipher object exists but was never
            // initialized.
            keyStore?.load(null)
            cipher?.init(
                Cipher.ENCRYPT_MODE,
                keyStore?.getKey(appKey, null) as SecretKey
            )
            true
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            false
        } catch (e: CertificateException) {
            e.printStackTrace()
            false
        } catch (e: UnrecoverableKeyException) {
            e.printStackTrace()
            false
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            false
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Below API 23 this returns null. Otherwise it regenerates the key on every call and returns
     * the cipher field without looking at initCipher's result.
     */
    fun getCipher(): Cipher? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            generateKey()
            initCipher()
            cipher
        } else {
            null
        }
    }

    fun getCallback(view: EditText, onSuccess: () -> Unit): FingerprintManagerCompat.AuthenticationCallback {
        return object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                super.onAuthenticationError(errMsgId, errString)
                animateFingerError(view)
            }

            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                super.onAuthenticationSucceeded(result)
                // Replaces the field's text with eight asterisks before the caller's success
                // action runs.
                view.setText("********")
                onSuccess()
            }

            override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                super.onAuthenticationHelp(helpMsgId, helpString)
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                animateFingerError(view)
            }
        }
    }

    private fun animateFingerError(view: EditText) {
        val SHAKE_DURATION = 700L
        // Shakes the field sideways over 700 ms, with swings shrinking from 25 to 6 pixels and
        // ending at 0, so the view settles back where it started.
        val objectAnimator = ObjectAnimator.ofFloat(
            view, View.TRANSLATION_X,
            0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f
        ).setDuration(SHAKE_DURATION)
        objectAnimator.start()
    }
}
