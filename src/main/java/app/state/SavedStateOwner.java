package app.state;

import androidx.lifecycle.LifecycleOwner;

/**
 * Owner of a saved-state registry; SavedStateRestarter reads its lifecycle.
 */
public interface SavedStateOwner extends LifecycleOwner {
}
