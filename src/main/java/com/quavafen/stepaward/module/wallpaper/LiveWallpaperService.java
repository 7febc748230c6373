package com.quavafen.stepaward.module.wallpaper;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.quavafen.stepaward.base.utils.ScreenUtils2;
import com.obraren.step_obraren.StringDecoder;

public class LiveWallpaperService extends WallpaperService {

    private static final String TAG = StringDecoder.decode("");

    private Bitmap wallpaperBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, StringDecoder.decode(""));
        wallpaperBitmap = WallpaperCache.getInstance().getBitmap();
    }

    @Override
    public Engine onCreateEngine() {
        return new LiveEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, StringDecoder.decode(""));
    }

    public class LiveEngine extends Engine {
        private final Context context;
        private SurfaceViewTemplate template;
        public Rect frameRect = new Rect();
        private boolean surfaceGone = false;
        private boolean canvasLocked = false;

        LiveEngine(@NonNull Context context) {
            this.context = context;
        }

        private void recreateTemplate() {
            if (template != null) {
                template.detach();
                template = null;
            }

            template = new SurfaceViewTemplate(context);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));
            recreateTemplate();
            if (!isPreview()) {
                WallpaperCache.getInstance().resumeAppIfNeeded(LiveWallpaperService.this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (template != null) {
                template.detach();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            surfaceGone = true;
            LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + visible);
            if (template != null && visible && !surfaceGone) {
                template.renderFrame();
            }
        }

        public class SurfaceViewTemplate extends SurfaceView implements SurfaceHolder.Callback {

            private LottieDrawable lottieDrawable;
            private Canvas canvas;
            private SurfaceHolder surfaceHolder;


            public SurfaceViewTemplate(Context context) {
                this(context, null);
            }

            private void drawBackground() {
                wallpaperBitmap = WallpaperCache.getInstance().getBitmap();
                canvas.drawBitmap(wallpaperBitmap, 0, 0, null);
            }

            private void onAnimationTick(ValueAnimator valueAnimator) {
                if (LiveEngine.this.isPreview() && LiveEngine.this.isVisible() && !surfaceGone) {
                    drawFrame();
                }
            }

            private void drawLottieAnimation() {
                canvas.save();
                // Xiaomi on API 27/28 gets the animation near the top right corner
                if (RomUtils.isXiaomi()) {
                    if (Build.VERSION.SDK_INT == 27 || Build.VERSION.SDK_INT == 28) {
                        canvas.translate(ScreenUtils.getScreenWidth() - ScreenUtils2.dp2px(120f), ScreenUtils2.dp2px(5f));
                    } else {
                        canvas.translate(ScreenUtils2.dp2px(185), ScreenUtils.getScreenHeight() - ScreenUtils2.dp2px(120));
                    }
                } else {
                    canvas.translate(ScreenUtils2.dp2px(185), ScreenUtils.getScreenHeight() - ScreenUtils2.dp2px(120));
                }
                if (lottieDrawable != null) {
                    lottieDrawable.cancelAnimation();
                }
                lottieDrawable = new LottieDrawable();
                lottieDrawable.enableMergePathsForKitKatAndAbove(true);
                lottieDrawable.setCallback(this);
                lottieDrawable.setScale(0.5f);
                lottieDrawable.setBounds(0, 0, ScreenUtils2.dp2px(140f), ScreenUtils2.dp2px(120));
                LottieResult<LottieComposition> compositionTask = LottieCompositionFactory.fromAssetSync(getContext(), StringDecoder.decode(""));
                lottieDrawable.setComposition(compositionTask.getValue());
                lottieDrawable.setRepeatCount(-1);
                lottieDrawable.addAnimatorUpdateListener(this::onAnimationTick);
                lottieDrawable.draw(canvas);
                canvas.restore();
                lottieDrawable.start();
            }

            private void drawWallpaper(Canvas canvas) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.reset();
                wallpaperBitmap = WallpaperCache.getInstance().getBitmap();
                if (wallpaperBitmap == null) {
                    WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
                    Drawable drawable = manager.getDrawable();
                    wallpaperBitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                canvas.drawBitmap(wallpaperBitmap, 0, 0, null);
            }

            private void drawFrame() {
                if (canvas != null && surfaceHolder != null) {
                    try {
                        if (!canvasLocked) {
                            canvas = surfaceHolder.lockCanvas();
                            canvasLocked = true;
                        }
                        wallpaperBitmap = WallpaperCache.getInstance().getBitmap();
                        canvas.drawBitmap(wallpaperBitmap, 0, 0, null);
                        canvas.save();
                        if (RomUtils.isXiaomi()) {
                            if (Build.VERSION.SDK_INT == 27 || Build.VERSION.SDK_INT == 28) {
                                canvas.translate(ScreenUtils.getScreenWidth() - ScreenUtils2.dp2px(120f), ScreenUtils2.dp2px(5f));
                            } else {
                                canvas.translate(ScreenUtils2.dp2px(185), ScreenUtils.getScreenHeight() - ScreenUtils2.dp2px(120));
                            }
                        } else {
                            canvas.translate(ScreenUtils2.dp2px(185), ScreenUtils.getScreenHeight() - ScreenUtils2.dp2px(120));
                        }
                        lottieDrawable.draw(canvas);
                        canvas.restore();
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    } finally {
                        if (canvasLocked && canvas != null) {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                            canvasLocked = false;
                        }
                    }
                }
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            public void detach() {
                if (lottieDrawable != null) {
                    lottieDrawable.cancelAnimation();
                }
                super.onDetachedFromWindow();
            }

            void renderFrame() {
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));
                try {
                    surfaceHolder = getHolder();
                    if (surfaceHolder == null) {
                        return;
                    }
                    surfaceHolder.addCallback(this);
                    if (!canvasLocked) {
                        canvas = surfaceHolder.lockCanvas();
                        canvasLocked = true;
                    }
                    if (canvas == null) {
                        return;
                    }
                    if (isPreview()) {
                        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));
                        drawBackground();
                        drawLottieAnimation();
                    }
                    if (!isPreview()) {
                        drawWallpaper(canvas);
                    }
                } catch (Exception e) {
                    if (canvasLocked && canvas != null && surfaceHolder != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        canvasLocked = false;
                    }
                } finally {
                    if (canvasLocked && canvas != null && surfaceHolder != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        canvasLocked = false;
                    }
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            public SurfaceViewTemplate(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
            }

            public SurfaceViewTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
            }
        }
    }
}
