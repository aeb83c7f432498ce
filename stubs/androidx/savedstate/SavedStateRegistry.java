// Stand-in for androidx.savedstate's registry (served only as an AAR): attach once, restore once
// after attach, and save back what was restored.
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class SavedStateRegistry {
    private static final String SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
    private boolean attached;
    private boolean restored;
    private Bundle restoredState;

    /**
     * The lifecycle is ignored here, unlike the library, which observes it.
     */
    public void performAttach(Lifecycle lifecycle) {
        if (attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        attached = true;
    }

    public void performRestore(Bundle savedState) {
        if (!attached) {
            throw new IllegalStateException("You must call performAttach() before calling performRestore(Bundle).");
        }
        if (restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        restoredState = savedState == null ? null : savedState.getBundle(SAVED_COMPONENTS_KEY);
        restored = true;
    }

    /**
     * Only restored state is saved here; the library also saves registered providers' state.
     */
    public void performSave(Bundle outBundle) {
        if (restoredState != null && !restoredState.isEmpty()) {
            outBundle.putBundle(SAVED_COMPONENTS_KEY, new Bundle(restoredState));
        }
    }
}
