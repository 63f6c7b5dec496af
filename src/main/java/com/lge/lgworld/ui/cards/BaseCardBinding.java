package com.lge.lgworld.ui.cards;

/**
 * @param <T>
 *            the generic type
 */
public abstract class BaseCardBinding<T> implements ItemRenderer<T> {
}
