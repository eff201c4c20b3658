/*
 * Wraps FragmentManager calls for swapping fragments in a container and unwinding the back stack.
 * Entries added by replaceWithBackStack are named after the fragment's class. popBackStackToClass,
 * popBackStackInclusive and hasBackStackEntry look entries up by that name.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public class FragmentUtils {

    public static void replaceWithBackStack(FragmentManager fragmentManager, Fragment fragment, int viewId) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.replace(viewId, fragment);
        transaction.commit();
    }

    public static void popBackStack(FragmentManager fragmentManager) {
        fragmentManager.popBackStack();
    }

    public static void popBackStackToClass(FragmentManager fragmentManager, Class<?> clazz) {
        // Flag 0 pops the entries above the named one and keeps it; for example, stack A,B,C with
        // target B leaves A,B.
        fragmentManager.popBackStack(clazz.getName(), 0);
    }

    public static void popAllBackStack(FragmentManager fragmentManager) {
        // A null name together with the inclusive flag pops every entry.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static void popBackStackInclusive(FragmentManager fragmentManager, String className) {
        fragmentManager.popBackStack(className, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static Fragment findFragment(FragmentManager fragmentManager, int viewId) {
        return fragmentManager.findFragmentById(viewId);
    }

    public static boolean hasBackStackEntry(FragmentManager fragmentManager, String className) {
        // Linear scan from the bottom entry; TextUtils.equals also treats two null names as equal.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (TextUtils.equals(className, fragmentManager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFragment(FragmentManager fragmentManager, int viewId) {
        return findFragment(fragmentManager, viewId) != null;
    }

    public static void replaceClearingStack(FragmentManager fragmentManager, Fragment fragment, int viewId) {
        // The stack is cleared only when the container is already occupied; the replacement is not
        // added to the back stack, so it becomes the base screen.
        if (hasFragment(fragmentManager, viewId)) {
            popAllBackStack(fragmentManager);
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(viewId, fragment);
        transaction.commit();
    }
}
