/*
 * Wraps the search_result_item layout: a FrameLayout root plus five required children, which are a
 * date, a title and a text TextView and two ImageViews. Both inflate overloads end in bind, which
 * checks the children by id in a fixed order and throws on the first one absent, naming its
 * resource. The root is exposed twice, through getRoot and as searchResultContainer, and both hold
 * the same object.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class SearchResultItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root itself, not from a child lookup.
   */
  @NonNull
  public final FrameLayout searchResultContainer;

  @NonNull
  public final TextView searchResultDate;

  @NonNull
  public final ImageView searchResultEmoji;

  @NonNull
  public final TextView searchResultText;

  @NonNull
  public final TextView searchResultTitle;

  @NonNull
  public final ImageView searchResultType;

  private SearchResultItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout searchResultContainer, @NonNull TextView searchResultDate,
      @NonNull ImageView searchResultEmoji, @NonNull TextView searchResultText,
      @NonNull TextView searchResultTitle, @NonNull ImageView searchResultType) {
    this.rootView = rootView;
    this.searchResultContainer = searchResultContainer;
    this.searchResultDate = searchResultDate;
    this.searchResultEmoji = searchResultEmoji;
    this.searchResultText = searchResultText;
    this.searchResultTitle = searchResultTitle;
    this.searchResultType = searchResultType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params are applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true, the parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root of another type fails with
      // ClassCastException before any missing child is reported.
      FrameLayout searchResultContainer = (FrameLayout) rootView;

      id = R.id.searchResultDate;
      TextView searchResultDate = ViewBindings.findChildViewById(rootView, id);
      if (searchResultDate == null) {
        break missingId;
      }

      id = R.id.searchResultEmoji;
      ImageView searchResultEmoji = ViewBindings.findChildViewById(rootView, id);
      if (searchResultEmoji == null) {
        break missingId;
      }

      id = R.id.searchResultText;
      TextView searchResultText = ViewBindings.findChildViewById(rootView, id);
      if (searchResultText == null) {
        break missingId;
      }

      id = R.id.searchResultTitle;
      TextView searchResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTitle == null) {
        break missingId;
      }

      id = R.id.searchResultType;
      ImageView searchResultType = ViewBindings.findChildViewById(rootView, id);
      if (searchResultType == null) {
        break missingId;
      }

      // The repeated cast yields the same object as searchResultContainer.
      return new SearchResultItemBinding((FrameLayout) rootView, searchResultContainer,
          searchResultDate, searchResultEmoji, searchResultText, searchResultTitle,
          searchResultType);
    }
    // For example, with the date and emoji present but no searchResultText, id is
    // R.id.searchResultText here, and its full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
