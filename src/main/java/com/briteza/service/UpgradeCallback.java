/*
 * Defines how a download reports progress and its final result, with the downloaded file path, to
 * its listener.
 */
package com.briteza.service;

public interface UpgradeCallback {

    public void onProgress(int progress);

    public void onFinished(boolean success, String path);
}
