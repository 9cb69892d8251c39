/*
 * Default launch entry: applies the main theme, starts MainActivity, then finishes.
 */
package zennetro.securenotepad.launchscreens

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.main.MainActivity

class DefaultLaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must come before super.onCreate to apply.
        setTheme(StylingHelper.getMainTheme(this))
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        // Back from MainActivity will not return here.
        finish()
    }
}
