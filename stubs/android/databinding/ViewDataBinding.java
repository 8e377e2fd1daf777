/*
 * Stand-in for the data binding runtime (android.databinding), which no registry serves. Only the
 * members that the app's bindings and activities call are here.
 */
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    /**
     * Layouts included with a binding of their own; the app's layouts include none.
     */
    public static class IncludedLayouts {
    }

    private final View mRoot;
    private boolean mRebindPosted;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            mRebindPosted = false;
            executePendingBindings();
        }
    };

    /**
     * Ignores the component and the field count, so no observable fields are tracked, unlike the
     * library's constructor.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /**
     * Walks the view tree from root. A view tagged "layout/name_N" goes to slot N (the root's tag
     * ends in _0); a view whose id viewsWithIds maps goes to that slot. The first view found for a
     * slot keeps it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        // Views tagged binding_N, which the library maps, are skipped here.
        if (tag instanceof String && ((String) tag).startsWith("layout/")) {
            String layoutTag = (String) tag;
            index = Integer.parseInt(layoutTag.substring(layoutTag.lastIndexOf('_') + 1));
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /**
     * Marks the root as this binding's.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Runs the pending bindings on the root's next turn of the main loop.
     */
    protected void requestRebind() {
        if (!mRebindPosted) {
            mRebindPosted = true;
            // Posts to the root view, where the library on recent platforms waits for the next
            // frame through Choreographer.
            mRoot.post(mRebindRunnable);
        }
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /**
     * Runs the pending bindings now.
     */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * The root view of the bound layout.
     */
    public View getRoot() {
        return mRoot;
    }
}
