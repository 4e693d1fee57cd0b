package com.briteza.service;

/**
 * Runs the service's downloader on its own thread so the blocking download stays off the thread
 * that delivers onStart.
 */
class UpgradeThread extends Thread {
    final UpgradeService service;

    UpgradeThread(UpgradeService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        service.downloader.download();
    }
}
