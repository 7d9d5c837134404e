package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the integer part of today's distance, one picture per digit.
 */
public class SlptTodaySportDistanceFView extends SlptNumView {
}
