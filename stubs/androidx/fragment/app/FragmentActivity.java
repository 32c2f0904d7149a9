/* Stand-in for androidx.fragment's FragmentActivity. */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    /**
     * A new manager on every call, where the library returns the activity's one manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(this);
    }
}
