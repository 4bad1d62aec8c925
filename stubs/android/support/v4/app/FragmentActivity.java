// Stand-in for the support library's FragmentActivity: a framework Activity whose support
// FragmentManager wraps the framework's own.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // Gives a new wrapper on every call, where the support library returns one manager.
        return new FragmentManager(getFragmentManager());
    }
}
