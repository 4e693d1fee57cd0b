/*
 * Advances the banner indicator by one page on the UI thread. Past the last page it wraps to index
 * 1, not 0.
 */
package com.briteza.module.module_home;

class AutoScrollRunnable implements Runnable {
	final AutoScrollTask task;   
    
	AutoScrollRunnable(AutoScrollTask task) {
	    this.task = task;
    }

	public void run() {
        // With 5 pages, position 4 becomes 5, which exceeds 4, so it resets to 1. With a single
        // page the reset value 1 is not below the count, so nothing moves.
        task.indicator.currentPosition = task.indicator.currentPosition + 1;
        // 超过最后一页后回到第1页
        if (task.indicator.currentPosition > task.indicator.viewPager.getAdapter().getCount() - 1)
        {
            task.indicator.currentPosition = 1;
        }
        if (task.indicator.currentPosition <task.indicator.viewPager.getAdapter().getCount()) {
            task.indicator.setCurrentItem(task.indicator.currentPosition);
        }

	}
	
	

}
