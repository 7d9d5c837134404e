package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the heart rate during the workout, one picture per digit.
 */
public class SlptHeartRateSview extends SlptNumView {
}
