/*
 * Launch entry that applies the chosen theme, opens MainActivity and closes itself.
 */
package zennetro.securenotepad.launchscreens

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import zennetro.securenotepad.helpers.StylingHelper
import zennetro.securenotepad.main.MainActivity

class CalcLaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it takes effect.
        setTheme(StylingHelper.getMainTheme(this))
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps this activity out of the back stack.
        finish()
    }
}
