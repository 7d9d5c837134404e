package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the minutes of the current pace, one picture per digit.
 */
public class SlptPaceMView extends SlptNumView {
}
