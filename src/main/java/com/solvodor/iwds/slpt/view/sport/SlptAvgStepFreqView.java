package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the average step frequency, one picture per digit.
 */
public class SlptAvgStepFreqView extends SlptNumView {
}
