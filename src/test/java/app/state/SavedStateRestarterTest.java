/*
 * Checks under Robolectric when SavedStateRestarter accepts saved state and hands it back out,
 * using an Owner whose lifecycle state and observers the tests set by hand. saved() builds a
 * bundle with the components nested under KEY, the shape the saved-state registry reads.
 * performSave must write the same nesting back. The last test checks that ViewTreeOwnerKt stores
 * an owner as a view tag.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedStateRestarterTest {
    /**
     * The registry reads restored components from this same key. Under any other key there would
     * be nothing to save back.
     */
    private static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    /** An owner whose lifecycle the test moves by hand. */
    private static class Owner extends Lifecycle implements SavedStateOwner {
        /**
         * Tests either move the state with moveTo or set it directly; setting it directly notifies
         * no observers.
         */
        State state = State.INITIALIZED;
        final List<LifecycleObserver> observers = new ArrayList<>();

        public Lifecycle getLifecycle() { return this; }
        public State getCurrentState() { return state; }
        public void addObserver(LifecycleObserver observer) { observers.add(observer); }
        public void removeObserver(LifecycleObserver observer) { observers.remove(observer); }

        void moveTo(Event event) {
            // The state is set before notifying, so observers see the new state. The loop walks a
            // copy because an observer may remove itself while being notified, which would make
            // iteration over the live ArrayList throw ConcurrentModificationException. Every
            // observer must be a LifecycleEventObserver, or the cast fails.
            state = event.getTargetState();
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                ((LifecycleEventObserver) observer).onStateChanged(this, event);
            }
        }
    }

    private static Bundle saved(String value) {
        Bundle components = new Bundle();
        components.putString("component", value);
        Bundle bundle = new Bundle();
        bundle.putBundle(KEY, components);
        return bundle;
    }

    @Test
    public void restoresWhileInitializingAndSavesBack() {
        Owner owner = new Owner();
        SavedStateRestarter restarter = SavedStateRestarter.create(owner);
        // Restoring while still INITIALIZED works even without register().
        restarter.performRestore(saved("kept"));

        Bundle out = new Bundle();
        restarter.performSave(out);
        // performSave writes back the nested bundle it was given, so "kept" comes out under the
        // same KEY.
        assertEquals("kept", out.getBundle(KEY).getString("component"));
    }

    @Test
    public void restoresAtCreatedAfterRegisteringAndRefusesOnceStarted() {
        Owner owner = new Owner();
        SavedStateRestarter restarter = SavedStateRestarter.create(owner);
        restarter.register();
        owner.moveTo(Lifecycle.Event.ON_CREATE);
        // Whatever register() added has removed itself on ON_CREATE, leaving no observers.
        // Restoring in CREATED still works.
        assertEquals(0, owner.observers.size());
        restarter.performRestore(saved("created"));

        Owner late = new Owner();
        SavedStateRestarter lateRestarter = SavedStateRestarter.create(late);
        lateRestarter.register();
        late.moveTo(Lifecycle.Event.ON_CREATE);
        // STARTED is set without an event, and a restore then throws IllegalStateException.
        late.state = Lifecycle.State.STARTED;
        assertThrows(IllegalStateException.class, () -> lateRestarter.performRestore(saved("late")));
    }

    @Test
    public void registeringAfterInitializationOrTwiceIsRefused() {
        Owner owner = new Owner();
        owner.state = Lifecycle.State.CREATED;
        // An owner already CREATED when the restarter is made refuses even an empty restore.
        // Calling register() a second time throws as well.
        assertThrows(IllegalStateException.class, () -> SavedStateRestarter.create(owner).performRestore(new Bundle()));

        Owner twice = new Owner();
        SavedStateRestarter restarter = SavedStateRestarter.create(twice);
        restarter.register();
        assertThrows(IllegalStateException.class, restarter::register);
    }

    @Test
    public void viewCarriesItsOwnerUnderTheTagKey() {
        Owner owner = new Owner();
        View view = new View(RuntimeEnvironment.getApplication());
        ViewTreeOwnerKt.setViewTreeOwner(view, owner);
        // setViewTreeOwner stores the owner itself as the view's tag under ResIds.resourceId.
        assertSame(owner, view.getTag(ResIds.resourceId));
    }
}
