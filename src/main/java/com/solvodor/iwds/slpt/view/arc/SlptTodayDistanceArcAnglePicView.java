package com.solvodor.iwds.slpt.view.arc;

/**
 * An arc that grows with the share of today's distance goal.
 */
public class SlptTodayDistanceArcAnglePicView extends SlptArcAnglePicView {
}
