// Stand-in for AndroidX ViewBinding (androidx.viewbinding): a generated binding of a layout to its views.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
