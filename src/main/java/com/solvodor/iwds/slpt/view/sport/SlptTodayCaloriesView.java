package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows today's calories, one picture per digit.
 */
public class SlptTodayCaloriesView extends SlptNumView {
}
