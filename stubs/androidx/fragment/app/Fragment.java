/* Stand-in for androidx.fragment's Fragment. */
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    int containerViewId;
    View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public Context getContext() {
        return activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Throws until replace sets activity, whereas the library returns null for a fragment not yet
     * added.
     */
    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
