package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the last measured heart rate, one picture per digit.
 */
public class SlptLastHeartRateView extends SlptNumView {
}
