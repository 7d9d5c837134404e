package com.solvodor.iwds.slpt.view.digital;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the units digit of the hour.
 */
public class SlptHourLView extends SlptNumView {
}
