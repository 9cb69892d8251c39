/*
 * Gives typed access to the intro_diary layout: three Buttons, a LinearLayout and two TextViews
 * under a ConstraintLayout root. Both inflate overloads end in bind, which resolves the six
 * children one after another by ID and builds the binding only when each is present. The first
 * missing child ends the lookup with a NullPointerException that carries its resource name.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

/**
 * The view binding class for the layout file R.layout.intro_diary
 */
public final class IntroDiaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button idCustomTitle;

  @NonNull
  public final Button idDiaryStyle;

  @NonNull
  public final Button idNoTitle;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Three Buttons and two TextViews sit next to each other in this parameter list, so reordering
   * the call would still compile and silently swap fields; bind passes them in declaration order.
   */
  private IntroDiaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button idCustomTitle,
      @NonNull Button idDiaryStyle, @NonNull Button idNoTitle,
      @NonNull LinearLayout linearLayout2, @NonNull TextView textView8,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.idCustomTitle = idCustomTitle;
    this.idDiaryStyle = idDiaryStyle;
    this.idNoTitle = idNoTitle;
    this.linearLayout2 = linearLayout2;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root rather than parent; when
    // requested, it is added to parent afterwards.
    View root = inflater.inflate(R.layout.intro_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroDiaryBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The break exits this labeled block and lands on the error path below, so the return inside
    // runs only when none of the six lookups came back null.
    missingId: {
      id = R.id.idCustomTitle;
      Button idCustomTitle = ViewBindings.findChildViewById(rootView, id);
      if (idCustomTitle == null) {
        break missingId;
      }

      id = R.id.idDiaryStyle;
      Button idDiaryStyle = ViewBindings.findChildViewById(rootView, id);
      if (idDiaryStyle == null) {
        break missingId;
      }

      id = R.id.idNoTitle;
      Button idNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (idNoTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      return new IntroDiaryBinding((ConstraintLayout) rootView, idCustomTitle, idDiaryStyle,
          idNoTitle, linearLayout2, textView8, textView9);
    }
    // For example, if idCustomTitle, idDiaryStyle and idNoTitle are found but linearLayout2 is
    // not, id was last set to R.id.linearLayout2, and that name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
