/*
 * Holds typed references to the seven named views of the show_note_fragment layout, under a
 * RelativeLayout root: a NoteEditText, containers for ads, dots, images and the note, a ScrollView
 * and a RecyclerView. The inflate methods inflate the layout and pass its root to bind. bind
 * resolves each view by id in a fixed order and builds the binding only after every lookup has
 * succeeded. The first missing view ends the search and is reported by resource name in a
 * NullPointerException.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.notes.plainnote.editview.NoteEditText;

public final class ShowNoteFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind casts the inflated root to RelativeLayout, so a layout with
   * any other root type fails there with a ClassCastException.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final NoteEditText noteText;

  @NonNull public final FrameLayout showAdContainer;

  @NonNull public final LinearLayout showDotsContainer;

  @NonNull public final FrameLayout showImagesContainer;

  @NonNull public final LinearLayout showNoteContainer;

  @NonNull public final ScrollView showNoteMainContainer;

  @NonNull public final RecyclerView showViewPager;

  private ShowNoteFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull NoteEditText noteText, @NonNull FrameLayout showAdContainer,
      @NonNull LinearLayout showDotsContainer, @NonNull FrameLayout showImagesContainer,
      @NonNull LinearLayout showNoteContainer, @NonNull ScrollView showNoteMainContainer,
      @NonNull RecyclerView showViewPager) {
    this.rootView = rootView;
    this.noteText = noteText;
    this.showAdContainer = showAdContainer;
    this.showDotsContainer = showDotsContainer;
    this.showImagesContainer = showImagesContainer;
    this.showNoteContainer = showNoteContainer;
    this.showNoteMainContainer = showNoteMainContainer;
    this.showViewPager = showViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowNoteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowNoteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a non-null parent gives the root layout params from
    // that parent while leaving the add to the step below. Passing attachToParent true with a null
    // parent fails on addView.
    View root = inflater.inflate(R.layout.show_note_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowNoteFragmentBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so that after a break it still holds the id of the
    // lookup that failed. For example, with note_text found but showAdContainer missing, the
    // exception names showAdContainer.
    int id;
    missingId: {
      id = R.id.note_text;
      NoteEditText noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.showAdContainer;
      FrameLayout showAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (showAdContainer == null) {
        break missingId;
      }

      id = R.id.showDotsContainer;
      LinearLayout showDotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (showDotsContainer == null) {
        break missingId;
      }

      id = R.id.showImagesContainer;
      FrameLayout showImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (showImagesContainer == null) {
        break missingId;
      }

      id = R.id.showNoteContainer;
      LinearLayout showNoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (showNoteContainer == null) {
        break missingId;
      }

      id = R.id.showNoteMainContainer;
      ScrollView showNoteMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (showNoteMainContainer == null) {
        break missingId;
      }

      id = R.id.showViewPager;
      RecyclerView showViewPager = ViewBindings.findChildViewById(rootView, id);
      if (showViewPager == null) {
        break missingId;
      }

      return new ShowNoteFragmentBinding((RelativeLayout) rootView, noteText, showAdContainer,
          showDotsContainer, showImagesContainer, showNoteContainer, showNoteMainContainer,
          showViewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name, giving a readable
    // message instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
