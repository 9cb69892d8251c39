/*
 * Draws a rounded 1 dp line under each visible RecyclerView child except the last, inset 16 dp
 * from both sides. The line is light gray in the dark theme and the accent color otherwise. onDraw
 * reuses one Paint and one RectF for every line.
 */
package zennetro.securenotepad.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R

class DividerMainList(val context: Context): RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = if (Utils.isDarkThemeEnabled(context)) Color.LTGRAY else ContextCompat.getColor(context, R.color.colorAccent)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Loaded lazily, and falls back to a light gray ColorDrawable when the resource resolves to
     * null.
     */
    val drawable: Drawable by lazy { ResourcesCompat.getDrawable(context.resources, R.drawable.list_divider, context.theme) ?: ColorDrawable(Color.LTGRAY) }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        val side = Utils.convertDpToPx(16f)
        val radius = Utils.convertDpToPx(8f).toFloat()
        val left = parent.left + side
        val right = parent.right - side

        // Subtracting one skips the last visible child. With zero or one child the loop draws
        // nothing.
        val layoutCount = parent.childCount - 1

        for (i in 0 until layoutCount) {
            val elem = parent.getChildAt(i)
            val top = elem.bottom
            // Each line runs from the child's bottom edge down 1 dp. For example, at density 2 a
            // child ending at 200 px gets a line from 200 to 202.
            val bottom = elem.bottom + Utils.convertDpToPx(1f)
            rect.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            c.drawRoundRect(rect, radius, radius, paint)

        }
    }

    /**
     * Reused for every line so onDraw does not allocate. It is built with the object, even though
     * it is declared after onDraw.
     */
    private val rect = RectF()
}
