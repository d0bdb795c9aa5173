/*
 * Declares one method through which implementing views receive a ViewPager.
 */
package net.lorbemex.beastvpn.views;

import android.support.v4.view.ViewPager;

public interface TabBarView {
    public abstract void setViewPager(ViewPager viewPager);
}
