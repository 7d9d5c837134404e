package com.normezo.watch.watchface;

/**
 * Low-power twin of AnalogWatchFaceTen: laid out as AnalogWatchFaceNineSlpt, from Ten's low-power
 * copies of its drawables under guard/<face class>/.
 */
public class AnalogWatchFaceTenSlpt extends AnalogWatchFaceNineSlpt {

    @Override
    protected String[] faceAssets() {
        return new String[] {"AnalogWatchFaceTen", "ten"};
    }
}
