package com.solvodor.iwds.slpt.view.digital;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the day of the week with seven pictures, week_0 to week_6.
 */
public class SlptWeekView extends SlptNumView {
}
