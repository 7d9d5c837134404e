package com.solvodor.iwds.slpt;

import com.solvodor.iwds.slpt.view.core.SlptLayout;

/**
 * A low-power clock: the root layout of its view tree. The tree is read only when the clock is
 * written through SlptClockClient.tryEnableClock, so it may still change until then.
 */
public class SlptClock {
    private SlptLayout mRootView;

    public SlptClock() {
    }

    public SlptClock(SlptLayout rootView) {
        mRootView = rootView;
    }

    protected void setRootView(SlptLayout rootView) {
        mRootView = rootView;
    }

    /**
     * Package-private: read by SlptClockClient when it writes the clock.
     */
    SlptLayout getRootView() {
        return mRootView;
    }
}
