package com.solvodor.iwds.slpt.view.arc;

import com.solvodor.iwds.slpt.view.core.SlptPictureView;

/**
 * A picture that the clock service shows only along an arc: from start_angle, len_angle degrees
 * out of full_angle, clockwise unless draw_clockwise is 0. The service sets len_angle from its
 * data, so it starts at 0.
 */
public abstract class SlptArcAnglePicView extends SlptPictureView {
    public int start_angle;
    public int full_angle = 360;
    public int len_angle;
    public int draw_clockwise = 1;

    /**
     * The order must match the arc view values in SlptViewComponent's layout. len_angle is written
     * as it is set here.
     */
    @Override
    protected int[] values() {
        return new int[] {start_angle, full_angle, len_angle, draw_clockwise};
    }
}
