/*
 * Holds typed references to the note editor's bottom toolbar views, which are found once when the
 * layout is inflated or an existing view is bound. Both inflate overloads end in bind. bind looks
 * up every required child by id in a fixed order, and it either builds the binding or throws,
 * naming the first id it could not find. The root is a horizontal scroll view, and the tools field
 * is that same root object, not a separate child. Callers read the final public fields after
 * construction, and nothing in this class changes them.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.notes.draw.drawview.RoundedLinearLayout;

/**
 * Instances come only from bind because the constructor is private, so a caller cannot hold a
 * binding with a field that was never looked up.
 */
public final class EditNoteBottomBinding implements ViewBinding {
    @NonNull
    private final HorizontalScrollView rootView;

    @NonNull
    public final ImageButton backgroundColor;

    @NonNull
    public final ImageButton bold;

    @NonNull
    public final ImageButton color;

    @NonNull
    public final ImageButton emoji;

    @NonNull
    public final ImageButton image;

    @NonNull
    public final ImageButton italic;

    @NonNull
    public final ImageButton location;

    @NonNull
    public final ImageButton notePassword;

    @NonNull
    public final ImageButton noteTag;

    @NonNull
    public final ImageButton notify;

    /**
     * This field alone has an app-defined type. findChildViewById's result is assigned to
     * RoundedLinearLayout, so a view with this id of another class makes that assignment in bind
     * throw ClassCastException.
     */
    @NonNull
    public final RoundedLinearLayout plainNoteBottomItemsContainer;

    @NonNull
    public final ImageButton quote;

    @NonNull
    public final ImageButton redo;

    @NonNull
    public final ImageButton strikethrough;

    @NonNull
    public final ImageButton subscript;

    @NonNull
    public final ImageButton superscript;

    /**
     * This is the same object as rootView: bind casts the root itself instead of searching for a
     * child with this id.
     */
    @NonNull
    public final HorizontalScrollView tools;

    @NonNull
    public final ImageButton underline;

    @NonNull
    public final ImageButton undo;

    @NonNull
    public final ImageButton voice;

    /**
     * Receives views that bind has already checked for null, and only stores them without any
     * lookups of its own.
     */
    private EditNoteBottomBinding(@NonNull HorizontalScrollView rootView,
                                  @NonNull ImageButton backgroundColor, @NonNull ImageButton bold,
                                  @NonNull ImageButton color, @NonNull ImageButton emoji,
                                  @NonNull ImageButton image, @NonNull ImageButton italic,
                                  @NonNull ImageButton location, @NonNull ImageButton notePassword,
                                  @NonNull ImageButton noteTag, @NonNull ImageButton notify,
                                  @NonNull RoundedLinearLayout plainNoteBottomItemsContainer,
                                  @NonNull ImageButton quote, @NonNull ImageButton redo,
                                  @NonNull ImageButton strikethrough, @NonNull ImageButton subscript,
                                  @NonNull ImageButton superscript,
                                  @NonNull HorizontalScrollView tools,
                                  @NonNull ImageButton underline, @NonNull ImageButton undo,
                                  @NonNull ImageButton voice) {
        this.rootView = rootView;
        this.backgroundColor = backgroundColor;
        this.bold = bold;
        this.color = color;
        this.emoji = emoji;
        this.image = image;
        this.italic = italic;
        this.location = location;
        this.notePassword = notePassword;
        this.noteTag = noteTag;
        this.notify = notify;
        this.plainNoteBottomItemsContainer = plainNoteBottomItemsContainer;
        this.quote = quote;
        this.redo = redo;
        this.strikethrough = strikethrough;
        this.subscript = subscript;
        this.superscript = superscript;
        this.tools = tools;
        this.underline = underline;
        this.undo = undo;
        this.voice = voice;
    }

    @NonNull
    @Override
    public HorizontalScrollView getRoot() {
        // The caller must add this view to a hierarchy unless inflate was asked to attach it.
        return rootView;
    }

    @NonNull
    public static EditNoteBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is neither attached nor given layout params from a parent,
        // and the caller must add getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditNoteBottomBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and passing parent still lets it build layout
        // params for the root. Attaching is done by hand below, so bind receives the same root
        // view whichever way it is called.
        View root = inflater.inflate(R.layout.edit_note_bottom, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditNoteBottomBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        // id is reassigned before each lookup, so after a break it still holds the id that
        // returned null. For example, if bold and color are both absent, the lookups stop at bold
        // and only bold is reported.
        missingId: {
            id = R.id.backgroundColor;
            ImageButton backgroundColor = ViewBindings.findChildViewById(rootView, id);
            if (backgroundColor == null) {
                break missingId;
            }

            id = R.id.bold;
            ImageButton bold = ViewBindings.findChildViewById(rootView, id);
            if (bold == null) {
                break missingId;
            }

            id = R.id.color;
            ImageButton color = ViewBindings.findChildViewById(rootView, id);
            if (color == null) {
                break missingId;
            }

            id = R.id.emoji;
            ImageButton emoji = ViewBindings.findChildViewById(rootView, id);
            if (emoji == null) {
                break missingId;
            }

            id = R.id.image;
            ImageButton image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.italic;
            ImageButton italic = ViewBindings.findChildViewById(rootView, id);
            if (italic == null) {
                break missingId;
            }

            id = R.id.location;
            ImageButton location = ViewBindings.findChildViewById(rootView, id);
            if (location == null) {
                break missingId;
            }

            id = R.id.notePassword;
            ImageButton notePassword = ViewBindings.findChildViewById(rootView, id);
            if (notePassword == null) {
                break missingId;
            }

            id = R.id.noteTag;
            ImageButton noteTag = ViewBindings.findChildViewById(rootView, id);
            if (noteTag == null) {
                break missingId;
            }

            id = R.id.notify;
            ImageButton notify = ViewBindings.findChildViewById(rootView, id);
            if (notify == null) {
                break missingId;
            }

            id = R.id.plainNoteBottomItemsContainer;
            RoundedLinearLayout plainNoteBottomItemsContainer = ViewBindings.findChildViewById(rootView, id);
            if (plainNoteBottomItemsContainer == null) {
                break missingId;
            }

            id = R.id.quote;
            ImageButton quote = ViewBindings.findChildViewById(rootView, id);
            if (quote == null) {
                break missingId;
            }

            id = R.id.redo;
            ImageButton redo = ViewBindings.findChildViewById(rootView, id);
            if (redo == null) {
                break missingId;
            }

            id = R.id.strikethrough;
            ImageButton strikethrough = ViewBindings.findChildViewById(rootView, id);
            if (strikethrough == null) {
                break missingId;
            }

            id = R.id.subscript;
            ImageButton subscript = ViewBindings.findChildViewById(rootView, id);
            if (subscript == null) {
                break missingId;
            }

            id = R.id.superscript;
            ImageButton superscript = ViewBindings.findChildViewById(rootView, id);
            if (superscript == null) {
                break missingId;
            }

            // tools gets no lookup, because the root is cast directly; a root that is not a
            // HorizontalScrollView throws ClassCastException here.
            HorizontalScrollView tools = (HorizontalScrollView) rootView;

            id = R.id.underline;
            ImageButton underline = ViewBindings.findChildViewById(rootView, id);
            if (underline == null) {
                break missingId;
            }

            id = R.id.undo;
            ImageButton undo = ViewBindings.findChildViewById(rootView, id);
            if (undo == null) {
                break missingId;
            }

            id = R.id.voice;
            ImageButton voice = ViewBindings.findChildViewById(rootView, id);
            if (voice == null) {
                break missingId;
            }

            // Reached only when all nineteen child lookups succeeded. rootView is cast again for
            // the private root field, which is therefore the same object as tools.
            return new EditNoteBottomBinding((HorizontalScrollView) rootView, backgroundColor, bold,
                    color, emoji, image, italic, location, notePassword, noteTag, notify,
                    plainNoteBottomItemsContainer, quote, redo, strikethrough, subscript,
                    superscript, tools, underline, undo, voice);
        }
        // getResourceName turns the numeric id into a readable string of the form package:id/bold,
        // so the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means a caller never receives a binding with an
        // unset field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
