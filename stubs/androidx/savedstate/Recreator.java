// Stand-in for androidx.savedstate's Recreator (served only as an AAR): it waits for the owner's
// ON_CREATE and then stops observing.
package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class Recreator implements LifecycleEventObserver {
    /**
     * The owner is ignored here. Unlike the library's Recreator, nothing restored is read or
     * recreated on ON_CREATE.
     */
    public Recreator(LifecycleOwner owner) {
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        source.getLifecycle().removeObserver(this);
    }
}
