package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the floors climbed today, one picture per digit.
 */
public class SlptTodayFloorNumView extends SlptNumView {
}
