package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the fractional part of the total distance, one picture per digit.
 */
public class SlptTotalDistanceLView extends SlptNumView {
}
