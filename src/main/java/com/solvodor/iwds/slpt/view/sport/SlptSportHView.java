package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the hours of the workout time, one picture per digit.
 */
public class SlptSportHView extends SlptNumView {
}
