package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the integer part of the average speed, one picture per digit.
 */
public class SlptAvgSpeedMView extends SlptNumView {
}
