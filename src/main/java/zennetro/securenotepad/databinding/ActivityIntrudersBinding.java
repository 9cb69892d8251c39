/*
 * Binds the activity_intruders layout: a RelativeLayout root with one required RecyclerView named
 * intrudersRV. Both inflate overloads pass the inflated root to bind. bind finds the list by id,
 * throws NullPointerException with the resource name if it is missing, and otherwise casts the
 * root to RelativeLayout.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityIntrudersBinding implements ViewBinding {
  /**
   * getRoot returns this with the RelativeLayout type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView intrudersRV;

  private ActivityIntrudersBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView intrudersRV) {
    this.rootView = rootView;
    this.intrudersRV = intrudersRV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntrudersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntrudersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the layout root. A given parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.activity_intruders, parent, false);
    // When the flag is true, the parent must be non-null, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntrudersBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // The labeled block has one lookup, so reaching the code after it always means intrudersRV was
    // missing.
    missingId: {
      id = R.id.intrudersRV;
      RecyclerView intrudersRV = ViewBindings.findChildViewById(rootView, id);
      if (intrudersRV == null) {
        break missingId;
      }

      // Requires a RelativeLayout root. Another type raises ClassCastException here.
      return new ActivityIntrudersBinding((RelativeLayout) rootView, intrudersRV);
    }
    // Produces a full name such as "<package>:id/intrudersRV" for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
