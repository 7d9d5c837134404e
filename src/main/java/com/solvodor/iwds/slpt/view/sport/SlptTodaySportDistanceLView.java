package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the fractional part of today's distance, one picture per digit.
 */
public class SlptTodaySportDistanceLView extends SlptNumView {
}
