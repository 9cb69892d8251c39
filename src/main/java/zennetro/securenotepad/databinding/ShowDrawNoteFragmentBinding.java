/*
 * Wraps the show_draw_note_fragment layout: a FrameLayout root, exposed both through getRoot and
 * as drawShowMainContainer, plus one required AppCompatImageView, showDrawImage. Both inflate
 * overloads delegate to bind, which checks that the image exists and throws with its resource name
 * if it does not.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ShowDrawNoteFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root itself, not a child; bind assigns the same object here and to rootView.
   */
  @NonNull
  public final FrameLayout drawShowMainContainer;

  @NonNull
  public final AppCompatImageView showDrawImage;

  private ShowDrawNoteFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout drawShowMainContainer, @NonNull AppCompatImageView showDrawImage) {
    this.rootView = rootView;
    this.drawShowMainContainer = drawShowMainContainer;
    this.showDrawImage = showDrawImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowDrawNoteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowDrawNoteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.show_draw_note_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowDrawNoteFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // A root that is not a FrameLayout fails this cast with ClassCastException before the image
      // lookup.
      FrameLayout drawShowMainContainer = (FrameLayout) rootView;

      id = R.id.showDrawImage;
      AppCompatImageView showDrawImage = ViewBindings.findChildViewById(rootView, id);
      if (showDrawImage == null) {
        break missingId;
      }

      return new ShowDrawNoteFragmentBinding((FrameLayout) rootView, drawShowMainContainer,
          showDrawImage);
    }
    // Reached only when showDrawImage is absent, so the message always names that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
