package com.lge.lgworld.ui.comp;

/**
 * Paging state of a list: the current and total page, the item count, and whether more can be
 * loaded.
 */
public interface ListPagingCallback {

	public int getCurrentPage();

	public int getTotalPages();

	public boolean hasMore();

	public void loadNextPage();

	public int getItemCount();

	public void setCurrentPage(int pageNumber);

	public void setTotalPages(int totalPages);

	public void setItemCount(int totalItemCount);

	public void setHasMore(boolean hasMore);
}
