package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the distance descended in this workout, one picture per digit.
 */
public class SlptDescendDistanceView extends SlptNumView {
}
