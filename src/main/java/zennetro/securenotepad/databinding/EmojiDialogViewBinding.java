/*
 * Binds the emoji picker dialog layout: a LinearLayout root holding eleven ImageView children,
 * with one field per emoji id. inflate always creates the root unattached, adds it to the parent
 * by hand when asked, and then calls bind. bind resolves the eleven ids in a fixed order. The
 * first id that cannot be found stops the lookup and is named in a NullPointerException, so any
 * binding returned to a caller has all eleven views set.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class EmojiDialogViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This class sets no image or listener on any of the eleven views; it only stores the
     * references that bind found.
     */
    @NonNull
    public final ImageView emojiAngry;

    @NonNull
    public final ImageView emojiBad;

    @NonNull
    public final ImageView emojiCry;

    @NonNull
    public final ImageView emojiFine;

    @NonNull
    public final ImageView emojiGlasses;

    @NonNull
    public final ImageView emojiGood;

    @NonNull
    public final ImageView emojiHappy;

    @NonNull
    public final ImageView emojiLove;

    @NonNull
    public final ImageView emojiSad;

    @NonNull
    public final ImageView emojiTongue;

    @NonNull
    public final ImageView emojiWow;

    private EmojiDialogViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView emojiAngry,
                                   @NonNull ImageView emojiBad, @NonNull ImageView emojiCry,
                                   @NonNull ImageView emojiFine, @NonNull ImageView emojiGlasses,
                                   @NonNull ImageView emojiGood, @NonNull ImageView emojiHappy,
                                   @NonNull ImageView emojiLove, @NonNull ImageView emojiSad,
                                   @NonNull ImageView emojiTongue, @NonNull ImageView emojiWow) {
        this.rootView = rootView;
        this.emojiAngry = emojiAngry;
        this.emojiBad = emojiBad;
        this.emojiCry = emojiCry;
        this.emojiFine = emojiFine;
        this.emojiGlasses = emojiGlasses;
        this.emojiGood = emojiGood;
        this.emojiHappy = emojiHappy;
        this.emojiLove = emojiLove;
        this.emojiSad = emojiSad;
        this.emojiTongue = emojiTongue;
        this.emojiWow = emojiWow;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmojiDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a parent and the caller must
        // add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmojiDialogViewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself, which keeps the view handed to bind the
        // same whether or not attachToParent is true.
        View root = inflater.inflate(R.layout.emoji_dialog_view, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmojiDialogViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            // Lookup order decides which id is named when several are missing: if emojiCry and
            // emojiWow are both absent, lookups stop at emojiCry and only it is reported.
            id = R.id.emojiAngry;
            ImageView emojiAngry = ViewBindings.findChildViewById(rootView, id);
            if (emojiAngry == null) {
                break missingId;
            }

            id = R.id.emojiBad;
            ImageView emojiBad = ViewBindings.findChildViewById(rootView, id);
            if (emojiBad == null) {
                break missingId;
            }

            id = R.id.emojiCry;
            ImageView emojiCry = ViewBindings.findChildViewById(rootView, id);
            if (emojiCry == null) {
                break missingId;
            }

            id = R.id.emojiFine;
            ImageView emojiFine = ViewBindings.findChildViewById(rootView, id);
            if (emojiFine == null) {
                break missingId;
            }

            id = R.id.emojiGlasses;
            ImageView emojiGlasses = ViewBindings.findChildViewById(rootView, id);
            if (emojiGlasses == null) {
                break missingId;
            }

            id = R.id.emojiGood;
            ImageView emojiGood = ViewBindings.findChildViewById(rootView, id);
            if (emojiGood == null) {
                break missingId;
            }

            id = R.id.emojiHappy;
            ImageView emojiHappy = ViewBindings.findChildViewById(rootView, id);
            if (emojiHappy == null) {
                break missingId;
            }

            id = R.id.emojiLove;
            ImageView emojiLove = ViewBindings.findChildViewById(rootView, id);
            if (emojiLove == null) {
                break missingId;
            }

            id = R.id.emojiSad;
            ImageView emojiSad = ViewBindings.findChildViewById(rootView, id);
            if (emojiSad == null) {
                break missingId;
            }

            id = R.id.emojiTongue;
            ImageView emojiTongue = ViewBindings.findChildViewById(rootView, id);
            if (emojiTongue == null) {
                break missingId;
            }

            id = R.id.emojiWow;
            ImageView emojiWow = ViewBindings.findChildViewById(rootView, id);
            if (emojiWow == null) {
                break missingId;
            }

            // The root cast runs only after every child was found, and it throws
            // ClassCastException if the layout root is not a LinearLayout.
            return new EmojiDialogViewBinding((LinearLayout) rootView, emojiAngry, emojiBad,
                    emojiCry, emojiFine, emojiGlasses, emojiGood, emojiHappy, emojiLove, emojiSad,
                    emojiTongue, emojiWow);
        }
        // getResourceName gives a readable name of the form package:id/emojiCry, so the message
        // identifies the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
