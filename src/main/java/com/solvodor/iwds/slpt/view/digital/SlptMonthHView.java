package com.solvodor.iwds.slpt.view.digital;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the tens digit of the month.
 */
public class SlptMonthHView extends SlptNumView {
}
