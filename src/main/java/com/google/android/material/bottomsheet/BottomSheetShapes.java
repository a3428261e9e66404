/*
 * Lives in the bottom-sheet package so it can call BottomSheetBehavior's non-public
 * getMaterialShapeDrawable and return that drawable elsewhere.
 */
package com.google.android.material.bottomsheet;

import com.google.android.material.shape.MaterialShapeDrawable;

/** Reaches BottomSheetBehavior's package-private shape drawable (for unnamed.BottomSheetAnimatorListener). */
public final class BottomSheetShapes {
    public static MaterialShapeDrawable of(BottomSheetBehavior<?> behavior) {
        return behavior.getMaterialShapeDrawable();
    }
}
