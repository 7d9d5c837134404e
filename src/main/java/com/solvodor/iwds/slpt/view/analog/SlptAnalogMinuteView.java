package com.solvodor.iwds.slpt.view.analog;

import com.solvodor.iwds.slpt.view.core.SlptPictureView;

/**
 * The minute hand: one picture, drawn upright, that the clock service turns around the centre of
 * the view's box to the current minute.
 */
public class SlptAnalogMinuteView extends SlptPictureView {
}
