/*
 * Wraps the activity_main layout and exposes typed references to its eight views, including a
 * SqueezeLoader from the app's modules package and a SpeedDialView. The inflate overloads funnel
 * into bind, which looks each child up by id in field order and throws if any is absent. mainView
 * is not looked up like the others: it is the layout root itself, so mainView and getRoot() return
 * the same object.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.leinardi.android.speeddial.SpeedDialView;

import zennetro.securenotepad.R;
import zennetro.securenotepad.modules.SqueezeLoader;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final SqueezeLoader backupProgress;

  @NonNull
  public final SpeedDialView mainFab;

  @NonNull
  public final RelativeLayout mainTagsContainer;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewTags;

  @NonNull
  public final ImageView tagMainSettings;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull SqueezeLoader backupProgress,
      @NonNull SpeedDialView mainFab, @NonNull RelativeLayout mainTagsContainer,
      @NonNull RelativeLayout mainView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewTags, @NonNull ImageView tagMainSettings) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.backupProgress = backupProgress;
    this.mainFab = mainFab;
    this.mainTagsContainer = mainTagsContainer;
    this.mainView = mainView;
    this.recyclerView = recyclerView;
    this.recyclerViewTags = recyclerViewTags;
    this.tagMainSettings = tagMainSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; attaching happens through addView below so
    // that bind always gets the layout's root. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The lookup order decides which id is reported when several views are missing:
    // adViewContainer is checked first and tagMainSettings last.
    missingId: {
      id = R.id.adViewContainer;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.backupProgress;
      SqueezeLoader backupProgress = ViewBindings.findChildViewById(rootView, id);
      if (backupProgress == null) {
        break missingId;
      }

      id = R.id.mainFab;
      SpeedDialView mainFab = ViewBindings.findChildViewById(rootView, id);
      if (mainFab == null) {
        break missingId;
      }

      id = R.id.mainTagsContainer;
      RelativeLayout mainTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainTagsContainer == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById does not match rootView itself. A root that is
      // not a RelativeLayout throws ClassCastException at this point, before the remaining
      // children are checked.
      RelativeLayout mainView = (RelativeLayout) rootView;

      // This id and recycler_view_tags use snake_case while the fields use camelCase; the R.id
      // name, not the field name, has to match the layout.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_tags;
      RecyclerView recyclerViewTags = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTags == null) {
        break missingId;
      }

      id = R.id.tagMainSettings;
      ImageView tagMainSettings = ViewBindings.findChildViewById(rootView, id);
      if (tagMainSettings == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, adViewContainer, backupProgress,
          mainFab, mainTagsContainer, mainView, recyclerView, recyclerViewTags, tagMainSettings);
    }
    // This line is reached only through a break, so id is the first missing view. For example, if
    // the loader is absent the message is "Missing required view with ID:
    // <package>:id/backupProgress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
