/*
 * Abstract data-binding base for the page_index layout, holding the page-number and total-pages
 * text views and the bound PageNumberViewModel.
 */
package com.huawei.base.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.base.PageNumberViewModel;

public abstract class PageIndexBinding extends ViewDataBinding {

    @NonNull
    public final TextView pageNumberText;
    @NonNull
    public final TextView totalPagesText;

    @Bindable
    public PageNumberViewModel viewModel;

    /**
     * The slash view is accepted but not kept; only the two number views are stored.
     */
    public PageIndexBinding(Object bindingComponent, View root, int localFieldCount, TextView pageNumberText, TextView slash, TextView totalPagesText) {
        super(bindingComponent, root, localFieldCount);
        this.pageNumberText = pageNumberText;
        this.totalPagesText = totalPagesText;
    }
}
