/* Stand-in for androidx.fragment's FragmentTransaction: the work done for real, on the main thread. */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentActivity activity;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        fragment.activity = activity;
        fragment.containerViewId = containerViewId;
        // Clears every child view of the container, where the library removes only the fragments
        // added to it.
        operations.add(() -> container(fragment).removeAllViews());
        return attach(fragment);
    }

    public FragmentTransaction detach(Fragment fragment) {
        operations.add(() -> container(fragment).removeView(fragment.view));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        operations.add(() -> {
            fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container(fragment), null);
            container(fragment).addView(fragment.view);
            fragment.onViewCreated(fragment.view, null);
            fragment.onResume();
        });
        return this;
    }

    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        // Ignored in this stub.
        return this;
    }

    public int commit() {
        new Handler(Looper.getMainLooper()).post(() -> operations.forEach(Runnable::run));
        return 0;
    }

    private ViewGroup container(Fragment fragment) {
        return activity.findViewById(fragment.containerViewId);
    }
}
