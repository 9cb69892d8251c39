/*
 * A fragment base that only runs inside a ColoredActivity and inflates its views with the theme of
 * that activity's color scheme. It also exposes a color scheme and status bar color, where an
 * injected scheme takes priority over the activity's. onCreate must run first, because the
 * inflater and both getters read the activity it stores.
 */
package zennetro.securenotepad.colorinjectors.presentation.colored_ui.fragment

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.model.ColoredActivity

open class ColoredFragment : Fragment() {

    var coloredActivity: ColoredActivity? = null

    var injectedColorScheme: ColorSchemeModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other host activity fails here with an exception, instead of later at the non-null
        // assertion in requireColorActivity.
        if (requireActivity() !is ColoredActivity) {
            throw Exception("Color fragment must be attached to Color Activity")
        }
        coloredActivity = activity as? ColoredActivity
    }

    fun requireColorActivity() = coloredActivity!!

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Every view inflated through this cloned inflater resolves its attributes from the
        // scheme's theme.
        return inflater.cloneInContext(
            ContextThemeWrapper(
                inflater.context,
                requireColorActivity().colorScheme.theme
            )
        )
    }

    val statusBarColor: Int
        get() = injectedColorScheme?.statusBarColor ?: requireColorActivity().colorScheme.statusBarColor

    val colorScheme: ColorSchemeModel
        get() = injectedColorScheme ?: requireColorActivity().colorScheme

}
