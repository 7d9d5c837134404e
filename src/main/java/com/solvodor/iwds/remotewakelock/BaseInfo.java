/*
 * Holds the type and id fields that subclasses such as DeleteInfo write to parcels.
 */
package com.solvodor.iwds.remotewakelock;

abstract class BaseInfo {
	protected int mType;
	protected int mId;
}
