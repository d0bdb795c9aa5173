package android.support.v4n.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the pager that TabBarView names, outside code that is not served: the support
 * library's ViewPager under this package, constructors only.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
