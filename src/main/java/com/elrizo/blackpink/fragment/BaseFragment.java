/*
 * Base fragment whose onViewCreated passes itself and the new view to ViewInjector.inject, then
 * calls initViews and then initData, an order each subclass relies on.
 */
package com.elrizo.blackpink.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elrizo.blackpink.utils.ViewInjector;

public abstract class BaseFragment extends Fragment {
    protected abstract void initViews();
    protected abstract void initData();

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewInjector.inject(this, view);
        initViews();
        initData();
    }
}
