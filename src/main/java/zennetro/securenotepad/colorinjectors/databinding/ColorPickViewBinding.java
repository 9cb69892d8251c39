/*
 * Inflates the color_pick_view layout, or wraps an existing copy of it, and exposes seven of its
 * child views as typed final fields: a brightness slider, two text actions, a color swatch view, a
 * hex container with its text field, and the color picker. Both inflate overloads end in bind.
 * bind looks up each child by id in a fixed order and throws on the first one that is absent. The
 * root must be a LinearLayout because bind casts it to that type.
 */
package zennetro.securenotepad.colorinjectors.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skydoves.colorpickerview.ColorPickerView;

import zennetro.securenotepad.colorinjectors.R;
import zennetro.securenotepad.colorinjectors.presentation.colorwheel.AppBrightnessSlider;

public final class ColorPickViewBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBrightnessSlider colorBrightnessSlider;

  @NonNull
  public final TextView colorCancel;

  @NonNull
  public final View colorCurrentPickedColorView;

  @NonNull
  public final TextView colorDone;

  @NonNull
  public final LinearLayout colorHexContainer;

  @NonNull
  public final EditText colorPickerHexText;

  @NonNull
  public final ColorPickerView colorPickerView;

  private ColorPickViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppBrightnessSlider colorBrightnessSlider, @NonNull TextView colorCancel,
      @NonNull View colorCurrentPickedColorView, @NonNull TextView colorDone,
      @NonNull LinearLayout colorHexContainer, @NonNull EditText colorPickerHexText,
      @NonNull ColorPickerView colorPickerView) {
    this.rootView = rootView;
    this.colorBrightnessSlider = colorBrightnessSlider;
    this.colorCancel = colorCancel;
    this.colorCurrentPickedColorView = colorCurrentPickedColorView;
    this.colorDone = colorDone;
    this.colorHexContainer = colorHexContainer;
    this.colorPickerHexText = colorPickerHexText;
    this.colorPickerView = colorPickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params
    // here. Attaching is done by hand below so that bind always receives the layout's own root and
    // not the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.color_pick_view, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickViewBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // Each step stores id before its lookup. When a break leaves the block, id still names the
    // view that failed, so the first absent view in this order is the one reported.
    missingId: {
      id = R.id.colorBrightnessSlider;
      // The lookup result is assigned to the declared type. A view of another class under this id
      // therefore raises ClassCastException rather than taking the missing-view path.
      AppBrightnessSlider colorBrightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (colorBrightnessSlider == null) {
        break missingId;
      }

      id = R.id.colorCancel;
      TextView colorCancel = ViewBindings.findChildViewById(rootView, id);
      if (colorCancel == null) {
        break missingId;
      }

      id = R.id.colorCurrentPickedColorView;
      View colorCurrentPickedColorView = ViewBindings.findChildViewById(rootView, id);
      if (colorCurrentPickedColorView == null) {
        break missingId;
      }

      id = R.id.colorDone;
      TextView colorDone = ViewBindings.findChildViewById(rootView, id);
      if (colorDone == null) {
        break missingId;
      }

      id = R.id.colorHexContainer;
      LinearLayout colorHexContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorHexContainer == null) {
        break missingId;
      }

      id = R.id.colorPickerHexText;
      EditText colorPickerHexText = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerHexText == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new ColorPickViewBinding((LinearLayout) rootView, colorBrightnessSlider, colorCancel,
          colorCurrentPickedColorView, colorDone, colorHexContainer, colorPickerHexText,
          colorPickerView);
    }
    // getResourceName gives the full package:type/entry form. For example, if only colorDone is
    // absent, the message ends in "<package>:id/colorDone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
