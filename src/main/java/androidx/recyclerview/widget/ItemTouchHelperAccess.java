/*
 * Sits in ItemTouchHelper's own package so it can read fields that are package-private there, and
 * hands them out through static getters. The three animation getters cast their argument to
 * ItemTouchHelper.RecoverAnimation and throw ClassCastException for any other listener.
 */
package androidx.recyclerview.widget;

import android.animation.Animator;

import java.util.List;

/** Reaches ItemTouchHelper's package-private swipe state (for unnamed.ItemAnimatorWaiter). */
public final class ItemTouchHelperAccess {
    public static RecyclerView recyclerView(ItemTouchHelper helper) {
        return helper.mRecyclerView;
    }

    public static List<? extends Animator.AnimatorListener> recoverAnimations(ItemTouchHelper helper) {
        return helper.mRecoverAnimations;
    }

    public static ItemTouchHelper.Callback callback(ItemTouchHelper helper) {
        return helper.mCallback;
    }

    /**
     * Pass only elements taken from recoverAnimations, which hold RecoverAnimation instances.
     */
    public static boolean overridden(Animator.AnimatorListener animation) {
        return ((ItemTouchHelper.RecoverAnimation) animation).mOverridden;
    }

    public static boolean ended(Animator.AnimatorListener animation) {
        return ((ItemTouchHelper.RecoverAnimation) animation).mEnded;
    }

    public static RecyclerView.ViewHolder viewHolder(Animator.AnimatorListener animation) {
        return ((ItemTouchHelper.RecoverAnimation) animation).mViewHolder;
    }
}
