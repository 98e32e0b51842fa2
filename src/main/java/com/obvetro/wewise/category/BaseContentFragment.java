package com.obvetro.wewise.category;

public abstract class BaseContentFragment extends BaseFragment {

    public BaseContentFragment() {
        super();
    }

}
