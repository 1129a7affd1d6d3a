/*
 * Wraps an already built root view as a SnapPageLayout page. It reports being at the top only
 * after a returnTop callback has set the flag, and it never reports being at the bottom.
 */
package com.albetia.drivecoach.view;

import android.content.Context;
import android.view.View;

import com.albetia.drivecoach.imp.OnScrollTop;

public class ProductContentPage implements SnapPageLayout.SnapPage, OnScrollTop {
    private View rootView = null;
    private boolean top;


    public ProductContentPage(Context context, View root) {
        rootView = root;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return top;
    }

    @Override
    public boolean isAtBottom() {
        // Always false, so this page never claims to be scrolled to its end.
        return false;
    }

    @Override
    public void returnTop(boolean top) {
        this.top = top;
    }
}
