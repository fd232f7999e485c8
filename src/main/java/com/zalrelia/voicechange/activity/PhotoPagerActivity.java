package com.zalrelia.voicechange.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.voicechange.BaseActivity;
import com.zalrelia.voicechange.GlideApp;
import com.zalrelia.voicechange.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Full-screen viewer of the photos of a grid (PhotoGridView): a pager of zoomable photos (pinch,
 * double tap, drag when zoomed) starting at the tapped one. It zooms out of the tapped thumbnail
 * and back into the thumbnail of the current page on exit (tap or back). The thumbnail of page i
 * is getter.getImage(i, ((ViewGroup) sourceView).getChildAt(i)); the source view and the getter
 * cannot go in the Intent, so they are held here while the viewer is open.
 */
public class PhotoPagerActivity extends BaseActivity {

    private static final String EXTRA_PHOTOS = "photos";
    private static final String EXTRA_POSITION = "position";
    private static final long ANIMATION_DURATION = 250;

    private static WeakReference<View> sourceViewHolder;
    private static ImageGetterFromItemView imageGetterHolder;

    private WeakReference<View> sourceViewRef;
    private ImageGetterFromItemView imageGetter;
    private View root;
    private ViewPager viewPager;
    private TextView indicator;
    private ArrayList<String> photos;
    private boolean exiting;

    public static void launch(Context context, View sourceView, ArrayList<String> photoUris, int position, ImageGetterFromItemView getter) {
        sourceViewHolder = new WeakReference<>(sourceView);
        imageGetterHolder = getter;
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_PHOTOS, photoUris);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            // The zoom out of the thumbnail is the transition.
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        sourceViewRef = sourceViewHolder;
        imageGetter = imageGetterHolder;
        root = findViewById(R.id.photo_pager_root);
        viewPager = (ViewPager) findViewById(R.id.photo_pager);
        indicator = (TextView) findViewById(R.id.photo_pager_indicator);

        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), photos.size() - 1));

        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                // Pages left behind go back to their unzoomed state.
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    View child = viewPager.getChildAt(i);
                    if (child instanceof ZoomImageView && ((ZoomImageView) child).position != position) {
                        ((ZoomImageView) child).resetZoom();
                    }
                }
            }
        });
        viewPager.setCurrentItem(position, false);
        updateIndicator(position);

        if (savedInstanceState == null) {
            viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnterAnimation();
                    return true;
                }
            });
        }
    }

    private void updateIndicator(int position) {
        indicator.setText(photos.size() > 1 ? (position + 1) + "/" + photos.size() : "");
    }

    private void runEnterAnimation() {
        int position = viewPager.getCurrentItem();
        Rect thumbnail = getThumbnailRect(position);
        if (thumbnail == null) {
            ObjectAnimator.ofFloat(root, View.ALPHA, 0f, 1f).setDuration(ANIMATION_DURATION).start();
            return;
        }
        float[] transform = transformToThumbnail(thumbnail, position);
        viewPager.setPivotX(0);
        viewPager.setPivotY(0);
        viewPager.setScaleX(transform[0]);
        viewPager.setScaleY(transform[0]);
        viewPager.setTranslationX(transform[1]);
        viewPager.setTranslationY(transform[2]);
        viewPager.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0)
                .setDuration(ANIMATION_DURATION).setListener(null).start();
    }

    /**
     * Zooms the current photo back into its thumbnail, then finishes with a fade; without a
     * visible thumbnail it just finishes.
     */
    private void exit() {
        if (exiting) {
            return;
        }
        exiting = true;
        int position = viewPager.getCurrentItem();
        Rect thumbnail = getThumbnailRect(position);
        if (thumbnail == null) {
            finish();
            return;
        }
        float[] transform = transformToThumbnail(thumbnail, position);
        viewPager.setPivotX(0);
        viewPager.setPivotY(0);
        viewPager.animate().scaleX(transform[0]).scaleY(transform[0])
                .translationX(transform[1]).translationY(transform[2])
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }
                }).start();
    }

    /**
     * Screen rect of the thumbnail of a page, or null if it cannot be found or is not shown.
     */
    private Rect getThumbnailRect(int position) {
        View source = sourceViewRef == null ? null : sourceViewRef.get();
        if (!(source instanceof ViewGroup) || imageGetter == null) {
            return null;
        }
        ViewGroup grid = (ViewGroup) source;
        if (position < 0 || position >= grid.getChildCount()) {
            return null;
        }
        View image = imageGetter.getImage(position, grid.getChildAt(position));
        if (image == null || !image.isShown() || image.getWidth() == 0 || image.getHeight() == 0) {
            return null;
        }
        int[] location = new int[2];
        image.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + image.getWidth(), location[1] + image.getHeight());
    }

    /**
     * {scale, translationX, translationY} for the pager (pivot 0,0) that lays the shown photo of
     * the page over the thumbnail, covering it like the thumbnail's centre crop.
     */
    private float[] transformToThumbnail(Rect thumbnail, int position) {
        int[] pagerLocation = new int[2];
        viewPager.getLocationOnScreen(pagerLocation);
        RectF shown = null;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page instanceof ZoomImageView && ((ZoomImageView) page).position == position) {
                shown = ((ZoomImageView) page).getDisplayRect();
            }
        }
        if (shown == null || shown.width() <= 0 || shown.height() <= 0) {
            shown = new RectF(0, 0, viewPager.getWidth(), viewPager.getHeight());
        }
        float scale;
        if (shown.width() <= 0 || shown.height() <= 0) {
            scale = 1f;
        } else {
            scale = Math.max(thumbnail.width() / shown.width(), thumbnail.height() / shown.height());
        }
        float translationX = thumbnail.exactCenterX() - pagerLocation[0] - shown.centerX() * scale;
        float translationY = thumbnail.exactCenterY() - pagerLocation[1] - shown.centerY() * scale;
        return new float[]{scale, translationX, translationY};
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * The photo has already zoomed back into its thumbnail; the screen fades out over it.
     */
    @Override
    protected void applyCloseTransition() {
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && imageGetterHolder == imageGetter) {
            // Drops the grid and its getter unless a newer viewer took the holders over.
            imageGetterHolder = null;
            sourceViewHolder = null;
        }
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(container.getContext());
            // Not setTag: Glide keeps its request in the view's tag.
            imageView.position = position;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            GlideApp.with(PhotoPagerActivity.this)
                    .load(Uri.parse(photos.get(position)))
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            GlideApp.with(PhotoPagerActivity.this).clear(view);
            container.removeView(view);
        }
    }

    /**
     * Finds the thumbnail image inside an item of the source grid.
     */
    public interface ImageGetterFromItemView {
        /**
         * @return the thumbnail ImageView of the item, or null if the item has none
         */
        View getImage(int finalPosition, View view);
    }

    /**
     * Photo fitted to the view, zoomable from 1x to 4x by pinch or double tap, draggable while
     * zoomed. While the photo can still move sideways it tells the pager it scrolls, so the pager
     * turns the page only at the photo's edge. A single tap is a click.
     */
    static class ZoomImageView extends ImageView {

        private static final float MAX_ZOOM = 4f;
        private static final float DOUBLE_TAP_ZOOM = 2.5f;

        private final Matrix baseMatrix = new Matrix();
        private final Matrix zoomMatrix = new Matrix();
        private final Matrix drawMatrix = new Matrix();
        private final float[] matrixValues = new float[9];
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        /**
         * Page index of the photo.
         */
        int position;

        ZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float zoom = getZoom();
                    float factor = detector.getScaleFactor();
                    float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
                    zoomMatrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    float zoom = getZoom();
                    if (zoom > 1.01f) {
                        resetZoom();
                    } else {
                        zoomMatrix.postScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                        applyMatrix();
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (getZoom() <= 1.01f) {
                        return false;
                    }
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            updateBaseMatrix();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            updateBaseMatrix();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            return true;
        }

        @Override
        public boolean canScrollHorizontally(int direction) {
            if (getZoom() <= 1.01f) {
                return false;
            }
            RectF rect = getDisplayRect();
            if (rect == null) {
                return false;
            }
            return direction > 0 ? rect.right > getWidth() + 0.5f : rect.left < -0.5f;
        }

        void resetZoom() {
            zoomMatrix.reset();
            applyMatrix();
        }

        /**
         * Where the photo is drawn, in view coordinates; null without a photo.
         */
        RectF getDisplayRect() {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return null;
            }
            RectF rect = new RectF(0, 0, intrinsicWidth(drawable), intrinsicHeight(drawable));
            drawMatrix.mapRect(rect);
            return rect;
        }

        private float getZoom() {
            zoomMatrix.getValues(matrixValues);
            return matrixValues[Matrix.MSCALE_X];
        }

        private int intrinsicWidth(Drawable drawable) {
            return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        }

        private int intrinsicHeight(Drawable drawable) {
            return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        }

        private void updateBaseMatrix() {
            Drawable drawable = getDrawable();
            baseMatrix.reset();
            zoomMatrix.reset();
            if (drawable != null && getWidth() > 0 && getHeight() > 0) {
                baseMatrix.setRectToRect(new RectF(0, 0, intrinsicWidth(drawable), intrinsicHeight(drawable)),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            applyMatrix();
        }

        /**
         * Combines fit and zoom, keeping the photo centred when smaller than the view and its
         * edges on the view's edges when larger.
         */
        private void applyMatrix() {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            RectF rect = getDisplayRect();
            if (rect != null) {
                float dx = 0;
                float dy = 0;
                if (rect.width() <= getWidth()) {
                    dx = (getWidth() - rect.width()) / 2 - rect.left;
                } else if (rect.left > 0) {
                    dx = -rect.left;
                } else if (rect.right < getWidth()) {
                    dx = getWidth() - rect.right;
                }
                if (rect.height() <= getHeight()) {
                    dy = (getHeight() - rect.height()) / 2 - rect.top;
                } else if (rect.top > 0) {
                    dy = -rect.top;
                } else if (rect.bottom < getHeight()) {
                    dy = getHeight() - rect.bottom;
                }
                if (dx != 0 || dy != 0) {
                    zoomMatrix.postTranslate(dx, dy);
                    drawMatrix.set(baseMatrix);
                    drawMatrix.postConcat(zoomMatrix);
                }
            }
            setImageMatrix(drawMatrix);
        }
    }
}
