/*
 * Binds the voice recording screen: a ConstraintLayout root holding a Guideline, three TextViews,
 * an ImageView and a plain View. inflate inflates detached, attaches only when asked, then defers
 * to bind. bind resolves the six children in order and throws at the first missing id, so a
 * returned instance never carries a null field.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityVoiceRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline is a View, so it is looked up and required like the others even
   * though it only positions sibling views.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView recCancel;

  @NonNull
  public final TextView recDone;

  /**
   * Declared as the base View type, so any widget class under recMicBack satisfies the lookup
   * without a cast failure.
   */
  @NonNull
  public final View recMicBack;

  @NonNull
  public final ImageView recMicFront;

  @NonNull
  public final TextView recTime;

  private ActivityVoiceRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline2, @NonNull TextView recCancel, @NonNull TextView recDone,
      @NonNull View recMicBack, @NonNull ImageView recMicFront, @NonNull TextView recTime) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.recCancel = recCancel;
    this.recDone = recDone;
    this.recMicBack = recMicBack;
    this.recMicFront = recMicFront;
    this.recTime = recTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no parent layout params are
    // generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voice_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because the lookups stop at the first break, a layout missing both recCancel and recTime
    // reports only recCancel.
    missingId: {
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.recCancel;
      TextView recCancel = ViewBindings.findChildViewById(rootView, id);
      if (recCancel == null) {
        break missingId;
      }

      id = R.id.recDone;
      TextView recDone = ViewBindings.findChildViewById(rootView, id);
      if (recDone == null) {
        break missingId;
      }

      id = R.id.recMicBack;
      View recMicBack = ViewBindings.findChildViewById(rootView, id);
      if (recMicBack == null) {
        break missingId;
      }

      id = R.id.recMicFront;
      ImageView recMicFront = ViewBindings.findChildViewById(rootView, id);
      if (recMicFront == null) {
        break missingId;
      }

      id = R.id.recTime;
      TextView recTime = ViewBindings.findChildViewById(rootView, id);
      if (recTime == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException if bind is given a root view of
      // another type.
      return new ActivityVoiceRecordBinding((ConstraintLayout) rootView, guideline2, recCancel,
          recDone, recMicBack, recMicFront, recTime);
    }
    // id holds the last value assigned before the break, which is the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
