// Stand-in for PhotoDraweeView: a SimpleDraweeView without the zoom matrix and gestures.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The zoom matrix is not part of this stand-in: the image is drawn as the hierarchy scales it.
    public void setEnableDraweeMatrix(boolean enable) {
    }

    public void update(int imageWidth, int imageHeight) {
        invalidate();
    }
}
