/*
 * Encrypts and decrypts note content through two routes that share one key, one salt and one
 * 16-byte IV. The first is a lazily created Encryption object from the se.simbio library, which
 * turns NoteModel fields into encrypted strings and back. The second is plain AES/CBC/PKCS5Padding
 * ciphers keyed by a PBKDF2 derivation of the same key and salt. The init blocks build one shared
 * encrypt cipher and one shared decrypt cipher on first use of the class, the getNew methods build
 * fresh ones per call, and getCipher reinitialises a third, reused instance.
 */
package zennetro.securenotepad.helpers

import zennetro.securenotepad.room.NoteModel
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import se.simbio.encryption.Encryption

class EnHelper {
    companion object {

        /**
         * These are shared by every caller of getDecryptCipher and getEncryptCipher. A Cipher
         * keeps state between update and doFinal, so callers working at the same time need the
         * getNew methods instead.
         */
        private val decryptCipher: Cipher
        private val encryptCipher: Cipher

        private var encryption: Encryption? = null
        private val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        private const val key = "YOUR_ENCRYPTION_KEY"
        private const val salt = "YOUR_ENCRYPTION_SALT"
        private const val iterations = 32
        /**
         * This must stay declared above the init blocks. Companion initializers run in source
         * order, so a later declaration would leave it null when the ciphers are built.
         */
        private var iV = ByteArray(16)

        init {
            val cipherDecryptTemp = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipherDecryptTemp.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(getSecret(), "AES"),
                IvParameterSpec(iV)
            )
            decryptCipher = cipherDecryptTemp
        }

        init {
            val cipherEncryptTemp = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipherEncryptTemp.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(getSecret(), "AES"),
                IvParameterSpec(iV)
            )
            encryptCipher = cipherEncryptTemp
        }

        /**
         * Built on the first call and cached. The !! holds because the branch has just assigned
         * it.
         */
        fun getEncryption(): Encryption {
            if (encryption == null) {
                encryption = Encryption.getDefault(key, salt, iV)
            }

            return encryption!!
        }

        fun decodeString(data: String): String? {
            return getEncryption().decryptOrNull(data)
        }

        /**
         * Overwrites the fields of the passed note and returns the same object. Title and text use
         * encrypt, while the password uses encryptOrNull, so a failure stores null instead of
         * throwing.
         */
        fun encryptNote(noteModel: NoteModel): NoteModel {
            val title = getEncryption().encrypt(noteModel.title)
            noteModel.title = title
            val text = getEncryption().encrypt(noteModel.text)
            noteModel.text = text
            val pass = getEncryption().encryptOrNull(noteModel.password)
            noteModel.password = pass

            return noteModel
        }

        /**
         * A title or text that cannot be decrypted becomes an empty string, which keeps those
         * fields non-null, but an undecryptable password becomes null.
         */
        fun decryptNote(noteModel: NoteModel): NoteModel {
            val title = getEncryption().decryptOrNull(noteModel.title)
            noteModel.title = title ?: ""
            val text = getEncryption().decryptOrNull(noteModel.text)
            noteModel.text = text ?: ""
            val pass = getEncryption().decryptOrNull(noteModel.password)
            noteModel.password = pass

            return noteModel
        }

        /**
         * Every call reinitialises the one shared cipher field, so a Cipher returned earlier by
         * this method switches mode when it is called again.
         */
        fun getCipher(isEnc: Boolean): Cipher {
            if (isEnc) {
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(getSecret(), "AES"), IvParameterSpec(iV))
            } else {
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(getSecret(), "AES"), IvParameterSpec(iV))
            }

            return cipher
        }

        fun getNewDecryptCipher(): Cipher {
            val cipherDecryptTemp = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipherDecryptTemp.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(getSecret(), "AES"),
                IvParameterSpec(iV)
            )

            return cipherDecryptTemp
        }

        fun getNewEncryptCipher(): Cipher {
            val cipherEncryptTemp = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipherEncryptTemp.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(getSecret(), "AES"),
                IvParameterSpec(iV)
            )

            return cipherEncryptTemp
        }

        fun getDecryptCipher(): Cipher {
            return decryptCipher
        }

        fun getEncryptCipher(): Cipher {
            return encryptCipher
        }

        /**
         * Runs PBKDF2-HMAC-SHA1 with 32 iterations and a 128-bit output, giving a 16-byte AES key.
         * Identical inputs give identical bytes on every call, which is why separately built
         * ciphers can read each other's output.
         */
        private fun getSecret(): ByteArray {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val spec = PBEKeySpec(key.toCharArray(), salt.toByteArray(), iterations, 128)
            val tmp = factory.generateSecret(spec)
            return tmp.encoded
        }
    }
}
