/*
 * Shows every file in the app's private intruders folder as an image with its capture time. The
 * companion owns the folder location and the rule that turns a file name into a timestamp, which
 * onCreate uses for sorting and the adapter uses for labels. Files are listed once in onCreate, so
 * the list does not change while the screen is open. showNewIntruderDialog offers a way into this
 * screen from another activity.
 */
package zennetro.securenotepad.intruders

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zennetro.securenotepad.R
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.ActivityIntrudersBinding
import zennetro.securenotepad.databinding.IntrudersItemBinding
import zennetro.securenotepad.helpers.DateFormatters
import zennetro.securenotepad.utils.Utils
import zennetro.securenotepad.utils.addBackButton
import java.io.File
import java.util.Date

/**
 * Lists the snapshots taken on wrong passwords, newest first.
 */
class IntrudersActivity : ColoredActivityImpl() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.secureWindow(this)
        val binding = ActivityIntrudersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.addBackButton()
        setTitle(R.string.intruders_title)

        // listFiles returns null when the folder does not exist yet, which gives an empty list;
        // sorting descending by takenAt puts the largest timestamp first.
        val photos = folder(this).listFiles()?.sortedByDescending { takenAt(it) } ?: emptyList()
        binding.intrudersRV.layoutManager = LinearLayoutManager(this)
        binding.intrudersRV.adapter = IntrudersAdapter(photos)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private class IntrudersAdapter(private val photos: List<File>) :
        RecyclerView.Adapter<IntrudersAdapter.Holder>() {

        class Holder(val b: IntrudersItemBinding) : RecyclerView.ViewHolder(b.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(IntrudersItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = photos.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val photo = photos[position]
            // The whole file is decoded on every bind; a file that is not a readable image gives
            // null and leaves the image view empty.
            holder.b.intItemImage.setImageBitmap(BitmapFactory.decodeFile(photo.path))
            holder.b.intItemText.text = DateFormatters.intrudersFormatter.format(Date(takenAt(photo)))
        }
    }

    companion object {
        /**
         * Snapshots are saved here as <millis>.jpg.
         */
        fun folder(context: Context) = File(context.filesDir, "intruders")

        /**
         * A name such as 12345.jpg yields 12345; any name that is not a whole Long falls back to
         * the file's modification time.
         */
        private fun takenAt(photo: File) = photo.nameWithoutExtension.toLongOrNull() ?: photo.lastModified()

        fun launch(context: Context) {
            context.startActivity(Intent(context, IntrudersActivity::class.java))
        }

        fun showNewIntruderDialog(activity: Activity) {
            // The negative button has no listener, so it only dismisses the dialog.
            AlertDialog.Builder(activity, Utils.getCurrentDialogStyle(activity))
                .setTitle(R.string.intruder_title)
                .setMessage(R.string.intruder_message)
                .setPositiveButton(R.string.intruder_show) { _, _ -> launch(activity) }
                .setNegativeButton(R.string.close, null)
                .show()
        }
    }
}
