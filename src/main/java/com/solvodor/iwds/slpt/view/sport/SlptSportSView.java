package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the seconds of the workout time, one picture per digit.
 */
public class SlptSportSView extends SlptNumView {
}
