package com.briteza.module.module_home;

/**
 * Tells the home scroll view whether the product grid inside it is at its top, so the outer view
 * hands the drag on to the grid only then.
 */
class GridTopStateListener implements HomeGoodsFragment.ProductListListener {
	final HomeFragment fragment;

	GridTopStateListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A newly shown list counts as being at its top, the same as a reset.
	 */
	@Override
	public void onListShown() {
		fragment.scrollView.setIsChildTop(true);
	}

	@Override
	public void onListEnd() {
		fragment.scrollView.setIsChildTop(false);
	}

	@Override
	public void onListReset() {
		fragment.scrollView.setIsChildTop(true);
	}
}
