/*
 * Timer task that posts each tick to the view pager's queue, because Android views may only be
 * changed on the UI thread.
 */
package com.briteza.module.module_home;

import java.util.TimerTask;

/**
 * 定时器任务，自动切换到下一页
 */
class AutoScrollTask extends TimerTask
{
    final LoopCirclePageIndicator indicator;

    AutoScrollTask(LoopCirclePageIndicator loopCirclePageIndicator) {
        this.indicator = loopCirclePageIndicator;
    }

    @Override
    public void run()
    {
        indicator.viewPager.post(new AutoScrollRunnable(this));
    }

}
