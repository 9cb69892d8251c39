/*
 * Holds typed references to the widget_configure layout: a FrameLayout root containing a
 * LinearLayout and a RecyclerView. inflate produces the root and passes it to bind, which resolves
 * widgetAmountReached and then widgetConfigRecycler by id. The binding is created only when both
 * are found. Otherwise a NullPointerException names the id that failed, which is the earlier one
 * when both are missing.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class WidgetConfigureBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final LinearLayout widgetAmountReached;

    @NonNull public final RecyclerView widgetConfigRecycler;

    private WidgetConfigureBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout widgetAmountReached,
            @NonNull RecyclerView widgetConfigRecycler) {
        this.rootView = rootView;
        this.widgetAmountReached = widgetAmountReached;
        this.widgetConfigRecycler = widgetConfigRecycler;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent with attachToRoot false yields layout params suited to
        // that parent without adding the view. When attachment is requested, it is done by the
        // explicit addView that follows, which needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_configure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetConfigureBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.widgetAmountReached;
            LinearLayout widgetAmountReached = ViewBindings.findChildViewById(rootView, id);
            if (widgetAmountReached == null) {
                break missingId;
            }

            id = R.id.widgetConfigRecycler;
            RecyclerView widgetConfigRecycler = ViewBindings.findChildViewById(rootView, id);
            if (widgetConfigRecycler == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout. Any other root type raises a
            // ClassCastException, but only after both lookups have succeeded.
            return new WidgetConfigureBinding((FrameLayout) rootView, widgetAmountReached,
                    widgetConfigRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
