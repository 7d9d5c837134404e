package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the integer part of the vertical speed, one picture per digit.
 */
public class SlptVerticalSpeedFView extends SlptNumView {
}
