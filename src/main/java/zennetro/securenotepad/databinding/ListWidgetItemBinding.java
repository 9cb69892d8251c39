/*
 * Inflates the list_widget_item layout, or wraps an existing tree, exposing its FrameLayout root
 * plus an optional CheckBox and an optional TextView. Unlike bindings that throw on a missing
 * child, bind here stores whatever the two lookups return, null included, so callers must
 * null-check listWidgetItemCheckbox and listWidgetItemTextView before use. The root is also kept
 * as listWidgetItemContainer.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ListWidgetItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null when the inflated tree has no view with this id; the constructor accepts it as is.
   */
  @Nullable
  public final CheckBox listWidgetItemCheckbox;

  @NonNull
  public final FrameLayout listWidgetItemContainer;

  /**
   * May also be null, independently of the checkbox: either, both or neither can be present.
   */
  @Nullable
  public final TextView listWidgetItemTextView;

  private ListWidgetItemBinding(@NonNull FrameLayout rootView,
      @Nullable CheckBox listWidgetItemCheckbox,
      @NonNull FrameLayout listWidgetItemContainer,
      @Nullable TextView listWidgetItemTextView) {
    this.rootView = rootView;
    this.listWidgetItemCheckbox = listWidgetItemCheckbox;
    this.listWidgetItemContainer = listWidgetItemContainer;
    this.listWidgetItemTextView = listWidgetItemTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attaching is done below, and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWidgetItemBinding bind(@NonNull View rootView) {
    // The child views may be absent; they are bound without a missing-view check.
    CheckBox listWidgetItemCheckbox = ViewBindings.findChildViewById(rootView,
        R.id.listWidgetItemCheckbox);

    // The only cast that can fail here: a non-FrameLayout root throws ClassCastException, since
    // the lookups themselves never throw for absence.
    FrameLayout listWidgetItemContainer = (FrameLayout) rootView;

    TextView listWidgetItemTextView = ViewBindings.findChildViewById(rootView,
        R.id.listWidgetItemTextView);

    return new ListWidgetItemBinding((FrameLayout) rootView, listWidgetItemCheckbox,
        listWidgetItemContainer, listWidgetItemTextView);
  }
}
