/*
 * Runs a non-cancelable dialog in which the user edits a list of images in a two-column grid
 * backed by EditImagesAdapter. addImages must be called before the view is created, because
 * initialImages is read once in onViewCreated. Tapping the add tile checks the SDK-appropriate
 * read permission, then launches ImagePickActivityImpl directly or after a grant. A picked URI is
 * appended as an unsaved ImageModel. Save hands the adapter's list to onResult and dismisses.
 */
package zennetro.securenotepad.modules.images.editdialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import zennetro.securenotepad.R
import zennetro.securenotepad.databinding.EditImagesDialogBinding
import zennetro.securenotepad.modules.images.imagepicker.ImagePickActivityImpl
import zennetro.securenotepad.room.ImageModel
import zennetro.securenotepad.utils.Utils

class EditImagesDialog : DialogFragment() {

    companion object {
        fun getInstance(): EditImagesDialog {
            return EditImagesDialog()
        }
    }

    var onResult:((List<ImageModel>) -> Unit)? = null

    private var initialImages = listOf<ImageModel>()

    /**
     * A null list leaves the previous initialImages unchanged.
     */
    fun addImages(list: List<ImageModel>?) {
        list?.let {
            initialImages = it
        }
    }

    private val pickReq = 101
    /**
     * Recognised in onRequestPermissionsResult to relaunch the picker after the grant.
     */
    private val permReq = 171

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle only takes effect before the dialog is created, so it comes before
        // super.onCreate.
        val themeId = if (Utils.isDarkThemeEnabled(requireContext())) R.style.WarningDialogDark else R.style.WarningDialog
        setStyle(STYLE_NORMAL, themeId)
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not dismiss the dialog, so only the save button closes
        // it.
        isCancelable = false
    }

    private var binding: EditImagesDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditImagesDialogBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        // Clearing the binding stops the destroyed view hierarchy from being held, and later
        // result callbacks then see null.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is non-null between onCreateView and onDestroyView.
        val b = binding!!

        val adapter = EditImagesAdapter()
        val manager = GridLayoutManager(context, 2)

        b.imgRecycler.adapter = adapter
        b.imgRecycler.layoutManager = manager

        adapter.replaceData(initialImages)

        adapter.onAddClicked = {
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(permission), permReq)
            } else {
                ImagePickActivityImpl.launch(this)
            }
        }

        b.imgSave.setOnClickListener {
            // The callback receives the adapter's own mutable list instance, including additions
            // and removals made in the dialog.
            onResult?.invoke(adapter.data)
            dismiss()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permReq && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ImagePickActivityImpl.launch(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ImagePickActivityImpl.REQ_CODE && resultCode == Activity.RESULT_OK) {
            data?.let {
                // If the view is already gone when the result arrives, the binding is null and the
                // safe calls drop the picked image.
                val b = binding
                val adapter = b?.imgRecycler?.adapter as? EditImagesAdapter
                val uri = it.getParcelableExtra<Uri>("EXTRA_URI")
                // The new item is unsaved with an empty path, so the adapter shows it from its
                // URI.
                adapter?.addItem(ImageModel("", false, uri))
            }
        }
    }

}
