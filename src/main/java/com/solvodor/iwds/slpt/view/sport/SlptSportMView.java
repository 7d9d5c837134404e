package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the minutes of the workout time, one picture per digit.
 */
public class SlptSportMView extends SlptNumView {
}
