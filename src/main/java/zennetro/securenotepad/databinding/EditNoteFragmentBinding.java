/*
 * Binds the note editor screen, whose RelativeLayout root holds the text editor, a recycler,
 * counter and tag text views, scroll containers, and the bottom toolbar as a nested
 * EditNoteBottomBinding. bind resolves the included toolbar first and hands it to
 * EditNoteBottomBinding.bind. It then looks up the remaining children in order and throws with the
 * name of the first missing id. editMainNoteContainer and the private root are the same object.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;
import zennetro.securenotepad.notes.plainnote.editview.NoteEditText;

public final class EditNoteFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This field holds a full child binding rather than a raw view, so toolbar buttons are reached
     * as editInclude.bold and so on, and its getRoot() is the included scroll view.
     */
    @NonNull
    public final EditNoteBottomBinding editInclude;

    /**
     * Same object as rootView: bind casts the root instead of searching for it.
     */
    @NonNull
    public final RelativeLayout editMainNoteContainer;

    @NonNull
    public final LinearLayout editNoteCounter;

    @NonNull
    public final RecyclerView editNoteRecycler;

    @NonNull
    public final TextView editNoteSymbols;

    @NonNull
    public final TextView editNoteTag;

    @NonNull
    public final TextView editNoteWords;

    @NonNull
    public final LinearLayoutCompat editScrollContainer;

    @NonNull
    public final NestedScrollView editScrollView;

    /**
     * Typed as the app's NoteEditText, so a view with this id of another class makes the
     * assignment in bind throw ClassCastException.
     */
    @NonNull
    public final NoteEditText knife;

    private EditNoteFragmentBinding(@NonNull RelativeLayout rootView,
                                    @NonNull EditNoteBottomBinding editInclude,
                                    @NonNull RelativeLayout editMainNoteContainer,
                                    @NonNull LinearLayout editNoteCounter,
                                    @NonNull RecyclerView editNoteRecycler,
                                    @NonNull TextView editNoteSymbols, @NonNull TextView editNoteTag,
                                    @NonNull TextView editNoteWords,
                                    @NonNull LinearLayoutCompat editScrollContainer,
                                    @NonNull NestedScrollView editScrollView,
                                    @NonNull NoteEditText knife) {
        this.rootView = rootView;
        this.editInclude = editInclude;
        this.editMainNoteContainer = editMainNoteContainer;
        this.editNoteCounter = editNoteCounter;
        this.editNoteRecycler = editNoteRecycler;
        this.editNoteSymbols = editNoteSymbols;
        this.editNoteTag = editNoteTag;
        this.editNoteWords = editNoteWords;
        this.editScrollContainer = editScrollContainer;
        this.editScrollView = editScrollView;
        this.knife = knife;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditNoteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditNoteFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params; attaching, when asked, happens through addView,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.edit_note_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditNoteFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            id = R.id.editInclude;
            // The include is looked up as a plain View, because its typing is left to
            // EditNoteBottomBinding.bind, whose cast requires it to be a HorizontalScrollView.
            View editInclude = ViewBindings.findChildViewById(rootView, id);
            if (editInclude == null) {
                break missingId;
            }
            // The nested bind throws its own NullPointerException naming the toolbar's missing
            // child before any later lookup here runs. A broken toolbar is therefore reported even
            // if this layout also lacks editNoteCounter.
            EditNoteBottomBinding binding_editInclude = EditNoteBottomBinding.bind(editInclude);

            // This is a cast, not a lookup: a root that is not a RelativeLayout fails here with
            // ClassCastException.
            RelativeLayout editMainNoteContainer = (RelativeLayout) rootView;

            id = R.id.editNoteCounter;
            LinearLayout editNoteCounter = ViewBindings.findChildViewById(rootView, id);
            if (editNoteCounter == null) {
                break missingId;
            }

            id = R.id.editNoteRecycler;
            RecyclerView editNoteRecycler = ViewBindings.findChildViewById(rootView, id);
            if (editNoteRecycler == null) {
                break missingId;
            }

            id = R.id.editNoteSymbols;
            TextView editNoteSymbols = ViewBindings.findChildViewById(rootView, id);
            if (editNoteSymbols == null) {
                break missingId;
            }

            id = R.id.editNoteTag;
            TextView editNoteTag = ViewBindings.findChildViewById(rootView, id);
            if (editNoteTag == null) {
                break missingId;
            }

            id = R.id.editNoteWords;
            TextView editNoteWords = ViewBindings.findChildViewById(rootView, id);
            if (editNoteWords == null) {
                break missingId;
            }

            id = R.id.editScrollContainer;
            LinearLayoutCompat editScrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (editScrollContainer == null) {
                break missingId;
            }

            id = R.id.editScrollView;
            NestedScrollView editScrollView = ViewBindings.findChildViewById(rootView, id);
            if (editScrollView == null) {
                break missingId;
            }

            id = R.id.knife;
            NoteEditText knife = ViewBindings.findChildViewById(rootView, id);
            if (knife == null) {
                break missingId;
            }

            // Reached only after the include and all eight other child lookups succeeded.
            return new EditNoteFragmentBinding((RelativeLayout) rootView, binding_editInclude,
                    editMainNoteContainer, editNoteCounter, editNoteRecycler, editNoteSymbols,
                    editNoteTag, editNoteWords, editScrollContainer, editScrollView, knife);
        }
        // id still holds the last id tried here, and it never names one of the toolbar's inner
        // ids, since the nested bind reports those itself.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
