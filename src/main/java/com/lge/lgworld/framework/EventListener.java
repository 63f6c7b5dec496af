/*
 * Single-method callback that receives an event of any type.
 */
package com.lge.lgworld.framework;

public interface EventListener {
    void onEvent(Object event);
}
