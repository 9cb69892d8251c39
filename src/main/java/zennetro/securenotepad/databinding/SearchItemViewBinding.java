/*
 * Wraps the search_item_view layout, whose LinearLayout root holds one required TextView exposed
 * as searchTextItem. Both inflate overloads delegate to bind, which looks up that TextView by id
 * and throws with its resource name if it is absent.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class SearchItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchTextItem;

  private SearchItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchTextItem) {
    this.rootView = rootView;
    this.searchTextItem = searchTextItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_item_view, parent, false);
    // A true flag requires a non-null parent, since the view is added here with addView rather
    // than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.searchTextItem;
      TextView searchTextItem = ViewBindings.findChildViewById(rootView, id);
      if (searchTextItem == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new SearchItemViewBinding((LinearLayout) rootView, searchTextItem);
    }
    // getResourceName yields the full package:type/entry name for R.id.searchTextItem, the only id
    // this method can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
