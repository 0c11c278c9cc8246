/*
 * Holds the direction enum that selects BounceInterpolator's curve: in, out or both.
 */
package com.soldanor.activity.panel;

/**
 * 动画插值器类型。
 *
 */
public class EasingType {
    public enum Type {
        IN,
        OUT,
        INOUT
    }
}
