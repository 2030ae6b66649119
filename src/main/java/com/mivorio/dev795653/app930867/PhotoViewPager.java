/*
 * A plain ViewPager built from XML attributes. It adds only a package-visible field that holds a
 * View.
 */
package com.mivorio.dev795653.app930867;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager of photos.
 */
public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
}
