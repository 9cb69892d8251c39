/*
 * Lets the user pick a date and time for a note reminder in a colored dialog and hands the result
 * to a callback. One Calendar holds the selection. The date and time pickers each write their
 * fields into it and set a flag, and Done reports calendar.timeInMillis only once both flags are
 * set. Callers chain attachDoneFunction, and when editing an existing reminder they call
 * initWithTime before show, because generateView reads the preset state while building the view.
 */
package zennetro.securenotepad.notification

import android.animation.ObjectAnimator
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.view.ContextThemeWrapper

import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.model.ColorSchemeModel
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.dialog.ColoredDialog
import zennetro.securenotepad.databinding.NotifyDialogLayoutBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NotificationDialog(context: Context, colorScheme: ColorSchemeModel) {
    private val dialog = ColoredDialog(context, colorScheme)
    /**
     * Null until show inflates the layout; picker callbacks update the labels through it and skip
     * the update while it is null.
     */
    private var binding: NotifyDialogLayoutBinding? = null

    /**
     * Seconds and milliseconds are never set here, so the reported time keeps those of the moment
     * the dialog was created or of the preset time.
     */
    private val calendar = Calendar.getInstance()

    private val dateFormat = SimpleDateFormat("EEE, MMMM d", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Both must be true before Done accepts the selection.
     */
    private var isTimeChanged = false
    private var isDateChanged = false

    /**
     * Receives the picked time in milliseconds, or null when the user removes the reminder.
     */
    private var onDoneFunction: ((time: Long?) -> Unit)? = null

    private var isInitWithTime = false

    fun show() {
        binding = generateView()
        dialog.setView(binding!!.root)

        dialog.show()
    }

    private fun generateView(): NotifyDialogLayoutBinding {
        return NotifyDialogLayoutBinding.inflate(LayoutInflater.from(dialog.context)).apply {
            dtPickerDate.setOnClickListener {
                showDatePickerDialog(it.context)
            }
            dtPickerTime.setOnClickListener {
                showTimePickDialog(it.context)
            }

            dtPickerCancel.setOnClickListener {
                dialog.dismiss()
            }
            dtPickerDone.setOnClickListener {
                // A missing date or time shakes the matching button and keeps the dialog open; for
                // example, picking only a date shakes the time button.
                if (!isDateChanged) {
                    shakeView(dtPickerDate)
                    return@setOnClickListener
                }
                if (!isTimeChanged) {
                    shakeView(dtPickerTime)
                    return@setOnClickListener
                }

                onDoneFunction?.invoke(calendar.timeInMillis)
                dialog.dismiss()
            }

            // A preset time fills both labels, counts as already chosen and shows the Remove
            // button.
            if (isInitWithTime) {
                dtPickerDate.text = dateFormat.format(calendar.time)
                dtPickerTime.text = timeFormat.format(calendar.time)
                isTimeChanged = true
                isDateChanged = true

                dtPickerRemove.visibility = View.VISIBLE
                dtPickerRemove.setOnClickListener {
                    onDoneFunction?.invoke(null)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Returns the same dialog so calls can be chained.
     */
    fun attachDoneFunction(onDone: (timeInMillis: Long?) -> Unit): NotificationDialog {
        this.onDoneFunction = onDone
        return this
    }

    private fun showDatePickerDialog(context: Context) {
        DatePickerDialog(
            ContextThemeWrapper(context, R.style.AppThemeWithWindow),
            { picker, year, month, day ->
                calendar.set(Calendar.YEAR, year)
                // DatePickerDialog months are zero-based like Calendar.MONTH, so the value is
                // stored unchanged.
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)

                binding?.dtPickerDate?.text = dateFormat.format(calendar.time)

                isDateChanged = true
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun showTimePickDialog(context: Context) {
        // Opens in 24-hour mode, starting from the hour and minute currently held in the calendar.
        TimePickerDialog(
            ContextThemeWrapper(context, R.style.AppThemeWithWindow),
            { picker, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)

                binding?.dtPickerTime?.text = timeFormat.format(calendar.time)

                isTimeChanged = true
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true
        ).show()
    }

    private fun shakeView(view: View) {
        // The keyframes move the view sideways by pixel offsets over 300 ms and end back at 0.
        val shakeAnimation = ObjectAnimator.ofFloat(
            view,
            View.TRANSLATION_X,
            0f, 10f, 0f, -10f, 0f, 25f, 0f, -40f, 0f
        )
        shakeAnimation.duration = 300
        shakeAnimation.start()
    }

    /**
     * A null argument leaves the dialog blank. Call this before show so that generateView sees the
     * preset.
     */
    fun initWithTime(timeInMillis: Long?) {
        if (timeInMillis != null) {
            calendar.timeInMillis = timeInMillis
            isInitWithTime = true
        }
    }
}
