/*
 * Sizes a SurfaceView from the latest video size and aspect-ratio mode. Each setter stores its
 * value and requests a new layout, and onMeasure derives the measured size from the space offered
 * and the chosen ratio.
 */
package app.video.player.render;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the video is drawn on, sized to the video by one of six aspect-ratio rules:
 * 0 fit inside, 1 fill (crop), 2 wrap content, 3 stretch, 4 16:9, 5 4:3.
 */
public class AspectRatioRenderer extends SurfaceView {
    private int aspectRatio;
    private int videoWidth;
    private int videoHeight;

    public AspectRatioRenderer(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Until both video and view sizes are known, or in stretch mode, the view simply takes all
        // the space offered.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0 || aspectRatio == 3) {
            setMeasuredDimension(width, height);
            return;
        }
        float ratio = aspectRatio == 4 ? 16f / 9f : aspectRatio == 5 ? 4f / 3f : videoWidth / (float) videoHeight;
        if (aspectRatio == 2) {
            width = Math.min(width, videoWidth);
            height = Math.min(height, videoHeight);
        }
        boolean wider = width / (float) height > ratio;
        // In the fit modes the overflowing side is shrunk, and in mode 1 the other side is grown
        // instead: for a 1080x1920 view and 1920x1080 video (ratio 1.78), fit gives 1080x607 and
        // fill gives 3413x1920.
        if (wider == (aspectRatio == 1)) {
            height = (int) (width / ratio);
        } else {
            width = (int) (height * ratio);
        }
        setMeasuredDimension(width, height);
    }
}
