/*
 * Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner, not served by any registry
 * here): builds one banner page's views and binds a page's data to them.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
