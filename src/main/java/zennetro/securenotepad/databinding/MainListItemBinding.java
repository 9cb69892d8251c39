/*
 * Inflates the main_list_item layout, or wraps a tree that is already inflated, and exposes its
 * FrameLayout root and eleven required child views as typed final fields. Both inflate overloads
 * end in bind. bind finds each child by id in declaration order and stops at the first that is
 * absent, raising a NullPointerException that names its resource. Every child comes from a lookup
 * rather than from the root, so only getRoot returns the root. Adding or removing a view in the
 * layout means changing the field, the constructor parameter and the bind lookup together.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import zennetro.securenotepad.R;
import zennetro.securenotepad.categories.view.TagChipView;

public final class MainListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView mainDate;

  @NonNull
  public final ImageView mainEmoji;

  @NonNull
  public final ImageView mainIcAlarm;

  /**
   * A project view type; the lookup's generic return is cast to it, so a different view class
   * under this id throws ClassCastException.
   */
  @NonNull
  public final TagChipView mainItemTag;

  @NonNull
  public final ImageView mainLock;

  @NonNull
  public final ImageView mainType;

  @NonNull
  public final LinearLayout mliBottomContainer;

  /**
   * A Material ShapeableImageView; a plain ImageView under this id would fail the implicit cast in
   * bind.
   */
  @NonNull
  public final ShapeableImageView mliImage;

  @NonNull
  public final RelativeLayout mliMainContainer;

  @NonNull
  public final TextView mliText;

  @NonNull
  public final ImageView pinImage;

  /**
   * Private, so bind is the only way in, and bind reaches this constructor only after all eleven
   * lookups have succeeded.
   */
  private MainListItemBinding(@NonNull FrameLayout rootView, @NonNull TextView mainDate,
      @NonNull ImageView mainEmoji, @NonNull ImageView mainIcAlarm,
      @NonNull TagChipView mainItemTag, @NonNull ImageView mainLock, @NonNull ImageView mainType,
      @NonNull LinearLayout mliBottomContainer, @NonNull ShapeableImageView mliImage,
      @NonNull RelativeLayout mliMainContainer, @NonNull TextView mliText,
      @NonNull ImageView pinImage) {
    this.rootView = rootView;
    this.mainDate = mainDate;
    this.mainEmoji = mainEmoji;
    this.mainIcAlarm = mainIcAlarm;
    this.mainItemTag = mainItemTag;
    this.mainLock = mainLock;
    this.mainType = mainType;
    this.mliBottomContainer = mliBottomContainer;
    this.mliImage = mliImage;
    this.mliMainContainer = mliMainContainer;
    this.mliText = mliText;
    this.pinImage = pinImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The order of these lookups fixes which id is reported. For example, if mainLock, mliText
      // and pinImage are all missing, mainDate through mainItemTag succeed, mainLock breaks out,
      // and the last two are never searched.
      id = R.id.mainDate;
      TextView mainDate = ViewBindings.findChildViewById(rootView, id);
      if (mainDate == null) {
        break missingId;
      }

      id = R.id.mainEmoji;
      ImageView mainEmoji = ViewBindings.findChildViewById(rootView, id);
      if (mainEmoji == null) {
        break missingId;
      }

      id = R.id.mainIcAlarm;
      ImageView mainIcAlarm = ViewBindings.findChildViewById(rootView, id);
      if (mainIcAlarm == null) {
        break missingId;
      }

      id = R.id.mainItemTag;
      TagChipView mainItemTag = ViewBindings.findChildViewById(rootView, id);
      if (mainItemTag == null) {
        break missingId;
      }

      id = R.id.mainLock;
      ImageView mainLock = ViewBindings.findChildViewById(rootView, id);
      if (mainLock == null) {
        break missingId;
      }

      id = R.id.mainType;
      ImageView mainType = ViewBindings.findChildViewById(rootView, id);
      if (mainType == null) {
        break missingId;
      }

      id = R.id.mliBottomContainer;
      LinearLayout mliBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (mliBottomContainer == null) {
        break missingId;
      }

      id = R.id.mliImage;
      ShapeableImageView mliImage = ViewBindings.findChildViewById(rootView, id);
      if (mliImage == null) {
        break missingId;
      }

      // One of two nested containers besides the root; both are found by id like the other
      // children, not taken from the root.
      id = R.id.mliMainContainer;
      RelativeLayout mliMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mliMainContainer == null) {
        break missingId;
      }

      id = R.id.mliText;
      TextView mliText = ViewBindings.findChildViewById(rootView, id);
      if (mliText == null) {
        break missingId;
      }

      // Last lookup, so reaching the constructor means all eleven ids resolved under this root.
      id = R.id.pinImage;
      ImageView pinImage = ViewBindings.findChildViewById(rootView, id);
      if (pinImage == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup passed, so a wrong root type surfaces as
      // ClassCastException here rather than as the missing-view error.
      return new MainListItemBinding((FrameLayout) rootView, mainDate, mainEmoji, mainIcAlarm,
          mainItemTag, mainLock, mainType, mliBottomContainer, mliImage, mliMainContainer, mliText,
          pinImage);
    }
    // id is left at whichever lookup broke out, turned into package:type/entry text by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
