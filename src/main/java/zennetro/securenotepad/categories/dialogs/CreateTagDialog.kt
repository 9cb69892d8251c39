/*
 * Builds and shows a dialog for creating a tag, with a name field, a colour swatch that opens a
 * colour wheel, and Cancel and Create buttons. The whole view tree is built once, while the
 * builder property is initialised. Its click listeners read the mutable currentColor, dialog and
 * onTagCreated fields later, when they are clicked. Create rejects a blank name. Otherwise it
 * inserts a category through the app database in a main-dispatcher coroutine, hands the new id to
 * the callback and dismisses the dialog.
 */
package zennetro.securenotepad.categories.dialogs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.setPadding

import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.model.ColoredActivity
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialogBuilder
import zennetro.securenotepad.colorinjectors.presentation.colorwheel.ColorWheelDialog
import zennetro.securenotepad.room.CategoryModel
import zennetro.securenotepad.utils.getPx
import zennetro.securenotepad.utils.shake
import zennetro.securenotepad.utils.views.OutlinedButtonView

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CreateTagDialog(private val activity: ColoredActivity, savedColor: String? = null) : CoroutineScope {
    /**
     * The Main dispatcher makes the launched block's callback and dismiss run on the UI thread.
     * With SupervisorJob, a failing child does not cancel the scope, so later clicks can still
     * launch.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    /**
     * This must be declared before builder, because generateView reads it while builder is being
     * initialised. Null means no colour was chosen; it is drawn as a transparent swatch and passed
     * as null to CategoryModel.new.
     */
    private var currentColor: String? = savedColor
    private val builder = ColoredDialogBuilder(activity, activity.colorScheme).apply {
        setTitle(R.string.create_new_tag)
        // The view, and every listener in it, is created here, once per CreateTagDialog instance.
        setView(generateView(getContext()))
    }
    /**
     * This is stored by show and invoked with the id produced by insert after a successful Create.
     */
    private var onTagCreated: ((Int) -> Unit)? = null

    /**
     * This stays null until show runs; the button listeners use safe calls, so dismissing before
     * then does nothing.
     */
    private var dialog: AlertDialog? = null
    /**
     * The shared builder hands back the same dialog on each call, and the callback replaces any
     * earlier one.
     */
    fun show(callback: (Int) -> Unit) {
        onTagCreated = callback
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * The edit text is kept in a local so the Create listener can read its text later.
     */
    private fun generateView(context: Context) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(22.getPx(), 22.getPx(), 22.getPx(), 22.getPx())

        val tagNameEdit = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            layoutParams = LinearLayout.LayoutParams(200.getPx(), LinearLayout.LayoutParams.WRAP_CONTENT)
            setBackgroundResource(R.drawable.edittext_white_bg)
            setTextColor(Color.BLACK)
            setPadding(16.getPx(), 8.getPx(), 16.getPx(), 8.getPx())
            requestFocus()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setTextCursorDrawable(R.drawable.cursor_drawable)
            } else {
                // No public API for the cursor drawable before Q
                try {
                    // Reflection on a private TextView field; any failure is swallowed and the
                    // default cursor stays.
                    val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                    field.isAccessible = true
                    field.set(this, R.drawable.cursor_drawable)
                } catch (_: Exception) {
                }
            }
        }
        addView(tagNameEdit)


        val ll = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
            setPadding(16.getPx())
        }
        TextView(context).apply {
            setText(R.string.color)
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, 8.getPx(), 0)
            }
            ll.addView(this)
        }
        val colorView = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(57.getPx(), 48.getPx()).apply {
                setMargins(8.getPx(), 0, 0, 0)
            }
            // RippleDrawable takes a ripple colour, a content drawable and a mask. Passing a
            // second rounded shape as the mask keeps the black ripple inside the swatch's corners.
            background = RippleDrawable(
                ColorStateList.valueOf(Color.BLACK),
                GradientDrawable().apply {
                    // In "#00FFFFFF" the alpha byte is 00, so an unset colour gives a fully
                    // transparent fill inside the white stroke. Color.parseColor throws on a
                    // string it cannot parse.
                    setColor(Color.parseColor(currentColor ?: "#00FFFFFF"))
                    cornerRadius = 8.getPx().toFloat()
                    setStroke(3.getPx(), Color.WHITE)
                },
                GradientDrawable().apply {
                    setColor(Color.parseColor(currentColor ?: "#00FFFFFF"))
                    cornerRadius = 8.getPx().toFloat()
                    setStroke(3.getPx(), Color.WHITE)
                }
            )
            setOnClickListener {
                ColorWheelDialog(
                    activity,
                    activity.colorScheme,
                    currentColor
                ).attachListener {
                    // The chosen colour is kept for the insert on Create and for the next
                    // colour-wheel opening.
                    currentColor = it
                    // The background is rebuilt, not updated, because the existing drawables
                    // already hold the previous colour.
                    background = RippleDrawable(
                        ColorStateList.valueOf(Color.BLACK),
                        GradientDrawable().apply {
                            setColor(Color.parseColor(currentColor ?: "#00FFFFFF"))
                            cornerRadius = 8.getPx().toFloat()
                            setStroke(3.getPx(), Color.WHITE)
                        },
                        GradientDrawable().apply {
                            setColor(Color.parseColor(currentColor ?: "#00FFFFFF"))
                            cornerRadius = 8.getPx().toFloat()
                            setStroke(3.getPx(), Color.WHITE)
                        }
                    )
                }.show()
            }
            ll.addView(this)
        }

        // The colour row is added between the name field and the button row.
        addView(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 16.getPx(), 0, 3.getPx())
            }
            gravity = Gravity.CENTER

            OutlinedButtonView(context).apply {
                text = context.getString(R.string.dialog_button_cancel)
                setOnClickListener {
                    dialog?.dismiss()
                }
                addView(this)
            }
            OutlinedButtonView(context).apply {
                text = context.getString(R.string.create)
                setOnClickListener {
                    val name = tagNameEdit.text?.toString()
                    // A null, empty or whitespace-only name shakes the field and leaves the dialog
                    // open, with nothing inserted.
                    if (name.isNullOrBlank()) {
                        tagNameEdit.shake()
                        return@setOnClickListener
                    }
                    launch {
                        // The value insert returns is converted with toInt before it reaches the
                        // callback.
                        val id = AppClass.db.categoriesDao()
                            .insert(CategoryModel.new(name, currentColor)).toInt()
                        // The callback runs before dismiss, both on the main thread, so the caller
                        // gets the id while the dialog is still showing.
                        onTagCreated?.invoke(id)
                        dialog?.dismiss()
                    }
                }
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    // The left margin separates Create from Cancel in the centred row.
                    setMargins(16.getPx(), 0, 0, 0)
                }
                addView(this)
            }
        }.also { addView(it) }
    }
}
