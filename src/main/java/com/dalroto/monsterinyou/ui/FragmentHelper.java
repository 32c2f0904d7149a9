/*
 * Holds one int for the whole process; it reads 0 until set, and any value is accepted.
 */
package com.dalroto.monsterinyou.ui;

public class FragmentHelper {
    private static int currentFragment;

    public static void SetCurrentFragment(int fragment) {
        currentFragment = fragment;
    }

    public static int GetCurrentFragment() {
        return currentFragment;
    }
}
