package com.lge.lgworld.ui.comp;

/**
 * What a detail screen offers its fragments: preview playback, wish state, option
 * choices and purchase.
 */
public interface ListPagingCallback {

	public void setPlayFlag(boolean flag);

	public void onEmptyHook();

	public void disableWish();

	public void enableWish();

	public int getFirstOptionIndex();

	public int getSecondOptionIndex();

	public int getSelectedColorIndex();

	public void onFirstOptionSelected(int index);

	public void onSecondOptionSelected(int index);

	public void onColorSelected(int index);

	public boolean isPurchaseAvailable();

	public void setPurchaseRequested(boolean requested);

	public void startPurchase();
}
