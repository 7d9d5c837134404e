package com.solvodor.iwds.slpt.view.core;

/**
 * A view that shows one picture: PNG bytes, or a string drawn with the view's text attributes.
 * The PNG wins when both are set; a missing picture is written as none.
 */
public class SlptPictureView extends SlptViewComponent {
    protected byte[] picture;
    protected String string;

    public void setImagePicture(byte[] picture) {
        this.picture = picture;
    }

    public void setStringPicture(String string) {
        this.string = string;
    }

    @Override
    protected Object[] pictures() {
        // There is always one entry, so a view with neither set still writes one reference, -1.
        return new Object[] {picture != null ? picture : string};
    }
}
