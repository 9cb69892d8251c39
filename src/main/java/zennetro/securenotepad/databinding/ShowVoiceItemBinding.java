/*
 * Gives typed access to the show_voice_item layout: a FrameLayout root containing one
 * VoiceVisualizerView. Both inflate overloads end in bind, and bind can also wrap a view that was
 * inflated elsewhere. bind fails with a NullPointerException naming showTopVoice when the
 * visualizer is not found under the root, so a returned binding always holds both views.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.modules.voice.visualizer.VoiceVisualizerView;

public final class ShowVoiceItemBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    @NonNull public final VoiceVisualizerView showTopVoice;

    private ShowVoiceItemBinding(@NonNull FrameLayout rootView,
            @NonNull VoiceVisualizerView showTopVoice) {
        this.rootView = rootView;
        this.showTopVoice = showTopVoice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowVoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowVoiceItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The root is added separately when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.show_voice_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowVoiceItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.showTopVoice;
            // findChildViewById searches the root's children, not the root itself, so the
            // visualizer must sit below the FrameLayout.
            VoiceVisualizerView showTopVoice = ViewBindings.findChildViewById(rootView, id);
            if (showTopVoice == null) {
                break missingId;
            }

            return new ShowVoiceItemBinding((FrameLayout) rootView, showTopVoice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
