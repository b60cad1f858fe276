/*
 * Robolectric tests of PrinceMainActivity, run against a local HTTP server that serves the config.
 * Before each test, serveConfig starts the server on a free port and points Endpoints.configUrl at
 * it. A test can change the served text, and requests counts the answers sent. Each launched
 * activity is recorded so closeAll can end it before the server stops. Helpers build Base64 config
 * text the way ServerManager decodes it, drain the main looper, and poll for results from
 * background fetches.
 */
package com.valtavo.amtunnelplus;

import static app.digits.LongFormatter.format;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.prince.vpnservice.LaunchVpn;
import com.sun.net.httpserver.HttpServer;
import com.valtavo.amtunnelplus.activities.AboutActivity;
import com.valtavo.amtunnelplus.activities.PolicyActivity;

import config.Endpoints;
import config.ServerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import vpnstate.ConnectionLevel;
import vpnstate.VpnManager;

@RunWith(RobolectricTestRunner.class)
public class PrinceMainActivityTest {
	/**
	 * Every controller created by launch, so closeAll can end each one and no activity outlives
	 * its test.
	 */
	private final List<ActivityController<PrinceMainActivity>> started = new ArrayList<>();
	/**
	 * Incremented after the exchange closes, so a count of 1 means one answer was fully sent.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	/**
	 * volatile because the server's thread reads it while the test thread may replace it.
	 */
	private volatile String served;
	private HttpServer server;

	@Before
	public void serveConfig() throws Exception {
		// Version 1 with two servers, the same version as the shipped config, so a normal start
		// finds nothing newer.
		served = config("1", 2);
		// Port 0 asks the system for a free port; the real port is read back for configUrl.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Every path gets status 200 with whatever text is currently served.
		server.createContext("/", exchange -> {
			byte[] body = served.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			requests.incrementAndGet();
		});
		server.start();
		Endpoints.configUrl = "http://localhost:" + server.getAddress().getPort() + "/config";
	}

	@After
	public void closeAll() {
		for (ActivityController<PrinceMainActivity> controller : started) {
			// Ends each activity's lifecycle so that none is left resumed for the next test.
			controller.pause().stop().destroy();
		}
		server.stop(0);
	}

	/**
	 * Builds config text shaped like the shipped one: JSON with a version and a servers array,
	 * Base64 without line wraps. Each server has a name under the adapter's key and a host. For
	 * example, config("1", 2) gives "Server 0" at 0.example.com and "Server 1" at 1.example.com.
	 */
	private static String config(String version, int servers) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < servers; i++) {
			list.put(new JSONObject().put(format(-14514673451635L), "Server " + i).put(format(-14566213059187L), i + ".example.com"));
		}
		String json = new JSONObject().put(format(-13058679538291L), version).put("servers", list).toString();
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	private PrinceMainActivity launch() {
		// setup drives the activity through create, start, post-create, resume and visible.
		ActivityController<PrinceMainActivity> controller = Robolectric.buildActivity(PrinceMainActivity.class).setup();
		started.add(controller);
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times at 20 ms, about 5 seconds, draining the looper each round so that
		// posts from background threads run, then asserts the condition.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static String text(PrinceMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void clickLatestDialog(int button) {
		// The androidx builder on this classpath extends the platform one, so its dialogs are
		// platform AlertDialogs, which ShadowAlertDialog tracks.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	private File storedConfig() {
		// The same path ServerManager reads the stored config from.
		return new File(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + format(-13015729865331L));
	}

	@Test
	public void startShowsTheShippedConfigBehindTheExpiryCheck() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		// Installed before launch, so the CrashHandler the activity sets up records this recorder
		// as the handler to chain to.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
		PrinceMainActivity activity = launch();
		Spinner spinner = activity.findViewById(R.id.serverSpinner);
		assertEquals(2, spinner.getCount());
		// The shipped raw config has two servers, the first named "Example One", and version 1.
		assertEquals("Example One", ((TextView) spinner.getSelectedView()).getText().toString());
		assertEquals(format(-14441659007603L) + "1", text(activity, R.id.configVersion));
		assertFalse(activity.findViewById(R.id.activity_starterButtonMain).isEnabled());
		RelativeLayout banner = activity.findViewById(R.id.banner_container);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// A receiver for the refresh action is registered; theRefreshBroadcastRefreshesTheStatus
		// sends the same action.
		assertFalse(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(format(-13797413913203L))).isEmpty());
		// No error dialog, because the shipped config loads.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		RuntimeException crash = new RuntimeException("crash for the test");
		// Calls the installed handler directly, so it writes crash.txt and then passes the error
		// to the recorder.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		// Restored before the assertions, so a failing assertion does not leave the recorder
		// installed.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertSame(crash, handedOn.get(0));
		String trace = new String(Files.readAllBytes(new File(activity.getFilesDir(), "crash.txt").toPath()));
		assertTrue(trace.contains("crash for the test"));
	}

	@Test
	public void aStoredConfigThatCannotBeDecodedShowsTheErrorDialog() throws Exception {
		// Written before launch so that ServerManager prefers this file over the shipped config
		// and fails to decode it.
		try (FileOutputStream out = new FileOutputStream(storedConfig())) {
			out.write("not a config".getBytes());
		}
		launch();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertEquals(ServerManager.getErrorMessage(), message);
		// The dialog shows the exception's text, not the default that the constructor set.
		assertFalse(message.equals(format(-14205435806323L)));
	}

	@Test
	public void theChosenServerComesBackAtTheNextStart() {
		PrinceMainActivity first = launch();
		((Spinner) first.findViewById(R.id.serverSpinner)).setSelection(1);
		// Lets the spinner's selection listener run so the choice gets saved.
		idle();
		// The selection also stores false for a flag in a preferences file named by that formatted
		// text.
		assertFalse(first.getSharedPreferences(format(-13513946071667L), Context.MODE_PRIVATE).getBoolean(format(-13578370581107L), true));
		// A second activity reads the saved position back.
		assertEquals(1, ((Spinner) launch().findViewById(R.id.serverSpinner)).getSelectedItemPosition());
	}

	@Test
	public void aNewerConfigIsWrittenAndTheAppRestartsWithIt() throws Exception {
		served = config("2", 3);
		final boolean[] exited = {false};
		// Blocks System.exit. The app exits after writing a newer config, and the thrown exception
		// keeps the test JVM alive while the flag records the attempt; checkPermission allows
		// everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit blocked by the test");
			}
		});
		try {
			launch();
			waitFor(() -> exited[0]);
		} finally {
			// Always removed, so later tests run without it.
			System.setSecurityManager(null);
		}
		// The stored file holds exactly the served text, still in Base64.
		assertEquals(served, new String(Files.readAllBytes(storedConfig().toPath())));
		// A new launch reads the stored config, which has three servers.
		assertEquals(3, ((Spinner) launch().findViewById(R.id.serverSpinner)).getCount());
	}

	@Test
	public void anEqualConfigToastsOnlyWhenAskedFromTheMenu() throws Exception {
		PrinceMainActivity activity = launch();
		// Startup fetches once by itself.
		waitFor(() -> requests.get() == 1);
		// Gives a late toast time to show; none may appear for an equal version fetched at
		// startup.
		Thread.sleep(500);
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
		// The menu's update item fetches again, and this time an equal version does show a toast.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.miUpdate));
		waitFor(() -> ShadowToast.showedToast(format(-13093039276659L)));
		// An equal config is never written to the files folder.
		assertFalse(storedConfig().exists());
	}

	@Test
	public void aBadAnswerAndAnUnreachableServerEachToast() throws Exception {
		// Not Base64 JSON, so the fetched answer cannot be parsed.
		served = "not a config";
		PrinceMainActivity activity = launch();
		waitFor(() -> ShadowToast.showedToast(format(-13183233589875L)));
		// With the server stopped, the next fetch cannot connect, which gives a different toast.
		server.stop(0);
		activity.fetchConfig();
		waitFor(() -> ShadowToast.showedToast(format(-13243363132019L)));
	}

	@Test
	public void versionsCompareAsWholeNumbers() {
		PrinceMainActivity activity = launch();
		String[][] newer = {{"10", "9"}, {"2", "2"}, {"1", "2"}};
		boolean[] expected = {true, false, false};
		for (int i = 0; i < newer.length; i++) {
			// isVersionNewer is private and is called by reflection. "10" over "9" must be true,
			// which a text comparison would get wrong because "1" sorts before "9". Equal and
			// older versions give false.
			assertEquals(expected[i], ReflectionHelpers.callInstanceMethod(activity, "isVersionNewer",
					ClassParameter.from(String.class, newer[i][0]), ClassParameter.from(String.class, newer[i][1])));
		}
	}

	@Test
	public void aConnectionFoundExpiredIsStopped() {
		PrinceMainActivity activity = launch();
		// Per this test, a connection started through LaunchVpn is found expired and stopped: the
		// shared state ends not connected, the button shows its formatted label and stays
		// disabled, and the state text is red.
		Robolectric.buildActivity(LaunchVpn.class).setup();
		idle();
		assertFalse(VpnManager.isConnected());
		assertEquals(ConnectionLevel.LEVEL_NOTCONNECTED.name(), VpnManager.getStatus());
		Button button = activity.findViewById(R.id.activity_starterButtonMain);
		assertEquals(format(-13372212150899L), button.getText().toString());
		assertFalse(button.isEnabled());
		assertEquals(activity.getString(R.string.state_disconnected), text(activity, R.id.monsour_stats));
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.monsour_stats)).getCurrentTextColor());
	}

	@Test
	public void eachLevelSetsItsStateTextAndColour() {
		PrinceMainActivity activity = launch();
		TextView state = activity.findViewById(R.id.monsour_stats);
		for (ConnectionLevel level : ConnectionLevel.values()) {
			// Cleared each round so that a level which sets no text shows as empty instead of the
			// previous level's text.
			state.setText("");
			VpnManager.updateState(false, level.name(), "", level);
			idle();
			// With no connection running, the connected and connecting levels leave the state text.
			String shown = level == ConnectionLevel.LEVEL_NONETWORK ? activity.getString(R.string.state_nonetwork)
					: level == ConnectionLevel.LEVEL_AUTH_FAILED ? activity.getString(R.string.state_auth_failed)
					: level == ConnectionLevel.LEVEL_NOTCONNECTED || level == ConnectionLevel.UNKNOWN_LEVEL
							? activity.getString(R.string.state_disconnected) : "";
			assertEquals(level.name(), shown, state.getText().toString());
			// Colour is checked only where a text was set, and all of those are red.
			if (!shown.isEmpty()) {
				assertEquals(Color.RED, state.getCurrentTextColor());
			}
		}
	}

	@Test
	public void theDurationBroadcastFillsTheDurationText() {
		PrinceMainActivity activity = launch();
		// statusReceiver is private, so it is read by reflection and called directly, without
		// broadcast delivery.
		android.content.BroadcastReceiver receiver = ReflectionHelpers.getField(activity, "statusReceiver");
		receiver.onReceive(activity, new Intent(format(-13324967510643L)).putExtra(format(-11521081246323L), "00:01:05"));
		// The duration view shows the extra's time text after a fixed formatted prefix.
		assertEquals(format(-11473836606067L) + "00:01:05", text(activity, R.id.duration));
	}

	@Test
	public void theConnectedStateReloadsTheBannerAndAnInterstitialAtMostOnceAMinute() {
		PrinceMainActivity activity = launch();
		RelativeLayout banner = activity.findViewById(R.id.banner_container);
		// The last child is the current banner; a reload adds a new one after it.
		Object oldBanner = banner.getChildAt(banner.getChildCount() - 1);
		// The InterstitialAd class on this classpath has a public constructor, which makes this
		// instance possible.
		InterstitialAd shown = new InterstitialAd();
		ReflectionHelpers.setField(activity, "interstitialAd", shown);
		activity.onStateChanged(format(-15523990766195L), "", 0, ConnectionLevel.LEVEL_CONNECTED, null);
		// The stored ad is used and cleared, and the following load fails on this classpath, so
		// the field stays null.
		assertNull(ReflectionHelpers.getField(activity, "interstitialAd"));
		assertNotSame(oldBanner, banner.getChildAt(banner.getChildCount() - 1));

		// Storing now as the last show time under that key puts the next connected state inside
		// the one-minute window, so the ad stays.
		activity.getSharedPreferences(PrinceMainActivity.prefsKey, Context.MODE_PRIVATE).edit()
				.putLong(format(-12809571435123L), System.currentTimeMillis()).apply();
		ReflectionHelpers.setField(activity, "interstitialAd", shown);
		activity.onStateChanged(format(-15523990766195L), "", 0, ConnectionLevel.LEVEL_CONNECTED, null);
		assertSame(shown, ReflectionHelpers.getField(activity, "interstitialAd"));
	}

	@Test
	public void aboutAndPolicyShowTheirText() {
		PrinceMainActivity activity = launch();
		int[] items = {R.id.miAbout, R.id.miPolicy};
		List<Class<? extends android.app.Activity>> screens = List.of(AboutActivity.class, PolicyActivity.class);
		int[] texts = {R.string.about_text, R.string.policy_text};
		for (int i = 0; i < items.length; i++) {
			activity.onOptionsItemSelected(new RoboMenuItem(items[i]));
			// Robolectric records the started intent instead of launching it.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
			// Builds the target screen from that intent and takes the first child of its content
			// view as the text view.
			TextView screen = (TextView) ((android.view.ViewGroup) Robolectric.buildActivity(screens.get(i), intent).setup().get()
					.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(activity.getString(texts[i]), screen.getText().toString());
		}
	}

	@Test
	public void theExitDialogLeavesOrGoesHome() {
		PrinceMainActivity activity = launch();
		// Back opens the exit dialog.
		activity.onBackPressed();
		// The negative button starts an intent with the formatted action and leaves the activity
		// running.
		clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(format(-11813139022451L), shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(activity.isFinishing());
		// The menu's exit item opens the same dialog, and the positive button finishes the
		// activity.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.miExit));
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logsOpenTheDrawerWithTheLogLines() {
		PrinceMainActivity fromBroadcast = launch();
		// A broadcast with the formatted logs action opens the END drawer.
		fromBroadcast.sendBroadcast(new Intent(format(-13844658553459L)));
		idle();
		assertTrue(((DrawerLayout) fromBroadcast.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.END));

		PrinceMainActivity fromMenu = launch();
		// Sent after launch, when the drawer's listener is already registered, so the line reaches
		// the log view.
		VpnManager.updateState(false, "", "a log line", ConnectionLevel.LEVEL_NOTCONNECTED);
		fromMenu.onOptionsItemSelected(new RoboMenuItem(R.id.miLogs));
		assertTrue(((DrawerLayout) fromMenu.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.END));
		assertTrue(text(fromMenu, R.id.logView).contains("a log line"));
	}

	@Test
	public void theRefreshBroadcastRefreshesTheStatus() {
		PrinceMainActivity activity = launch();
		((TextView) activity.findViewById(R.id.configVersion)).setText("");
		activity.sendBroadcast(new Intent(format(-13797413913203L)));
		idle();
		assertEquals(format(-14441659007603L) + "1", text(activity, R.id.configVersion));
	}

	@Test
	public void clearDataToastsWhenTheSystemRefuses() {
		PrinceMainActivity activity = launch();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.miClear));
		// The clear-data item asks for confirmation first; after confirming, the test system
		// refuses the request, which shows a toast.
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast(format(-12135261569651L)));
	}

	@Test
	public void thePermissionResultFor530Toasts() {
		// Request code 530 with result 0, which is PERMISSION_GRANTED, shows a toast.
		launch().onRequestPermissionsResult(530, new String[] {"permission"}, new int[] {0});
		assertTrue(ShadowToast.showedToast(format(-15566940439155L)));
	}
}
