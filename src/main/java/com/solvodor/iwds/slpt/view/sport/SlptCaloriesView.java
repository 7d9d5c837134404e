package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptNumView;

/**
 * Shows the calories burnt in this workout, one picture per digit.
 */
public class SlptCaloriesView extends SlptNumView {
}
