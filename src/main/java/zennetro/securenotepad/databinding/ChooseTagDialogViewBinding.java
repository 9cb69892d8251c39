/*
 * Gives typed access to the choose_tag_dialog_view layout: an OutlinedButtonView for a new tag and
 * a RecyclerView for the tag list. inflate inflates the layout, optionally adds it to a parent,
 * and hands the tree to bind. bind finds both children by id, button first and then recycler, and
 * throws NullPointerException naming the first missing id. The root must be a LinearLayoutCompat,
 * since bind casts it to that type.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.utils.views.OutlinedButtonView;

public final class ChooseTagDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final OutlinedButtonView addTagDialogViewNewTag;

  @NonNull
  public final RecyclerView addTagDialogViewRecycler;

  private ChooseTagDialogViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull OutlinedButtonView addTagDialogViewNewTag,
      @NonNull RecyclerView addTagDialogViewRecycler) {
    this.rootView = rootView;
    this.addTagDialogViewNewTag = addTagDialogViewNewTag;
    this.addTagDialogViewRecycler = addTagDialogViewRecycler;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseTagDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseTagDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, if given, only supplies layout params, and
    // attaching happens through addView.
    View root = inflater.inflate(R.layout.choose_tag_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseTagDialogViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks to the error path below, with id still set to that child's id.
    missingId: {
      id = R.id.addTagDialogViewNewTag;
      OutlinedButtonView addTagDialogViewNewTag = ViewBindings.findChildViewById(rootView, id);
      if (addTagDialogViewNewTag == null) {
        break missingId;
      }

      id = R.id.addTagDialogViewRecycler;
      RecyclerView addTagDialogViewRecycler = ViewBindings.findChildViewById(rootView, id);
      if (addTagDialogViewRecycler == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so a layout whose top view has another type fails
      // here with ClassCastException.
      return new ChooseTagDialogViewBinding((LinearLayoutCompat) rootView, addTagDialogViewNewTag,
          addTagDialogViewRecycler);
    }
    // For example, if the recycler is absent, the button lookup succeeds, id ends on
    // R.id.addTagDialogViewRecycler, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
