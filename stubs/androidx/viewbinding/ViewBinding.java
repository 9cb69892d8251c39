// Stand-in for androidx.databinding:viewbinding (no registry here serves it): the interface that
// the project's pre-generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
