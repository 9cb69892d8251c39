/*
 * Wraps the search screen's inflated layout and keeps direct references to its back ImageButton,
 * EditText, ProgressBar and RecyclerView, so callers read fields instead of looking views up. A
 * caller can use either inflate overload, both of which end in bind, or pass an already inflated
 * view straight to bind. bind resolves every required child once and throws if any is absent, so a
 * returned instance has all four fields set.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton searchBackButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final RecyclerView searchRV;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton searchBackButton, @NonNull EditText searchEditText,
      @NonNull ProgressBar searchProgress, @NonNull RecyclerView searchRV) {
    this.rootView = rootView;
    this.searchBackButton = searchBackButton;
    this.searchEditText = searchEditText;
    this.searchProgress = searchProgress;
    this.searchRV = searchRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and attachment
    // is left to the explicit addView below. Passing attachToParent true with a null parent
    // reaches parent.addView and throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id of the first
    // view not found. Lookups run in field order, and that first view is the one named in the
    // exception.
    missingId: {
      id = R.id.searchBackButton;
      ImageButton searchBackButton = ViewBindings.findChildViewById(rootView, id);
      if (searchBackButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.searchRV;
      RecyclerView searchRV = ViewBindings.findChildViewById(rootView, id);
      if (searchRV == null) {
        break missingId;
      }

      return new ActivitySearchBinding((ConstraintLayout) rootView, searchBackButton,
          searchEditText, searchProgress, searchRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
