package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the height climbed in this workout, one picture per digit.
 */
public class SlptAscendMeterView extends SlptNumView {
}
