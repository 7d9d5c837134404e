package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the steps of this workout, one picture per digit.
 */
public class SlptSportStepView extends SlptNumView {
}
