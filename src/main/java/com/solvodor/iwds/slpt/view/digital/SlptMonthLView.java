package com.solvodor.iwds.slpt.view.digital;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the units digit of the month.
 */
public class SlptMonthLView extends SlptNumView {
}
