package com.solvodor.iwds.slpt.view.core;

/**
 * A layout whose children are stacked on top of each other inside its box.
 */
public class SlptFrameLayout extends SlptLayout {
}
