/*
 * Holds typed references to the fifteen views of the activity_password layout. The inflate
 * overloads inflate the layout unattached, add it to a parent if asked, and hand the root to bind.
 * bind looks the children up by id one at a time and stops at the first missing one, throwing with
 * its resource name. Otherwise it passes all of them to the private constructor.
 * mainPasswordLayout is the root itself rather than a child, so it is the same object that
 * getRoot() returns.
 */
package zennetro.securenotepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zennetro.securenotepad.R;

public final class ActivityPasswordBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it with the narrower ConstraintLayout type instead of View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton hint;

  /**
   * Same object as rootView, taken in bind from the root rather than found among the children, so
   * it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout mainPasswordLayout;

  @NonNull
  public final ImageButton newPassDone;

  @NonNull
  public final LinearLayout passFirstTime;

  @NonNull
  public final RelativeLayout passMain;

  @NonNull
  public final EditText password;

  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final ImageView passwordFingerprint;

  @NonNull
  public final EditText passwordNew;

  @NonNull
  public final EditText passwordNew2;

  @NonNull
  public final Button passwordRecover;

  @NonNull
  public final TextView recPassTitle;

  @NonNull
  public final EditText secretAnswer;

  @NonNull
  public final EditText secretQuestion;

  @NonNull
  public final EditText secretWord;

  /**
   * Private; every argument comes from bind, which has already checked that each lookup returned a
   * view.
   */
  private ActivityPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton hint,
      @NonNull ConstraintLayout mainPasswordLayout, @NonNull ImageButton newPassDone,
      @NonNull LinearLayout passFirstTime, @NonNull RelativeLayout passMain,
      @NonNull EditText password, @NonNull LinearLayout passwordContainer,
      @NonNull ImageView passwordFingerprint, @NonNull EditText passwordNew,
      @NonNull EditText passwordNew2, @NonNull Button passwordRecover,
      @NonNull TextView recPassTitle, @NonNull EditText secretAnswer,
      @NonNull EditText secretQuestion, @NonNull EditText secretWord) {
    this.rootView = rootView;
    this.hint = hint;
    this.mainPasswordLayout = mainPasswordLayout;
    this.newPassDone = newPassDone;
    this.passFirstTime = passFirstTime;
    this.passMain = passMain;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.passwordFingerprint = passwordFingerprint;
    this.passwordNew = passwordNew;
    this.passwordNew2 = passwordNew2;
    this.passwordRecover = passwordRecover;
    this.recPassTitle = recPassTitle;
    this.secretAnswer = secretAnswer;
    this.secretQuestion = secretQuestion;
    this.secretWord = secretWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without container layout parameters; the
    // caller attaches it, for example as the activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout parameters here; attaching is done by addView so that bind
    // sees the layout's root.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break jumps past the return to the throw, keeping the id that failed. Example: if
    // password_new2 is absent, hint through password_new are found, the R.id.password_new2 check
    // breaks, and passwordRecover onward are never searched.
    missingId: {
      id = R.id.hint;
      ImageButton hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // Cast instead of looked up, since findChildViewById skips rootView. A root of another type
      // throws ClassCastException here, after hint has already been found.
      ConstraintLayout mainPasswordLayout = (ConstraintLayout) rootView;

      id = R.id.new_pass_done;
      ImageButton newPassDone = ViewBindings.findChildViewById(rootView, id);
      if (newPassDone == null) {
        break missingId;
      }

      id = R.id.pass_first_time;
      LinearLayout passFirstTime = ViewBindings.findChildViewById(rootView, id);
      if (passFirstTime == null) {
        break missingId;
      }

      id = R.id.pass_main;
      RelativeLayout passMain = ViewBindings.findChildViewById(rootView, id);
      if (passMain == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      LinearLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.passwordFingerprint;
      ImageView passwordFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (passwordFingerprint == null) {
        break missingId;
      }

      // Ids in this layout mix snake_case (new_pass_done, pass_first_time, password_new,
      // password_new2, secret_word) with camelCase. Each R.id name must match the layout exactly,
      // whatever the field is called.
      id = R.id.password_new;
      EditText passwordNew = ViewBindings.findChildViewById(rootView, id);
      if (passwordNew == null) {
        break missingId;
      }

      id = R.id.password_new2;
      EditText passwordNew2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordNew2 == null) {
        break missingId;
      }

      id = R.id.passwordRecover;
      Button passwordRecover = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecover == null) {
        break missingId;
      }

      id = R.id.recPassTitle;
      TextView recPassTitle = ViewBindings.findChildViewById(rootView, id);
      if (recPassTitle == null) {
        break missingId;
      }

      id = R.id.secretAnswer;
      EditText secretAnswer = ViewBindings.findChildViewById(rootView, id);
      if (secretAnswer == null) {
        break missingId;
      }

      id = R.id.secretQuestion;
      EditText secretQuestion = ViewBindings.findChildViewById(rootView, id);
      if (secretQuestion == null) {
        break missingId;
      }

      id = R.id.secret_word;
      EditText secretWord = ViewBindings.findChildViewById(rootView, id);
      if (secretWord == null) {
        break missingId;
      }

      return new ActivityPasswordBinding((ConstraintLayout) rootView, hint, mainPasswordLayout,
          newPassDone, passFirstTime, passMain, password, passwordContainer, passwordFingerprint,
          passwordNew, passwordNew2, passwordRecover, recPassTitle, secretAnswer, secretQuestion,
          secretWord);
    }
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // <package>:id/password_new2" in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
