package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the altitude, one picture per digit.
 */
public class SlptAltitudeView extends SlptNumView {
}
