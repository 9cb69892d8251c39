/*
 * Binds the voice playback screen: two TextViews, an AppCompatSeekBar, two ImageViews and the
 * app's VisualizerView under a ConstraintLayout root. An instance comes from inflate, which
 * inflates the layout detached and optionally attaches it, or from bind on an existing view. bind
 * checks the six children in field order and throws a NullPointerException carrying the resource
 * name of the first missing id, so each public field of a returned instance is non-null.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.modules.voice.visualizer.VisualizerView;

public final class ActivityVoicePlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView playClose;

  @NonNull
  public final TextView playDelete;

  /**
   * This is the AppCompatSeekBar, not the platform SeekBar; the view under playSeekbar must be an
   * instance of it for the typed local in bind.
   */
  @NonNull
  public final AppCompatSeekBar playSeekbar;

  @NonNull
  public final ImageView playShare;

  @NonNull
  public final ImageView playStartStop;

  /**
   * Declared with the app's VisualizerView type, so the layout must use that class, or a subclass,
   * at playVisualizer.
   */
  @NonNull
  public final VisualizerView playVisualizer;

  private ActivityVoicePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView playClose, @NonNull TextView playDelete,
      @NonNull AppCompatSeekBar playSeekbar, @NonNull ImageView playShare,
      @NonNull ImageView playStartStop, @NonNull VisualizerView playVisualizer) {
    this.rootView = rootView;
    this.playClose = playClose;
    this.playDelete = playDelete;
    this.playSeekbar = playSeekbar;
    this.playShare = playShare;
    this.playStartStop = playStartStop;
    this.playVisualizer = playVisualizer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoicePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoicePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot stays false, so the root is added
    // no more than once, by the addView below.
    View root = inflater.inflate(R.layout.activity_voice_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoicePlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if playShare is absent while playClose, playDelete and playSeekbar are found,
    // id holds R.id.playShare at the break and the message names playShare.
    missingId: {
      id = R.id.playClose;
      TextView playClose = ViewBindings.findChildViewById(rootView, id);
      if (playClose == null) {
        break missingId;
      }

      id = R.id.playDelete;
      TextView playDelete = ViewBindings.findChildViewById(rootView, id);
      if (playDelete == null) {
        break missingId;
      }

      id = R.id.playSeekbar;
      AppCompatSeekBar playSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekbar == null) {
        break missingId;
      }

      id = R.id.playShare;
      ImageView playShare = ViewBindings.findChildViewById(rootView, id);
      if (playShare == null) {
        break missingId;
      }

      id = R.id.playStartStop;
      ImageView playStartStop = ViewBindings.findChildViewById(rootView, id);
      if (playStartStop == null) {
        break missingId;
      }

      id = R.id.playVisualizer;
      VisualizerView playVisualizer = ViewBindings.findChildViewById(rootView, id);
      if (playVisualizer == null) {
        break missingId;
      }

      return new ActivityVoicePlayBinding((ConstraintLayout) rootView, playClose, playDelete,
          playSeekbar, playShare, playStartStop, playVisualizer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
