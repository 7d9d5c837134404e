package com.solvodor.iwds.slpt.view.sport;

import com.solvodor.iwds.slpt.view.core.SlptPictureView;

/**
 * Marks pictures as overlays that the clock service shows only in a given state (AM or PM,
 * separators, negative and invalid marks, heart-rate zones, distance dots). Each setter gives the
 * view the fixed id of its state; the distance dots use 20 and 11, the ids that faces also set by
 * hand. A marked view still has to be added to the tree to be shown.
 */
public class SlptSportUtil {
    /**
     * Each view holds a single id, so a second setter call on the same view replaces the first; a
     * face showing two states needs two views.
     */
    public static void setTotalDistanceDotView(SlptPictureView view) {
        view.id = 11;
    }

    public static void setTodayDistanceDotView(SlptPictureView view) {
        view.id = 20;
    }

    public static void setAmBgView(SlptPictureView view) {
        view.id = 30;
    }

    public static void setPmBgView(SlptPictureView view) {
        view.id = 31;
    }

    /**
     * Last heart rate (32) and heart rate (41) have separate invalid ids, so each needs its own
     * view.
     */
    public static void setLastHeartRateInvalidView(SlptPictureView view) {
        view.id = 32;
    }

    public static void setTodayFloorInvalidView(SlptPictureView view) {
        view.id = 33;
    }

    public static void setDistanceSeparatorView(SlptPictureView view) {
        view.id = 34;
    }

    public static void setSpeedSeparatorView(SlptPictureView view) {
        view.id = 35;
    }

    public static void setAvgSpeedSeparatorView(SlptPictureView view) {
        view.id = 36;
    }

    public static void setVerticalSpeedSeparatorView(SlptPictureView view) {
        view.id = 37;
    }

    public static void setVerticalSpeedNegativeView(SlptPictureView view) {
        view.id = 38;
    }

    public static void setAltitudeNegativeView(SlptPictureView view) {
        view.id = 39;
    }

    public static void setAltitudeInvalidView(SlptPictureView view) {
        view.id = 40;
    }

    public static void setHeartRateInvalidView(SlptPictureView view) {
        view.id = 41;
    }

    /**
     * Ids 42 to 45 mark the heart-rate zones; 41 is the invalid mark, not a zone.
     */
    public static void setHeartRateBurningView(SlptPictureView view) {
        view.id = 42;
    }

    public static void setHeartRateHighView(SlptPictureView view) {
        view.id = 43;
    }

    public static void setHeartrateStrength(SlptPictureView view) {
        view.id = 44;
    }

    public static void setHeartrateAerobic(SlptPictureView view) {
        view.id = 45;
    }
}
