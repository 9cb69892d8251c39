/*
 * Binds the activity_remove_ads layout, rooted in a ScrollView, to fourteen typed view references,
 * among them a ConstraintLayout Guideline and a RecyclerView. Both inflate overloads inflate the
 * layout without attaching it, add the root to a parent if asked, and pass it to bind. bind checks
 * the children in field order and either returns a fully populated instance or throws with the
 * first missing id. No public field refers to the root, which is reachable only through getRoot().
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityRemoveAdsBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it as a ScrollView rather than a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A Guideline is a View, so bind finds it by id like any other child.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Declared as LinearLayout despite its name, so only LinearLayout and View methods are available
   * on it.
   */
  @NonNull
  public final LinearLayout imageView4;

  @NonNull
  public final LinearLayout noAdsAnnualCont;

  @NonNull
  public final TextView noAdsAnnualNext;

  @NonNull
  public final TextView noAdsAnnualPrice;

  @NonNull
  public final ImageButton noAdsClose;

  @NonNull
  public final LinearLayout noAdsMonthlyContainer;

  @NonNull
  public final TextView noAdsMonthlyPrice;

  @NonNull
  public final TextView noAdsRestorePrev;

  @NonNull
  public final RecyclerView raRecycler;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * Private; only bind calls it, after every lookup has returned a non-null view.
   */
  private ActivityRemoveAdsBinding(@NonNull ScrollView rootView, @NonNull Guideline guideline,
      @NonNull LinearLayout imageView4, @NonNull LinearLayout noAdsAnnualCont,
      @NonNull TextView noAdsAnnualNext, @NonNull TextView noAdsAnnualPrice,
      @NonNull ImageButton noAdsClose, @NonNull LinearLayout noAdsMonthlyContainer,
      @NonNull TextView noAdsMonthlyPrice, @NonNull TextView noAdsRestorePrev,
      @NonNull RecyclerView raRecycler, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageView4 = imageView4;
    this.noAdsAnnualCont = noAdsAnnualCont;
    this.noAdsAnnualNext = noAdsAnnualNext;
    this.noAdsAnnualPrice = noAdsAnnualPrice;
    this.noAdsClose = noAdsClose;
    this.noAdsMonthlyContainer = noAdsMonthlyContainer;
    this.noAdsMonthlyPrice = noAdsMonthlyPrice;
    this.noAdsRestorePrev = noAdsRestorePrev;
    this.raRecycler = raRecycler;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout parameters
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; addView below does that, so bind always receives the
    // ScrollView root. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_remove_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveAdsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Any break exits to the throw with id naming the view just searched. Example: if only
    // textView6 is missing, all thirteen earlier lookups succeed and the last check breaks with id
    // = R.id.textView6.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView4;
      LinearLayout imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.noAdsAnnualCont;
      LinearLayout noAdsAnnualCont = ViewBindings.findChildViewById(rootView, id);
      if (noAdsAnnualCont == null) {
        break missingId;
      }

      id = R.id.noAdsAnnualNext;
      TextView noAdsAnnualNext = ViewBindings.findChildViewById(rootView, id);
      if (noAdsAnnualNext == null) {
        break missingId;
      }

      id = R.id.noAdsAnnualPrice;
      TextView noAdsAnnualPrice = ViewBindings.findChildViewById(rootView, id);
      if (noAdsAnnualPrice == null) {
        break missingId;
      }

      id = R.id.noAdsClose;
      ImageButton noAdsClose = ViewBindings.findChildViewById(rootView, id);
      if (noAdsClose == null) {
        break missingId;
      }

      id = R.id.noAdsMonthlyContainer;
      LinearLayout noAdsMonthlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (noAdsMonthlyContainer == null) {
        break missingId;
      }

      id = R.id.noAdsMonthlyPrice;
      TextView noAdsMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (noAdsMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.noAdsRestorePrev;
      TextView noAdsRestorePrev = ViewBindings.findChildViewById(rootView, id);
      if (noAdsRestorePrev == null) {
        break missingId;
      }

      id = R.id.raRecycler;
      RecyclerView raRecycler = ViewBindings.findChildViewById(rootView, id);
      if (raRecycler == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found; a root that is not a ScrollView
      // throws ClassCastException instead of returning.
      return new ActivityRemoveAdsBinding((ScrollView) rootView, guideline, imageView4,
          noAdsAnnualCont, noAdsAnnualNext, noAdsAnnualPrice, noAdsClose, noAdsMonthlyContainer,
          noAdsMonthlyPrice, noAdsRestorePrev, raRecycler, textView3, textView4, textView5,
          textView6);
    }
    // The thrown message holds the package:type/entry name, e.g. "Missing required view with ID:
    // <package>:id/textView6" in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
