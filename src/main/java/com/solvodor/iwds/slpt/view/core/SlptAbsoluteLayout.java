package com.solvodor.iwds.slpt.view.core;

/**
 * A layout whose children are placed at their own start points.
 */
public class SlptAbsoluteLayout extends SlptLayout {
}
