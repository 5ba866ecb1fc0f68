package com.mivorio.dev691939.app757021;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the detail screen.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The detail screen clears this on each page selection; nothing sets it here.
     */
    public Object e;

    /**
     * Layout inflation calls this two-argument constructor; without it the pager can't be declared
     * in XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
