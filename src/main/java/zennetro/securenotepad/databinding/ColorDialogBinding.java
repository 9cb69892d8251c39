/*
 * Gives typed access to the nine color swatch views of the color_dialog layout, each held as a
 * plain View. inflate inflates the layout, adds it to the parent only when asked, and hands the
 * tree to bind. bind looks up the swatches in a fixed order, blue, brown, green, main, orange,
 * pink, purple, red and then yellow, and throws NullPointerException naming the first id it cannot
 * find. The root must be a LinearLayout, since bind casts it to that type before building the
 * binding.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ColorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The swatches are typed as View, so any view class in the layout binds; callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View viewColorBlue;

  @NonNull
  public final View viewColorBrown;

  @NonNull
  public final View viewColorGreen;

  @NonNull
  public final View viewColorMain;

  @NonNull
  public final View viewColorOrange;

  @NonNull
  public final View viewColorPink;

  @NonNull
  public final View viewColorPurple;

  @NonNull
  public final View viewColorRed;

  @NonNull
  public final View viewColorYellow;

  private ColorDialogBinding(@NonNull LinearLayout rootView, @NonNull View viewColorBlue,
      @NonNull View viewColorBrown, @NonNull View viewColorGreen, @NonNull View viewColorMain,
      @NonNull View viewColorOrange, @NonNull View viewColorPink, @NonNull View viewColorPurple,
      @NonNull View viewColorRed, @NonNull View viewColorYellow) {
    this.rootView = rootView;
    this.viewColorBlue = viewColorBlue;
    this.viewColorBrown = viewColorBrown;
    this.viewColorGreen = viewColorGreen;
    this.viewColorMain = viewColorMain;
    this.viewColorOrange = viewColorOrange;
    this.viewColorPink = viewColorPink;
    this.viewColorPurple = viewColorPurple;
    this.viewColorRed = viewColorRed;
    this.viewColorYellow = viewColorYellow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added by addView
    // instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.color_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, so with several swatches missing the message names the
    // first one in that order.
    missingId: {
      id = R.id.view_color_blue;
      View viewColorBlue = ViewBindings.findChildViewById(rootView, id);
      if (viewColorBlue == null) {
        break missingId;
      }

      id = R.id.view_color_brown;
      View viewColorBrown = ViewBindings.findChildViewById(rootView, id);
      if (viewColorBrown == null) {
        break missingId;
      }

      id = R.id.view_color_green;
      View viewColorGreen = ViewBindings.findChildViewById(rootView, id);
      if (viewColorGreen == null) {
        break missingId;
      }

      id = R.id.view_color_main;
      View viewColorMain = ViewBindings.findChildViewById(rootView, id);
      if (viewColorMain == null) {
        break missingId;
      }

      id = R.id.view_color_orange;
      View viewColorOrange = ViewBindings.findChildViewById(rootView, id);
      if (viewColorOrange == null) {
        break missingId;
      }

      id = R.id.view_color_pink;
      View viewColorPink = ViewBindings.findChildViewById(rootView, id);
      if (viewColorPink == null) {
        break missingId;
      }

      id = R.id.view_color_purple;
      View viewColorPurple = ViewBindings.findChildViewById(rootView, id);
      if (viewColorPurple == null) {
        break missingId;
      }

      id = R.id.view_color_red;
      View viewColorRed = ViewBindings.findChildViewById(rootView, id);
      if (viewColorRed == null) {
        break missingId;
      }

      id = R.id.view_color_yellow;
      View viewColorYellow = ViewBindings.findChildViewById(rootView, id);
      if (viewColorYellow == null) {
        break missingId;
      }

      // All nine arguments share the type View, so the compiler cannot catch a swap; the order
      // must match the constructor's parameters exactly, or a field would point at another color's
      // view.
      return new ColorDialogBinding((LinearLayout) rootView, viewColorBlue, viewColorBrown,
          viewColorGreen, viewColorMain, viewColorOrange, viewColorPink, viewColorPurple,
          viewColorRed, viewColorYellow);
    }
    // For example, if only view_color_yellow is absent, eight lookups succeed and the message
    // names R.id.view_color_yellow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
