// Stand-in for android.viewbinding.ViewBinding (the viewbinding 9.3.2 artifact, which is not
// served). The data-binding library 9.3.2's ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
