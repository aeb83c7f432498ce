/*
 * Stores the saved-state owner as a view tag under ResIds.resourceId.
 */
package app.state;

import android.view.View;

public final class ViewTreeOwnerKt {
    public static final void setViewTreeOwner(View view, SavedStateOwner owner) {
        view.setTag(ResIds.resourceId, owner);
    }
}
