package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the seconds of the average pace, one picture per digit.
 */
public class SlptAvgPaceSView extends SlptNumView {
}
