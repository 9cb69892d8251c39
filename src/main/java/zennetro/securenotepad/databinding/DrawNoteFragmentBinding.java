package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.categories.view.TagChipView;
import zennetro.securenotepad.notes.draw.drawview.DrawView;
import zennetro.securenotepad.notes.draw.drawview.RoundedLinearLayout;

/**
 * A ViewBinding class for the DrawNoteFragment.
 * Contains various UI elements, including buttons, views, and layouts.
 * Each field represents a specific UI element in the layout.
 */
public final class DrawNoteFragmentBinding implements ViewBinding {

    /**
     * The root layout of the fragment.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * UI element for the color type selection.
     */
    @NonNull
    public final ImageButton colorType;

    /**
     * Background view for the drawing canvas.
     */
    @NonNull
    public final View drawBackground;

    /**
     * Rounded container at the bottom of the drawing screen.
     */
    @NonNull
    public final RoundedLinearLayout drawBottomContainer;

    /**
     * Frame layout for containing the drawing area.
     */
    @NonNull
    public final FrameLayout drawContainer;

    /**
     * The main container for the drawing fragment.
     */
    @NonNull
    public final ConstraintLayout drawCreateMainContainer;

    /**
     * The drawing view for drawing operations.
     */
    @NonNull
    public final DrawView drawingView;

    /**
     * TagChipView used for editing the note's tag.
     */
    @NonNull
    public final TagChipView editNoteTag;

    /**
     * Button for erasing drawn elements.
     */
    @NonNull
    public final ImageButton eraser;

    /**
     * Button for selecting the drawing marker type.
     */
    @NonNull
    public final ImageButton markerType;

    /**
     * Button for selecting the pen type.
     */
    @NonNull
    public final ImageButton penType;

    /**
     * Progress bar for showing loading states.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Button for undoing last actions.
     */
    @NonNull
    public final ImageButton undo;

    /**
     * Only bind creates instances. rootView and drawCreateMainContainer receive the same object,
     * so both refer to the layout root.
     */
    private DrawNoteFragmentBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ImageButton colorType,
                                    @NonNull View drawBackground,
                                    @NonNull RoundedLinearLayout drawBottomContainer,
                                    @NonNull FrameLayout drawContainer,
                                    @NonNull ConstraintLayout drawCreateMainContainer,
                                    @NonNull DrawView drawingView,
                                    @NonNull TagChipView editNoteTag,
                                    @NonNull ImageButton eraser,
                                    @NonNull ImageButton markerType,
                                    @NonNull ImageButton penType,
                                    @NonNull ProgressBar progressBar,
                                    @NonNull ImageButton undo) {
        this.rootView = rootView;
        this.colorType = colorType;
        this.drawBackground = drawBackground;
        this.drawBottomContainer = drawBottomContainer;
        this.drawContainer = drawContainer;
        this.drawCreateMainContainer = drawCreateMainContainer;
        this.drawingView = drawingView;
        this.editNoteTag = editNoteTag;
        this.eraser = eraser;
        this.markerType = markerType;
        this.penType = penType;
        this.progressBar = progressBar;
        this.undo = undo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static DrawNoteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawNoteFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which bind
        // needs to cast and search. Attaching is done separately below.
        View root = inflater.inflate(R.layout.draw_note_fragment, parent, false);
        // If attachToParent is true and parent is null, this fails with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws ClassCastException if rootView is not a ConstraintLayout, because the root itself
     * serves as drawCreateMainContainer.
     */
    @NonNull
    public static DrawNoteFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID of the most recent lookup, so after a break it names the first view that
        // was not found.
        int id;
        // The required views are looked up in this order. The first null skips the rest and falls
        // through to the throw below, so a binding with a null field is never returned.
        missingId: {
            id = R.id.colorType;
            ImageButton colorType = ViewBindings.findChildViewById(rootView, id);
            if (colorType == null) break missingId;

            id = R.id.drawBackground;
            View drawBackground = ViewBindings.findChildViewById(rootView, id);
            if (drawBackground == null) break missingId;

            id = R.id.drawBottomContainer;
            RoundedLinearLayout drawBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawBottomContainer == null) break missingId;

            id = R.id.drawContainer;
            FrameLayout drawContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawContainer == null) break missingId;

            // The main container is the root view itself
            ConstraintLayout drawCreateMainContainer = (ConstraintLayout) rootView;

            id = R.id.drawingView;
            DrawView drawingView = ViewBindings.findChildViewById(rootView, id);
            if (drawingView == null) break missingId;

            id = R.id.editNoteTag;
            TagChipView editNoteTag = ViewBindings.findChildViewById(rootView, id);
            if (editNoteTag == null) break missingId;

            id = R.id.eraser;
            ImageButton eraser = ViewBindings.findChildViewById(rootView, id);
            if (eraser == null) break missingId;

            id = R.id.markerType;
            ImageButton markerType = ViewBindings.findChildViewById(rootView, id);
            if (markerType == null) break missingId;

            id = R.id.penType;
            ImageButton penType = ViewBindings.findChildViewById(rootView, id);
            if (penType == null) break missingId;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;

            id = R.id.undo;
            ImageButton undo = ViewBindings.findChildViewById(rootView, id);
            if (undo == null) break missingId;

            return new DrawNoteFragmentBinding(drawCreateMainContainer, colorType, drawBackground,
                    drawBottomContainer, drawContainer, drawCreateMainContainer, drawingView,
                    editNoteTag, eraser, markerType, penType, progressBar, undo);
        }
        // The message carries the full resource name. For example, it reads "Missing required view
        // with ID: zennetro.securenotepad:id/undo" when only undo is absent.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
