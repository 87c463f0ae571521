/*
 * Stand-in for the MPAndroidChart library (a renderer, not served in the 3.0 API this app uses):
 * the easing names that an animation takes.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }
}
