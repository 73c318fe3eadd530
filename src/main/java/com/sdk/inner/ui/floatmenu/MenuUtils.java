/*
 * Static helpers for the floating menu: FrameLayout params for fill/wrap combinations, show and
 * hide animations that scale and fade together, and conversions from dp or px values to whole
 * pixels. Every animation set shares its interpolator and does not keep its final frame. A caller
 * that wants the view to stay hidden must therefore change its visibility itself, for example from
 * the listener it passes in.
 */
package com.sdk.inner.ui.floatmenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

public class MenuUtils {

    private static final String TAG = "menuUtils";

    public static final FrameLayout.LayoutParams matchParentParams() {
        return createLayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public static final FrameLayout.LayoutParams wrapContentParams() {
        return createLayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public static final FrameLayout.LayoutParams matchWidthWrapHeightParams() {
        return createLayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public static final FrameLayout.LayoutParams wrapWidthMatchHeightParams() {
        return createLayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public static final FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }


    public static AnimationSet createShowAnimation(Animation.AnimationListener listener){
        // Grows from half size with the pivot at the view's left-bottom corner, while fading in
        // from transparent over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f,1f,0.5f,1f, Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,1f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        //设置动画集合 包含缩放和透明度变化
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        //设置动画时长
        animationSet.setDuration(200);
        animationSet.setInterpolator(new AccelerateInterpolator());
        //动画结束后回到初始状态
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(listener);
        return animationSet;
    }

    public static AnimationSet createHideAnimation(Animation.AnimationListener listener){

        AnimationSet animationSet = new AnimationSet(true);
        // Shrinks to nothing toward the right-top corner while fading out over 500 ms.
        Animation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationSet.addAnimation(scale);
        //alpha透明度的变化（Alpha_Animation参数）
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(alpha);

        animationSet.setDuration(500);//所有动画效果共享时间设置（ANIMATIONSET设置）
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(false);//true为最后一帧的动画，false会回到初始状态

        animationSet.setAnimationListener(listener);

        return animationSet;
    }

    public static AnimationSet createShowAnimationWithDuration(int duration, Animation.AnimationListener listener){
        //设置动画集合 包含缩放和透明度变化

        AnimationSet animationSet = new AnimationSet(true);

        // Same growth as createShowAnimation, but the fade starts at half opacity and the caller
        // sets the length.
        Animation scale = new ScaleAnimation(0.5f,1f,0.5f,1f, Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,1f);

        animationSet.addAnimation(scale);
        //alpha透明度的变化（Alpha_Animation参数）
        Animation alpha = new AlphaAnimation(.5f, 1f);
        animationSet.addAnimation(alpha);

        animationSet.setDuration(duration);//所有动画效果共享时间设置（ANIMATIONSET设置）
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(false);//true为最后一帧的动画，false会回到初始状态

        animationSet.setAnimationListener(listener);

        return animationSet;
    }






    /**
     * 获取指定Dimension的大小
     */
    public static int getDimensionSize(Context context, int rDimenId) {

        // Resolves a dimension resource to whole pixels for the current display.
        return context.getResources().getDimensionPixelSize(rDimenId);
    }


    //dp转px，小数部分截断
    public static int dpToPixels(float dpValue,Context context) {
        // Scales by the display density and then truncates; for example, 10dp at density 2.625
        // gives 26.25 and returns 26.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
        return (int)pixels;
    }

    //按px单位取整数像素，小数部分截断
    public static int toPixels(float pxValue,Context context) {
        // With COMPLEX_UNIT_PX the value passes through unscaled, so this only truncates; for
        // example, 12.9 returns 12.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                pxValue,context.getResources().getDisplayMetrics());
        return (int)pixels;
    }

}
