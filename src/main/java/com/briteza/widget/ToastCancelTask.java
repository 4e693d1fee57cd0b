/*
 * Runnable that ToastUtil posts to cancel its shared toast early.
 */
package com.briteza.widget;

class ToastCancelTask implements Runnable {
    @Override
    public void run() {
        ToastUtil.toast.cancel();
    }
}
