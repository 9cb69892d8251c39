/*
 * Lazily builds one Encryption object from the stored key, salt and iv on the first call, then
 * returns that same cached instance on every later call.
 */
package zennetro.securenotepad.utils

import se.simbio.encryption.Encryption

class EnHelper {
    companion object {
        private var encryptionInstance: Encryption? = null
        private var key = "YOUR_ENCRYPTION_KEY"
        private var salt = "YOUR_ENCRYPTION_SALT"
        private var iv = ByteArray(16)

        fun getEncryption(): Encryption {
            if (encryptionInstance == null) {
                encryptionInstance = Encryption.getDefault(key, salt, iv)
            }
            return encryptionInstance!!
        }
    }

}
