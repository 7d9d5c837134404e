package com.solvodor.iwds.slpt.view.predrawed;

import com.solvodor.iwds.slpt.view.core.PreDrawedPictureGroup;
import com.solvodor.iwds.slpt.view.core.SlptViewComponent;

/**
 * The hour hand, with frames that also move with the minutes, shown from the frames of a pre-drawn picture group that the clock service picks by
 * time.
 */
public class SlptPredrawedHourWithMinuteView extends SlptViewComponent {
    private PreDrawedPictureGroup mGroup;

    /**
     * The group is not copied, so frames added to it later are still sent when write runs. A null
     * group writes no group.
     */
    public void setPreDrawedPicture(PreDrawedPictureGroup group) {
        mGroup = group;
    }

    @Override
    protected PreDrawedPictureGroup preDrawedGroup() {
        return mGroup;
    }
}
