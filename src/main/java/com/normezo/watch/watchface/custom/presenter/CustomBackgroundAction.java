/*
 * Supplies the folder names AbsCustomAction uses for custom backgrounds: images are copied into
 * customBg and customSlptBg under the app's files directory, and the Slpt source path is found by
 * replacing customBg with customSlptBg.
 */
package com.normezo.watch.watchface.custom.presenter;

import android.content.Context;

public class CustomBackgroundAction extends AbsCustomAction {

    public CustomBackgroundAction(Context context, String watchFaceName, int resType) {
        super(context, watchFaceName, resType);
    }


    @Override
    public String getDestResPath() {
        return "/watchface/customBg/";
    }


    @Override
    public String getDestSlptPath() {
        return "/watchface/customSlptBg/";
    }

    @Override
    public String getSrcSlptPathName() {
        return "customSlptBg";
    }


    @Override
    public String getFolderName() {
        return "customBg";
    }

}
