/*
 * Wraps the show_top_location layout, whose single view is a MapView that serves as both the root
 * and the topMap field. inflate creates the view and passes it to bind, which only checks for null
 * and casts, with no lookup by id.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

import zennetro.securenotepad.R;

public final class ShowTopLocationBinding implements ViewBinding {
    @NonNull private final MapView rootView;

    @NonNull public final MapView topMap;

    private ShowTopLocationBinding(@NonNull MapView rootView, @NonNull MapView topMap) {
        this.rootView = rootView;
        this.topMap = topMap;
    }

    @Override
    @NonNull
    public MapView getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowTopLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowTopLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.show_top_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowTopLocationBinding bind(@NonNull View rootView) {
        // The explicit null check runs despite the @NonNull annotation, since annotations do not
        // stop a Java caller from passing null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a MapView throws ClassCastException here.
        MapView topMap = (MapView) rootView;

        return new ShowTopLocationBinding(topMap, topMap);
    }
}
