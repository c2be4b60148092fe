package com.ralvirex.premiumapp3.ui.controls;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.ralvirex.premiumapp3.debug.Debug;

/**
 * Opens, closes, locks and unlocks the side menu drawer.
 */
public class DrawerManager {

    private DrawerLayout mDrawer;
    private DrawerList mDrawerList;

    public DrawerManager(DrawerLayout drawer, DrawerList drawerList) {
        mDrawer = drawer;
        mDrawerList = drawerList;
    }

    public DrawerList getDrawerList() {
        return mDrawerList;
    }

    public void openDrawer() {
        mDrawer.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        mDrawer.closeDrawer(GravityCompat.START);
    }

    /** Closes the drawer and keeps it closed. */
    public void lock() {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlock() {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void lockDrawerDelayed(int delay) {
        mDrawer.postDelayed(new Runnable() {
            @Override
            public void run() {
                lock();
            }
        }, delay);
    }

    public void addDrawerListener(DrawerLayout.DrawerListener drawerListener) {
        mDrawer.addDrawerListener(drawerListener);
    }

    public void removeDrawerListener(DrawerLayout.DrawerListener drawerListener) {
        mDrawer.removeDrawerListener(drawerListener);
    }

    /** True when a back press would close the open drawer. */
    public boolean willWeConsumeBackPressedEvent() {
        return mDrawer.isDrawerOpen(GravityCompat.START);
    }

    /** Closes the drawer if it is open; returns true when the back press was used for that. */
    public boolean onBackPressed() {
        boolean consumed = willWeConsumeBackPressedEvent();
        if (consumed) {
            Debug.info("closing drawer");
            closeDrawer();
        }
        return consumed;
    }
}
