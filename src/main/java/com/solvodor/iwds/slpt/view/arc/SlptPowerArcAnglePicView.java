package com.solvodor.iwds.slpt.view.arc;

/**
 * An arc that grows with the battery level.
 */
public class SlptPowerArcAnglePicView extends SlptArcAnglePicView {
}
