/*
 * Main screen of a VPN client: it shows a server picker and a start button, and reacts to VPN
 * state changes. It also runs a side drawer, banner and interstitial ads, an in-app update check
 * and a consent form. onCreate fills settings, prefs and serverManager before setupLayout reads
 * them, then registers actionReceiver and calls refreshStatus. Between onResume and onPause the
 * activity is a VpnManager listener, so onStateChanged drives the status text, button label and
 * the statusReceiver registration. Pressing start stores the chosen server's fields in prefs and
 * calls toggleConnection. fetchConfig downloads a remote config, and when its version is newer it
 * writes the file and restarts the process.
 */
package com.valtavo.amtunnelplus;

import adapters.ServerListAdapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.digits.LongFormatter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.prince.vpnservice.LaunchVpn;
import com.valtavo.amtunnelplus.activities.AboutActivity;
import com.valtavo.amtunnelplus.activities.BaseActivity;
import com.valtavo.amtunnelplus.activities.PolicyActivity;

import config.Endpoints;
import config.ServerManager;
import config.ToastUtil;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

import startup.StartupTasks;

import storage.AppSettings;
import storage.ExpiryChecker;

import ui.ActivityHelper;
import ui.CrashHandler;
import ui.DrawerController;

import vpncontrol.VpnNotifier;

import vpnstate.ConnectionLevel;
import vpnstate.VpnManager;

/**
 * Acts as its own listener for the drawer, the start button, radio and compound buttons, VPN
 * status and in-app updates. The drawer, radio, compound-button and update callbacks below change
 * nothing beyond refreshStatus.
 */
public class PrinceMainActivity extends BaseActivity implements
		DrawerLayout.DrawerListener,
		View.OnClickListener,
		RadioGroup.OnCheckedChangeListener,
		CompoundButton.OnCheckedChangeListener, VpnManager.VpnStatusListener,
		InAppUpdateManager.InAppUpdateHandler {

	private static final String configKey = LongFormatter.format(-16778121216627L);
	public static final String prefsKey = LongFormatter.format(-16825365856883L);

	private static final String TAG = PrinceMainActivity.class.getSimpleName();
	private Button startButton;

	private DrawerController drawerHelper;
	private ActivityHelper activityHelper;
	private AppSettings settings;
	private ServerManager serverManager;
	private Spinner serverSpinner;
	private TextView versionText;
	private TextView stateText;
	private ArrayList<JSONObject> serverList;
	private SharedPreferences prefs;
	private ServerListAdapter serverAdapter;
	private TextView durationText;
	/**
	 * Appends the intent's string extra to a fixed prefix in durationText. It is registered only
	 * on the connected level in onStateChanged; durationText is assigned at the end of onCreate.
	 */
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			durationText.setText(LongFormatter
					.format(-11473836606067L)
					+ intent.getExtras().getString(LongFormatter.format(-11521081246323L)));
		}
	};
	private ConnectivityManager connectivityManager;
	/**
	 * True only after the update menu item is chosen; fetchConfig then shows a toast when no newer
	 * config exists. setupLayout resets it to false, so the startup fetch stays silent.
	 */
	private boolean updateRequested;
	private boolean flagPending = false;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	/**
	 * Handles two actions: the first refreshes the status views, the second opens the end drawer.
	 * Both are ignored once the activity is finishing. Registered as exported in onCreate.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) return;
			if (action.equals(LongFormatter.format(-13797413913203L)) && !isFinishing()) {
				refreshStatus();
			} else if (action.equals(LongFormatter.format(-13844658553459L)) && drawerHelper != null && !isFinishing()) {
				DrawerLayout drawer = drawerHelper.getDrawerLayout();
				if (!drawer.isDrawerOpen(Gravity.END)) {
					drawer.openDrawer(Gravity.END);
				}
			}
		}
	};
	private SharedPreferences startupPrefs;
	private boolean connecting;
	/**
	 * Created in onCreate on the main thread, so runnables posted from onStateChanged run there
	 * and can touch views.
	 */
	private Handler handler;

	private ConsentInformation consentInfo;
	private ConsentForm consentForm;
	/**
	 * Built in setupLayout; setCancelable(false) together with setCanceledOnTouchOutside(false)
	 * means neither back nor an outside tap dismisses it.
	 */
	private Dialog waitDialog;

	/**
	 * Asks before wiping the app's user data. The positive button casts the named system service
	 * to ActivityManager and calls clearApplicationUserData. Any exception, including a failed
	 * cast, only shows a toast.
	 */
	private void showClearDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(LongFormatter.format(-15785983771251L));
		builder.setMessage(LongFormatter.format(-15889062986355L));
		builder.setPositiveButton(LongFormatter.format(-16082336514675L),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							((ActivityManager) getSystemService(LongFormatter.format(-12053657191027L))).clearApplicationUserData();
						} catch (Exception e) {
							ToastUtil.show(getApplicationContext(), LongFormatter.format(-12135261569651L));
						}

					}
				});
		builder.setNegativeButton(LongFormatter.format(-16099516383859L), null);
		builder.show();

	}

	/**
	 * Inflates the drawer layout, then wires the views, ads, update check and consent flow. It
	 * reads this.prefs and this.serverManager, so onCreate must assign both first.
	 */
	private void setupLayout() {
		setContentView(R.layout.activity_main_drawer);
		this.drawerHelper.attach(this);

		this.waitDialog = new Dialog(this);
		this.waitDialog.setContentView(R.layout.dialog_layout);
		this.waitDialog.setCanceledOnTouchOutside(false);
		this.waitDialog.setCancelable(false);

		startButton = findViewById(R.id.activity_starterButtonMain);
		versionText = findViewById(R.id.configVersion);
		stateText = findViewById(R.id.monsour_stats);
		serverSpinner = findViewById(R.id.serverSpinner);
		serverList = new ArrayList<JSONObject>();
		serverAdapter = new ServerListAdapter(this, R.id.serverSpinner, serverList);
		serverSpinner.setAdapter(serverAdapter);
		// The last chosen spinner position is read back from prefs, defaulting to 0; the listener
		// below writes each new selection under the same key.
		serverSpinner.setSelection(this.prefs.getInt(LongFormatter.format(-12869700977267L), 0));
		serverSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItem, long id) {
						try {
							PrinceMainActivity.this.prefs.edit()
									.putInt(LongFormatter.format(-12869700977267L), selectedItem).apply();
						} catch (Exception e) {
						}
					}

					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
		// Copies the servers serverManager already holds into the adapter before the asynchronous
		// fetchConfig can replace them with a restart.
		refreshServerList();
		updateRequested = false;
		fetchConfig();
		// Fixed values are written on every layout setup, whatever is already stored under these
		// keys.
		this.prefs.edit().putBoolean(LongFormatter.format(-14076586787443L), true).apply();
		this.prefs.edit().putInt(LongFormatter.format(-14158191166067L), 4).apply();
		startButton.setOnClickListener(this);
		// A ServerManager error message that differs from the formatted reference string is shown
		// to the user in showErrorDialog.
		if (!ServerManager.getErrorMessage().equals(LongFormatter.format(-14205435806323L))) {
			showErrorDialog();
		}
		loadBannerAd();
		// The handler passed to handler() is this activity; its onInAppUpdateStatus and
		// onInAppUpdateError callbacks have empty bodies.
		InAppUpdateManager.Builder(this, 530).resumeUpdates(true)
				.mode(Constants.UpdateMode.FLEXIBLE)
				.useCustomNotification(false)
				.snackBarMessage(LongFormatter.format(-14209730773619L))
				.snackBarAction(LongFormatter.format(-14364349596275L))
				.handler(this)
				.checkForAppUpdate();
		// Consent is requested last, after the banner ad request has already been sent.
		requestConsent();
	}

	/**
	 * Disables the server picker while connected, so the server cannot change mid-session. It then
	 * shows the config version and recomputes the start button's enabled state.
	 */
	private void refreshStatus() {
		boolean isConnected = VpnManager.isConnected();
		this.serverSpinner.setEnabled(!isConnected);
		this.versionText.setText(LongFormatter.format(-14441659007603L) + this.serverManager.getConfigVersion());
		updateButtonState(this.startButton, this);
	}

	/**
	 * Round-trips the text through getBytes with one charset name and new String with another. If
	 * either charset name is unsupported, the input comes back unchanged.
	 */
	public static String toUtf8(String utf8) {
		try {
			byte[] ptext = utf8.getBytes(LongFormatter.format(-15120263840371L));
			return new String(ptext, LongFormatter.format(-15167508480627L));
		} catch (UnsupportedEncodingException e) {
			return utf8;
		}
	}

	/**
	 * Loads an interstitial and shows it as soon as it arrives. It stores the show time under the
	 * key that onStateChanged reads for its 60-second limit. A failed load clears the field.
	 * toggleConnection calls this on every press without that limit.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, getString(R.string.admob_inter_id), adRequest, new InterstitialAdLoadCallback() {

			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				PrinceMainActivity.this.interstitialAd = interstitialAd;
				PrinceMainActivity.this.interstitialAd.show(PrinceMainActivity.this);
				PrinceMainActivity.this.prefs.edit().putLong(LongFormatter.format(-12809571435123L), System.currentTimeMillis()).apply();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				PrinceMainActivity.this.interstitialAd = null;
			}
		});
	}

	/**
	 * Rebuilds serverList from serverManager.getServers() in array order, so a list position
	 * matches an array index. Any exception shows a toast with the exception text and keeps
	 * whatever entries were added before it.
	 */
	private void refreshServerList() {
		try {
			if (this.serverList.size() > 0) {
				this.serverList.clear();
				this.serverAdapter.notifyDataSetChanged();
			}
			for (int i = 0; i < this.serverManager.getServers().length(); i++) {
				JSONObject configData = this.serverManager.getServers().getJSONObject(i);
				this.serverList.add(configData);
				this.serverAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			ToastUtil.show(getApplicationContext(), LongFormatter.format(-15017184625267L) + e);
		}
	}

	/**
	 * Reads the server at the spinner position from serverManager's array, not from serverList;
	 * the two match because refreshServerList copies the array in order. With no selection the
	 * position is -1 and getJSONObject throws before any put. Only a toast appears and the earlier
	 * stored values remain.
	 */
	private void saveSelectedServer() {
		try {
			int selectedServer = this.serverSpinner.getSelectedItemPosition();
			String serverName = this.serverManager.getServers().getJSONObject(selectedServer).getString(LongFormatter.format(-14514673451635L));
			String domain = this.serverManager.getServers().getJSONObject(selectedServer).getString(LongFormatter.format(-14566213059187L));
			this.prefs.edit().putString(LongFormatter.format(-14617752666739L), domain).apply();
			this.prefs.edit().putString(LongFormatter.format(-14660702339699L), LongFormatter.format(-14695062078067L)).apply();
			this.prefs.edit().putBoolean(LongFormatter.format(-14716536914547L), true).apply();
			this.prefs.edit().putInt(LongFormatter.format(-14798141293171L), 4).apply();
			this.prefs.edit().putString(LongFormatter.format(-14845385933427L), serverName).apply();
		} catch (Exception e) {
			ToastUtil.show(getApplicationContext(), LongFormatter.format(-14892630573683L) + e);
		}
	}

	/**
	 * Builds a new banner AdView on each call and replaces whatever was in the container.
	 * setupLayout, onResume and one state string in onStateChanged call it, so a fresh start loads
	 * the banner twice.
	 */
	private void loadBannerAd() {
		this.bannerAd = new AdView(this);
		this.bannerAd.setAdSize(AdSize.BANNER);
		this.bannerAd.setAdUnitId(getString(R.string.admob_banner_id));
		RelativeLayout relativeLayout = findViewById(R.id.banner_container);
		relativeLayout.setGravity(Gravity.CENTER);
		relativeLayout.removeAllViews();
		relativeLayout.addView(this.bannerAd);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.bannerAd.loadAd(adRequest);
	}

	/**
	 * Starts a new task at the package's launch activity, then ends the process with status 0. Any
	 * code after a call to this never runs.
	 */
	private void restartApp() {
		Context context = PrinceApp.getAppContext();
		context.startActivity(Intent.makeRestartActivityTask(
				context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName())
						.getComponent()));
		Runtime.getRuntime().exit(0);
	}

	/**
	 * Back press and the exit menu lead here instead of finishing. The positive button calls
	 * ToastUtil.exitApp. The negative button starts an activity for the formatted action and
	 * category in a new task, leaving this activity alive.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.thanks);
		builder.setPositiveButton(LongFormatter.format(-15678609588851L),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ToastUtil.exitApp(PrinceMainActivity.this);
					}
				});
		builder.setNegativeButton(LongFormatter.format(-15700084425331L), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent startMain = new Intent(LongFormatter.format(-11813139022451L));
				startMain.addCategory(LongFormatter.format(-11929103139443L));
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
			}
		});
		builder.show();
	}

	/**
	 * Shows ServerManager's current error message with a single dismiss button.
	 */
	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(LongFormatter.format(-14385824432755L));
		builder.setMessage(ServerManager.getErrorMessage());
		builder.setIcon(R.drawable.ic_app_icon);
		builder.setNegativeButton(LongFormatter.format(-14420184171123L), null).show();
	}

	private void setConnecting() {
		this.connecting = true;
	}

	private void clearConnecting() {
		this.connecting = false;
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Compares version strings part by part after splitting on a separator. Matching leading parts
	 * are skipped. If one side runs out, the one with more parts is newer; otherwise the first
	 * differing parts are compared as integers. Example: parts [1,2,3] against [1,2] stop at index
	 * 2, where old has no part, and 3 > 2 gives true. [1,10] against [1,9] compare 10 with 9,
	 * giving true. Equal parts give false. A non-numeric differing part throws
	 * NumberFormatException, which fetchConfig's catch turns into a toast.
	 */
	private boolean isVersionNewer(String newVersionStr, String oldVersionStr) {
		String[] newParts = newVersionStr.split(LongFormatter.format(-15193278284403L));
		String[] oldParts = oldVersionStr.split(LongFormatter.format(-15206163186291L));
		int i = 0;
		while (i < newParts.length && i < oldParts.length && newParts[i].equals(oldParts[i])) {
			i++;
		}
		if (i >= newParts.length || i >= oldParts.length) {
			return Integer.signum(newParts.length - oldParts.length) > 0;
		} else {
			return Integer.signum(Integer.valueOf(newParts[i]).compareTo(Integer.valueOf(oldParts[i]))) > 0;
		}
	}

	/**
	 * GETs the config URL with a new Volley queue on each call. The reply text has two
	 * replacements applied and is passed through toUtf8. ServerManager.decode then turns it into
	 * JSON, and its version field is compared with the loaded one. A newer version writes the file
	 * and restarts. Otherwise a toast appears only when the user asked for the update.
	 */
	public void fetchConfig() {
		StringRequest request = new StringRequest(Endpoints.configUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String response2 = response.replace(LongFormatter.format(-12989960061555L), LongFormatter.format(-12998549996147L)).replace(LongFormatter.format(-13002844963443L), LongFormatter.format(-13011434898035L));

					JSONObject configData = new JSONObject(ServerManager.decode(toUtf8(response2)));

					// The target path is the app's files directory joined directly with a
					// formatted suffix, so the suffix must supply any separator.
					File configFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + LongFormatter.format(-13015729865331L));

					if (isVersionNewer(configData.getString(LongFormatter.format(-13058679538291L)), PrinceMainActivity.this.serverManager.getConfigVersion())) {
						// The file receives the replaced text before decoding, not the decoded
						// JSON.
						OutputStream os = new FileOutputStream(configFile);
						os.write(toUtf8(response2).getBytes());
						os.flush();
						os.close();
						restartApp();
					} else {
						if (updateRequested) {
							ToastUtil.show(getApplicationContext(), LongFormatter.format(-13093039276659L));
						}
					}
				} catch (Exception e) {
					ToastUtil.show(getApplicationContext(), LongFormatter.format(-13183233589875L));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError err) {
				// Network and HTTP failures only show a toast; no retry is scheduled here.
				ToastUtil.show(PrinceMainActivity.this.getApplicationContext(), LongFormatter.format(-13243363132019L));
			}
		});
		Volley.newRequestQueue(this).add(request);
	}

	/**
	 * Requests consent information with the under-age tag off. On success the form is shown only
	 * if one is available; an update failure is ignored.
	 */
	public void requestConsent() {
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		consentInfo = UserMessagingPlatform.getConsentInformation(this);
		consentInfo.requestConsentInfoUpdate(this, params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
						if (consentInfo.isConsentFormAvailable()) {
							showConsentForm();
						}
					}
				},
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError formError) {
					}
				});
	}

	/**
	 * Loads the consent form and shows it while the status is UNKNOWN or REQUIRED. Each dismissal
	 * calls this method again, which rechecks the status, so the cycle ends once neither status
	 * holds. A load failure calls this method again at once.
	 */
	public void showConsentForm() {
		UserMessagingPlatform.loadConsentForm(this,
				new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					@Override
					public void onConsentFormLoadSuccess(ConsentForm consentForm) {
						PrinceMainActivity.this.consentForm = consentForm;
						if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
							consentForm.show(PrinceMainActivity.this,
									new ConsentForm.OnConsentFormDismissedListener() {
										@Override
										public void onConsentFormDismissed(FormError formError) {
											showConsentForm();
										}
									});
						}
						if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
							consentForm.show(PrinceMainActivity.this,
									new ConsentForm.OnConsentFormDismissedListener() {
										@Override
										public void onConsentFormDismissed(FormError formError) {
											showConsentForm();
										}
									});
						}
					}
				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					@Override
					public void onConsentFormLoadFailure(FormError formError) {
						showConsentForm();
					}
				});
	}

	@Override
	public void onInAppUpdateStatus(InAppUpdateStatus status) {
	}

	@Override
	public void onInAppUpdateError(int code, Throwable error) {
	}

	/**
	 * Order matters here: prefs, serverManager and drawerHelper must exist before setupLayout uses
	 * them. durationText is found last, and statusReceiver relies on it only after a later
	 * connected callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.handler = new Handler();

		this.settings = new AppSettings(this);
		this.drawerHelper = new DrawerController(this);
		this.activityHelper = new ActivityHelper(this);
		this.prefs = this.settings.getPrefs();
		this.serverManager = new ServerManager(this);
		// Replaces the process-wide default handler, so uncaught exceptions on any thread reach
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// A separate private prefs file holds the first-start flag. The flag is cleared before the
		// defaults are written, so AppSettings.setDefaults runs once per installation or data
		// wipe.
		this.startupPrefs = getSharedPreferences(LongFormatter.format(-13513946071667L), Context.MODE_PRIVATE);
		boolean firstStart = this.startupPrefs.getBoolean(LongFormatter.format(-13578370581107L), true);
		if (firstStart) {
			SharedPreferences.Editor editor = this.startupPrefs.edit();
			editor.putBoolean(LongFormatter.format(-13578370581107L), false);
			editor.apply();
			AppSettings.setDefaults(this);
		}
		setupLayout();
		StartupTasks.init();

		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction(LongFormatter.format(-13797413913203L));
		actionFilter.addAction(LongFormatter.format(-13844658553459L));

		ContextCompat.registerReceiver(this, this.actionReceiver,
				actionFilter, Context.RECEIVER_EXPORTED);
		refreshStatus();
		this.connectivityManager = (ConnectivityManager) getSystemService(LongFormatter.format(-13973507572339L));
		this.durationText = findViewById(R.id.duration);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Each unregister sits in its own try because unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.drawerHelper.release();
		try {
			unregisterReceiver(actionReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			// statusReceiver may still be registered on the application context from a connection.
			getApplicationContext().unregisterReceiver(statusReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float v) {
	}

	/**
	 * The drawer open and close callbacks only read the view id and have no effect.
	 */
	@Override
	public void onDrawerOpened(View drawerView) {
		drawerView.getId();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		drawerView.getId();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	/**
	 * Syncs the activity helper before acting on the item. The update item sets updateRequested so
	 * that a result toast appears. The logs item opens the end drawer in the same way
	 * actionReceiver does. The return value always comes from super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		this.activityHelper.sync();
		Intent intent;
		switch (item.getItemId()) {
			case R.id.miAbout:
				intent = new Intent(getApplicationContext(), AboutActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.miPolicy:
				intent = new Intent(getApplicationContext(), PolicyActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.miExit:
				showExitDialog();
				break;
			case R.id.miLogs:
				if (this.drawerHelper != null && !isFinishing()) {
					DrawerLayout drawer = drawerHelper.getDrawerLayout();
					if (!drawer.isDrawerOpen(Gravity.END)) {
						drawer.openDrawer(Gravity.END);
					}
				}
				break;
			case R.id.miUpdate:
				this.updateRequested = true;
				fetchConfig();
				break;
			case R.id.miClear:
				showClearDataDialog();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Disables the button when ExpiryChecker reports the stored time as expired, using 0 if
	 * nothing is stored. In that case a live connection is also stopped through toggleConnection.
	 * The button is also disabled for two formatted status strings and enabled otherwise.
	 * toggleConnection uses this activity's own startButton whatever button is passed.
	 */
	public void updateButtonState(Button button, Activity activity) {
		String status = VpnManager.getStatus();
		boolean isConnected = VpnManager.isConnected();
		if (button != null) {
			if (ExpiryChecker
					.isExpired(new AppSettings(activity).getPrefs().getLong(LongFormatter.format(-15382256845427L), 0))) {
				button.setEnabled(false);
				if (isConnected) {
					toggleConnection(activity);
				}
			} else if (LongFormatter.format(-15446681354867L).equals(status)
					|| LongFormatter.format(-15489631027827L).equals(status)) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
		}
	}

	/**
	 * Stops the VPN when connected; otherwise it starts LaunchVpn with a formatted action and
	 * tells the drawer a connect began. Either way the button label changes at once, before any
	 * state callback, and an interstitial load starts.
	 */
	public void toggleConnection(Activity activity) {
		this.settings.getPrefs();
		loadInterstitialAd();
		if (VpnManager.isConnected()) {
			startButton.setText(LongFormatter.format(-15219048088179L));
			VpnNotifier.stopVpn(activity);
			clearConnecting();
		} else {
			setConnecting();
			Intent intent = new Intent(activity, LaunchVpn.class);
			intent.setAction(LongFormatter.format(-15240522924659L));
			activity.startActivity(intent);
			this.drawerHelper.onConnectStarted();

			startButton.setText(LongFormatter.format(-15356487041651L));
		}
	}

	@Override
	public void onStateChanged(final String state, String logMessage, int localizedResId, final ConnectionLevel level, Intent intent) {
		// Callbacks may arrive off the main thread, so all view updates are posted to handler.
		this.handler.post(new Runnable() {
			public void run() {
				PrinceMainActivity.this.refreshStatus();
				// The connected and connecting checks only take effect while VpnManager reports a
				// connection. The not-connected and unknown levels, which come once it has
				// stopped, and the no-network and auth-failed checks below apply in either case.
				if (VpnManager.isConnected() || level.equals(ConnectionLevel.LEVEL_NOTCONNECTED)
						|| level.equals(ConnectionLevel.UNKNOWN_LEVEL)) {
					if (level.equals(ConnectionLevel.LEVEL_CONNECTED)) {
						PrinceMainActivity.this.stateText.setText(R.string.state_connected);
						PrinceMainActivity.this.stateText.setTextColor(Color.GREEN);
						startButton.setText(LongFormatter.format(-13303492674163L));
						// statusReceiver is registered on the application context on every
						// connected callback. It is removed there again on the not-connected and
						// unknown levels and in onDestroy. It is not exported: only this app's own VPN
						// engine sends the duration.
						ContextCompat.registerReceiver(PrinceMainActivity.this.getApplicationContext(), statusReceiver,
								new IntentFilter(LongFormatter.format(-13324967510643L)), Context.RECEIVER_NOT_EXPORTED);
					}
					if (level.equals(ConnectionLevel.LEVEL_NOTCONNECTED)){
						PrinceMainActivity.this.stateText.setText(R.string.state_disconnected);
						PrinceMainActivity.this.stateText.setTextColor(Color.RED);
						startButton.setText(LongFormatter.format(-13372212150899L));
						try {
							// registered on the application context, so it must be removed there
							getApplicationContext().unregisterReceiver(statusReceiver);
						} catch (IllegalArgumentException e) {
						}
					}
					if (level.equals(ConnectionLevel.LEVEL_CONNECTING_SERVER_REPLIED)) {
						PrinceMainActivity.this.stateText.setText(R.string.state_auth);
						PrinceMainActivity.this.stateText.setTextColor(Color.RED);
						startButton.setText(LongFormatter.format(-13397981954675L));
					}
					if (level.equals(ConnectionLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)) {
						PrinceMainActivity.this.stateText.setText(R.string.state_connecting);
						PrinceMainActivity.this.stateText.setTextColor(Color.RED);
						startButton.setText(LongFormatter.format(-13419456791155L));
					}
					if (level.equals(ConnectionLevel.UNKNOWN_LEVEL)) {
						PrinceMainActivity.this.stateText.setText(R.string.state_disconnected);
						PrinceMainActivity.this.stateText.setTextColor(Color.RED);
						startButton.setText(LongFormatter.format(-13440931627635L));
						try {
							getApplicationContext().unregisterReceiver(statusReceiver);
						} catch (IllegalArgumentException e) {
						}
					}
				}
				if (level.equals(ConnectionLevel.LEVEL_NONETWORK)) {
					PrinceMainActivity.this.stateText.setText(R.string.state_nonetwork);
					PrinceMainActivity.this.stateText.setTextColor(Color.RED);
					startButton.setText(LongFormatter.format(-13466701431411L));
				}
				if (level.equals(ConnectionLevel.LEVEL_AUTH_FAILED)) {
					PrinceMainActivity.this.stateText.setText(R.string.state_auth_failed);
					PrinceMainActivity.this.stateText.setTextColor(Color.RED);
					startButton.setText(LongFormatter.format(-13488176267891L));
				}
			}
		});
		// This check runs on the calling thread, and only its work is moved to the UI thread. The
		// interstitial is limited to once per 60000 ms. Example: shown at time T, a state at T+30
		// s skips it and one at T+61 s loads it. A stored 0 means never shown, so it loads.
		if (state.equals(LongFormatter.format(-15523990766195L))) {
			runOnUiThread(new Runnable() {
				public void run() {
					PrinceMainActivity.this.loadBannerAd();
					long lastShown = PrinceMainActivity.this.prefs.getLong(LongFormatter.format(-12809571435123L), 0L);
					if (lastShown == 0 || (lastShown != 0 && System.currentTimeMillis() >= lastShown + 60000)) {
						PrinceMainActivity.this.loadInterstitialAd();
					}
				}
			});
		}
	}

	/**
	 * Opens an editor and applies it with nothing put, then refreshes the status views.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		SharedPreferences.Editor editor = this.settings.getPrefs().edit();
		radioGroup.getCheckedRadioButtonId();
		editor.apply();
		refreshStatus();
	}

	/**
	 * Same empty editor apply as above, without a status refresh.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = this.settings.getPrefs().edit();
		buttonView.getId();
		editor.apply();
	}

	/**
	 * Stops VPN callbacks while the activity is not in front; onResume adds the listener back.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		VpnManager.removeListener(this);
	}

	/**
	 * Registers for VPN callbacks, resumes the drawer and reloads the banner on each return to the
	 * front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		VpnManager.addListener(this);
		this.drawerHelper.resume();
		VpnManager.addListener(this);
		loadBannerAd();
	}

	/**
	 * Only the start button is handled. The selected server is saved before toggling, so prefs
	 * already hold its fields when LaunchVpn starts.
	 */
	@Override
	public void onClick(View v) {
		VpnManager.isConnected();
		switch (v.getId()) {
			case R.id.activity_starterButtonMain:
				saveSelectedServer();
				toggleConnection(this);
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 530 matches the request code given to InAppUpdateManager in setupLayout; any non-empty
		// result for it shows a toast.
		if (grantResults.length != 0 && 530 == requestCode) {
			ToastUtil.show(getApplicationContext(), LongFormatter.format(-15566940439155L));
		}
	}

	/**
	 * The helper is synced after creation finishes and again on each configuration change below.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.activityHelper.sync();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.activityHelper.sync();
	}
}
