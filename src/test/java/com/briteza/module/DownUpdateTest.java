/*
 * Drives the app-update download end to end. A helper opens DownUpdateActivity with an Upgrade_Dao
 * extra, picks up the UpgradeService Intent the screen starts, and runs that service. It then
 * waits until the screen finishes and the service stops itself, with no notification left. Before
 * that it marks external storage mounted and registers package info for the exact path the
 * downloader writes to. The tests check the install Intent that follows a matching md5, and that
 * no activity starts when the md5 is changed.
 */
package com.briteza.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.config.AppConfig;
import com.briteza.loading.UpdateDownloader;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.service.UpgradeService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * App update: the download screen starts the service, which fetches the package with progress,
 * checks its md5 and asks to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownUpdateTest extends StandInServerTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the download screen with the server's upgrade answer and runs the service it starts. */
	private ServiceController<UpgradeService> download(Upgrade_Dao upgrade) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// fileName is private in UpdateDownloader, so reflection reads it from a fresh instance.
		// That gives the same path under the upgrade directory that the download will use.
		Field name = UpdateDownloader.class.getDeclaredField("fileName");
		name.setAccessible(true);
		File apk = new File(AppConfig.getUpgradeDir(), (String) name.get(new UpdateDownloader()));
		// Gives the package manager shadow a PackageInfo for that file. Without it, a lookup of
		// the downloaded archive would find none.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), new PackageInfo());

		final DownUpdateActivity screen = start(DownUpdateActivity.class, new Intent(app, DownUpdateActivity.class).putExtra("Upgrade_Dao", upgrade));
		Intent service = shadowOf(screen).getNextStartedService();
		assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
		// Starts the service with flags 0 and start id 1 from the exact Intent the screen sent, so
		// its extras reach the service unchanged.
		ServiceController<UpgradeService> controller = Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
		// progress reaches the screen, which closes at 100
		idleUntil(screen::isFinishing);
		// The download counts as over only once the service has called stopSelf.
		idleUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		return controller;
	}

	private Upgrade_Dao serverUpgrade() throws Exception {
		// Asks the test server for its update answer and maps the info object onto Upgrade_Dao, so
		// the URL and md5 are the server's own.
		return new Gson().fromJson(api("model=app&action=update", null).get("info"), Upgrade_Dao.class);
	}

	@Test
	public void downloadedPackageIsOfferedForInstall() throws Exception {
		download(serverUpgrade());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void packageWithWrongMd5IsNotInstalled() throws Exception {
		Upgrade_Dao upgrade = serverUpgrade();
		// Only the md5 differs from the server's answer, so the test isolates the checksum step.
		upgrade.md5Code = "00000000000000000000000000000000";
		download(upgrade);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
