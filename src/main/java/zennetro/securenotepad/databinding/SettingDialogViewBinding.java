/*
 * Wraps the setting_dialog_view layout, a ScrollView root holding seventeen required child views:
 * eight SwitchCompat toggles, four AppCompatSpinner dropdowns, three TextViews and two
 * LinearLayout containers. Both inflate overloads delegate to bind, which resolves each child by
 * id in a fixed order and throws on the first one absent, naming its resource in the message. The
 * root is exposed twice, through getRoot and the settingScrollView field, which hold the same
 * object. Every field is final, so the binding never changes once built.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class SettingDialogViewBinding implements ViewBinding {
  /**
   * The ScrollView root; bind casts the passed view to this type, so a layout with another root
   * type cannot be bound.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * This field name differs in form from its resource id, R.id.ll_fingerprint, which bind uses for
   * the lookup and for any missing-view message.
   */
  @NonNull
  public final LinearLayout llFingerprint;

  @NonNull
  public final SwitchCompat settingDisableFingerprint;

  @NonNull
  public final SwitchCompat settingDisableLockscreen;

  @NonNull
  public final TextView settingManageTags;

  @NonNull
  public final TextView settingResetPassword;

  /**
   * Not a child: bind assigns the root itself here, so this field and getRoot return the same
   * ScrollView.
   */
  @NonNull
  public final ScrollView settingScrollView;

  @NonNull
  public final SwitchCompat settingSnapshotOnWrong;

  @NonNull
  public final AppCompatSpinner settingSpinnerFontStyle;

  @NonNull
  public final AppCompatSpinner settingSpinnerListStyle;

  @NonNull
  public final AppCompatSpinner settingSpinnerPasswordDelay;

  @NonNull
  public final AppCompatSpinner settingSpinnerTextSize;

  @NonNull
  public final LinearLayout settingsChangeIconContainer;

  @NonNull
  public final SwitchCompat settingsDisableCounter;

  @NonNull
  public final SwitchCompat settingsDisableTagsMenu;

  @NonNull
  public final SwitchCompat settingsDisableTitle;

  @NonNull
  public final SwitchCompat settingsEnableDateInTitle;

  @NonNull
  public final SwitchCompat settingsSimulateCalc;

  @NonNull
  public final TextView settingsSimulateHint;

  /**
   * Takes the root, then the seventeen children in the order bind resolves them, with the root
   * appearing again as settingScrollView; swapping two arguments of the same type would still
   * compile but wire the wrong views to the fields.
   */
  private SettingDialogViewBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llFingerprint, @NonNull SwitchCompat settingDisableFingerprint,
      @NonNull SwitchCompat settingDisableLockscreen, @NonNull TextView settingManageTags,
      @NonNull TextView settingResetPassword, @NonNull ScrollView settingScrollView,
      @NonNull SwitchCompat settingSnapshotOnWrong,
      @NonNull AppCompatSpinner settingSpinnerFontStyle,
      @NonNull AppCompatSpinner settingSpinnerListStyle,
      @NonNull AppCompatSpinner settingSpinnerPasswordDelay,
      @NonNull AppCompatSpinner settingSpinnerTextSize,
      @NonNull LinearLayout settingsChangeIconContainer,
      @NonNull SwitchCompat settingsDisableCounter, @NonNull SwitchCompat settingsDisableTagsMenu,
      @NonNull SwitchCompat settingsDisableTitle,
      @NonNull SwitchCompat settingsEnableDateInTitle, @NonNull SwitchCompat settingsSimulateCalc,
      @NonNull TextView settingsSimulateHint) {
    // Stores references only; no view is inflated or checked here, since bind has already
    // confirmed every one exists.
    this.rootView = rootView;
    this.llFingerprint = llFingerprint;
    this.settingDisableFingerprint = settingDisableFingerprint;
    this.settingDisableLockscreen = settingDisableLockscreen;
    this.settingManageTags = settingManageTags;
    this.settingResetPassword = settingResetPassword;
    this.settingScrollView = settingScrollView;
    this.settingSnapshotOnWrong = settingSnapshotOnWrong;
    this.settingSpinnerFontStyle = settingSpinnerFontStyle;
    this.settingSpinnerListStyle = settingSpinnerListStyle;
    this.settingSpinnerPasswordDelay = settingSpinnerPasswordDelay;
    this.settingSpinnerTextSize = settingSpinnerTextSize;
    this.settingsChangeIconContainer = settingsChangeIconContainer;
    this.settingsDisableCounter = settingsDisableCounter;
    this.settingsDisableTagsMenu = settingsDisableTagsMenu;
    this.settingsDisableTitle = settingsDisableTitle;
    this.settingsEnableDateInTitle = settingsEnableDateInTitle;
    this.settingsSimulateCalc = settingsSimulateCalc;
    this.settingsSimulateHint = settingsSimulateHint;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; a non-null parent only lends layout params, and
    // attaching, if asked for, is done once by addView.
    View root = inflater.inflate(R.layout.setting_dialog_view, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view; it only searches the children under rootView and never
   * inflates or attaches anything.
   */
  @NonNull
  public static SettingDialogViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, the message names only the
      // first of them, starting here with ll_fingerprint.
      id = R.id.ll_fingerprint;
      LinearLayout llFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (llFingerprint == null) {
        break missingId;
      }

      id = R.id.settingDisableFingerprint;
      SwitchCompat settingDisableFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (settingDisableFingerprint == null) {
        break missingId;
      }

      id = R.id.settingDisableLockscreen;
      SwitchCompat settingDisableLockscreen = ViewBindings.findChildViewById(rootView, id);
      if (settingDisableLockscreen == null) {
        break missingId;
      }

      id = R.id.settingManageTags;
      TextView settingManageTags = ViewBindings.findChildViewById(rootView, id);
      if (settingManageTags == null) {
        break missingId;
      }

      id = R.id.settingResetPassword;
      TextView settingResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (settingResetPassword == null) {
        break missingId;
      }

      // This cast sits midway through the lookups, so a root that is not a ScrollView throws
      // ClassCastException only after the first five children are found; a missing view among
      // those five is reported first.
      ScrollView settingScrollView = (ScrollView) rootView;

      id = R.id.settingSnapshotOnWrong;
      SwitchCompat settingSnapshotOnWrong = ViewBindings.findChildViewById(rootView, id);
      if (settingSnapshotOnWrong == null) {
        break missingId;
      }

      id = R.id.settingSpinnerFontStyle;
      AppCompatSpinner settingSpinnerFontStyle = ViewBindings.findChildViewById(rootView, id);
      if (settingSpinnerFontStyle == null) {
        break missingId;
      }

      id = R.id.settingSpinnerListStyle;
      AppCompatSpinner settingSpinnerListStyle = ViewBindings.findChildViewById(rootView, id);
      if (settingSpinnerListStyle == null) {
        break missingId;
      }

      id = R.id.settingSpinnerPasswordDelay;
      // findChildViewById returns null rather than throwing when an id is absent, which is why
      // each result is checked before moving on.
      AppCompatSpinner settingSpinnerPasswordDelay = ViewBindings.findChildViewById(rootView, id);
      if (settingSpinnerPasswordDelay == null) {
        break missingId;
      }

      id = R.id.settingSpinnerTextSize;
      AppCompatSpinner settingSpinnerTextSize = ViewBindings.findChildViewById(rootView, id);
      if (settingSpinnerTextSize == null) {
        break missingId;
      }

      id = R.id.settingsChangeIconContainer;
      LinearLayout settingsChangeIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsChangeIconContainer == null) {
        break missingId;
      }

      id = R.id.settingsDisableCounter;
      SwitchCompat settingsDisableCounter = ViewBindings.findChildViewById(rootView, id);
      if (settingsDisableCounter == null) {
        break missingId;
      }

      id = R.id.settingsDisableTagsMenu;
      SwitchCompat settingsDisableTagsMenu = ViewBindings.findChildViewById(rootView, id);
      if (settingsDisableTagsMenu == null) {
        break missingId;
      }

      id = R.id.settingsDisableTitle;
      SwitchCompat settingsDisableTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsDisableTitle == null) {
        break missingId;
      }

      id = R.id.settingsEnableDateInTitle;
      SwitchCompat settingsEnableDateInTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsEnableDateInTitle == null) {
        break missingId;
      }

      id = R.id.settingsSimulateCalc;
      SwitchCompat settingsSimulateCalc = ViewBindings.findChildViewById(rootView, id);
      if (settingsSimulateCalc == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all seventeen children exist.
      id = R.id.settingsSimulateHint;
      TextView settingsSimulateHint = ViewBindings.findChildViewById(rootView, id);
      if (settingsSimulateHint == null) {
        break missingId;
      }

      // This cast to ScrollView cannot fail here, because the same cast already succeeded for
      // settingScrollView.
      return new SettingDialogViewBinding((ScrollView) rootView, llFingerprint,
          settingDisableFingerprint, settingDisableLockscreen, settingManageTags,
          settingResetPassword, settingScrollView, settingSnapshotOnWrong,
          settingSpinnerFontStyle, settingSpinnerListStyle, settingSpinnerPasswordDelay,
          settingSpinnerTextSize, settingsChangeIconContainer, settingsDisableCounter,
          settingsDisableTagsMenu, settingsDisableTitle, settingsEnableDateInTitle,
          settingsSimulateCalc, settingsSimulateHint);
    }
    // For instance, if the layout lacks settingSpinnerTextSize, the checks before it pass, id
    // holds R.id.settingSpinnerTextSize, and the exception text ends with its package:type/entry
    // name; none of the later views are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
