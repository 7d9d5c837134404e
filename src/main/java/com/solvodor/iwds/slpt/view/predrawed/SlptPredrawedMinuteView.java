package com.solvodor.iwds.slpt.view.predrawed;

import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;

/**
 * The minute hand, shown from the frames of a pre-drawn picture group that the clock service picks by
 * time.
 */
public class SlptPredrawedMinuteView extends SlptViewComponent {
    private PreDrawedPictureGroup mGroup;

    /**
     * null means no group: write sends "" and adds no group to pics.
     */
    public void setPreDrawedPicture(PreDrawedPictureGroup group) {
        mGroup = group;
    }

    @Override
    protected PreDrawedPictureGroup preDrawedGroup() {
        return mGroup;
    }
}
