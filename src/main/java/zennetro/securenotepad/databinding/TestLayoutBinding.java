/*
 * Binds the test_layout view tree: a RelativeLayout root holding a NoteEditText named knife, two
 * TextViews for symbols and words, a counter layout, a RecyclerView, a nested scroll area and an
 * included section. The inflate methods create the tree and pass its root to bind. bind resolves
 * every child by id in a fixed order and returns a binding only when all of them are found. The
 * included section is wrapped by EditNoteBottomBinding.bind on the view found under editInclude.
 * Any missing view here ends the search with a NullPointerException naming its id.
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

public final class TestLayoutBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;

    /**
     * This field is a nested binding rather than a View, so the included section's inner views are
     * reached through this object's fields.
     */
    @NonNull public final EditNoteBottomBinding editInclude;

    /**
     * This refers to the same object as rootView, because bind takes it from the root directly
     * instead of searching for it.
     */
    @NonNull public final RelativeLayout editMainNoteContainer;

    @NonNull public final LinearLayout editNoteCounter;

    @NonNull public final RecyclerView editNoteRecycler;

    @NonNull public final TextView editNoteSymbols;

    @NonNull public final TextView editNoteWords;

    @NonNull public final LinearLayoutCompat editScrollContainer;

    @NonNull public final NestedScrollView editScrollView;

    @NonNull public final NoteEditText knife;

    private TestLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull EditNoteBottomBinding editInclude,
            @NonNull RelativeLayout editMainNoteContainer,
            @NonNull LinearLayout editNoteCounter,
            @NonNull RecyclerView editNoteRecycler,
            @NonNull TextView editNoteSymbols,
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
        this.editNoteWords = editNoteWords;
        this.editScrollContainer = editScrollContainer;
        this.editScrollView = editScrollView;
        this.knife = knife;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses the parent only for layout params. The root is added in the next step
        // when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.test_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.editInclude;
            // The lookup is typed as View because the included layout is wrapped by its own
            // binding right after it is found.
            View editInclude = ViewBindings.findChildViewById(rootView, id);
            if (editInclude == null) {
                break missingId;
            }
            // This call runs before the remaining lookups, so any exception it raises comes before
            // the checks on this layout's other views.
            EditNoteBottomBinding binding_editInclude = EditNoteBottomBinding.bind(editInclude);

            // findChildViewById searches only the root's children, so the view that is itself the
            // root is taken by casting rootView. A root of another type fails here with a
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

            return new TestLayoutBinding((RelativeLayout) rootView, binding_editInclude,
                    editMainNoteContainer, editNoteCounter, editNoteRecycler, editNoteSymbols,
                    editNoteWords, editScrollContainer, editScrollView, knife);
        }
        // This is reached only through a break, with id holding the lookup that returned null. For
        // instance, if editNoteCounter is missing, the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
