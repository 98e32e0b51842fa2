/*
 * Base for content pages that adds three empty overridable steps to the lifecycle: applyTheme runs
 * on every resume, clearViews runs before the view is destroyed, and stopReceiver runs before the
 * fragment is destroyed.
 */
package com.obvetro.wewise.category;

public abstract class BaseContentFragment extends BaseFragment {

    public BaseContentFragment() {
        super();
    }

    public void applyTheme() {
    }

    public void clearViews() {
    }

    public void stopReceiver() {
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        stopReceiver();
        super.onDestroy();
    }

}
