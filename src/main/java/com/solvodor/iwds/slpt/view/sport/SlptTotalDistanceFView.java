package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the integer part of the total distance, one picture per digit.
 */
public class SlptTotalDistanceFView extends SlptNumView {
}
