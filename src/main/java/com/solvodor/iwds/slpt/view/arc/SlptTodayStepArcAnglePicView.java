package com.solvodor.iwds.slpt.view.arc;

/**
 * An arc that grows with the share of today's step goal.
 */
public class SlptTodayStepArcAnglePicView extends SlptArcAnglePicView {
}
