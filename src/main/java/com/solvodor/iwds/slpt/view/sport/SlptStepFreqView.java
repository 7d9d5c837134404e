package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the current step frequency, one picture per digit.
 */
public class SlptStepFreqView extends SlptNumView {
}
