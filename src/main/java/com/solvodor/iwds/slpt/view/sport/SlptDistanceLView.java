package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the fractional part of the workout distance, one picture per digit.
 */
public class SlptDistanceLView extends SlptNumView {
}
