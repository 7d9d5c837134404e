package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows today's step goal, one picture per digit.
 */
public class SlptTodayStepTargetView extends SlptNumView {
}
