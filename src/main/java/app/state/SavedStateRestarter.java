/*
 * Owns a SavedStateRegistry for a SavedStateOwner and ties it to the owner's lifecycle. register
 * must run while that lifecycle is still INITIALIZED: it adds a Recreator observer and attaches
 * the registry, and otherwise it throws. performRestore registers on first use and is rejected
 * once the owner has reached STARTED. performSave passes the bundle to the registry without any
 * lifecycle check.
 */
package app.state;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;

public final class SavedStateRestarter {
    /**
     * The companion's create and the static create both go through the private constructor.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set once register succeeds, so performRestore does not register a second time.
     */
    private boolean attached;
    private final SavedStateOwner owner;
    private final androidx.savedstate.SavedStateRegistry savedStateRegistry;

    public static final class Companion {
        public final SavedStateRestarter create(SavedStateOwner owner) {
            return new SavedStateRestarter(owner);
        }

        private Companion() {
        }
    }

    public static final SavedStateRestarter create(SavedStateOwner owner) {
        return Companion.create(owner);
    }

    private SavedStateRestarter(SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new androidx.savedstate.SavedStateRegistry();
    }

    public final androidx.savedstate.SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    public final void register() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // The Recreator is added and the registry attached together, only in this state.
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            this.savedStateRegistry.performAttach(lifecycle);
            this.attached = true;
            return;
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    public final void performRestore(Bundle bundle) {
        if (!this.attached) {
            register();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Restoring is allowed only before STARTED, for example while the owner is CREATED.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
        }
        this.savedStateRegistry.performRestore(bundle);
    }

    public final void performSave(Bundle bundle) {
        this.savedStateRegistry.performSave(bundle);
    }
}
