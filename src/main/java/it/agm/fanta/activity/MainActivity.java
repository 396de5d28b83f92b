/*
 * Main screen after login: a navigation drawer, a list dropdown in the action bar and a content
 * frame holding fragments. onCreate builds the drawer from the league menu, adds a league spinner
 * as the drawer header, sets up the dropdown and shows the fragment that FragmentSessionFactory
 * returns for an empty id. A drawer click records the entry's text and position, and closing the
 * drawer swaps the content fragment. The live entries instead call populateNCallLive, which chains
 * two network requests and opens PartitaPagerActivity. State is shared through FantaserviceApp's
 * static fields request, lega and leghe.
 */
package it.agm.fanta.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.adapter.LegaSnippetAdapter;
import it.agm.fanta.adapter.NavDrawerAdapter;
import it.agm.fanta.adapter.TypeSnippetAdapter;
import it.agm.fanta.asynctask.jersey.patch.Callback;
import it.agm.fanta.asynctask.jersey.patch.NetworkHandler;
import it.agm.fanta.asynctask.util.SyncUtility;
import it.agm.fanta.exception.ConnectionException;
import it.agm.fanta.fragment.FragmentSessionFactory;
import it.agm.fanta.fragment.LoaderFragment;
import it.agm.fanta.model.GiocatorePartitaLega;
import it.agm.fanta.model.LegaSquadra;
import it.agm.fanta.model.NavItem;
import it.agm.fanta.model.Partita;
import it.agm.fanta.model.Partite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements OnNavigationListener so the action-bar dropdown set up in manageDropDownNavigation
 * calls back onNavigationItemSelected.
 */
public class MainActivity extends FragmentActivity implements
		ActionBar.OnNavigationListener {

	private Intent intent;

	/**
	 * Titles of the current drawer menu, replaced each time manageNavigationDrower runs with
	 * another array.
	 */
	private String[] navTitles;

	public Dialog mdialog;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	private CharSequence mDrawerTitle;

	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mTitle;

	private static final String S_HAS_PERMANENT_MENU_KEY = "sHasPermanentMenuKey";

	/**
	 * Text of the last drawer entry whose fragment was shown; the live entries put it back into
	 * menuItem, so closing the drawer reloads that content instead of repeating the live action.
	 */
	public String oldItem;

	/**
	 * Created once and added as the drawer's header view, so ListView positions of the menu
	 * entries are shifted by one.
	 */
	private Spinner mLegaSpinner;

	private ActionBar actionBar;

	/**
	 * Text and position of the last clicked drawer entry, used when the drawer closes.
	 */
	private String menuItem;

	private int menuItemPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		FantaserviceApp.setCurrentActivity(this);

		actionBar = getActionBar();

		mTitle = mDrawerTitle = mTitle;

		// An informational dialog appears every time this activity is created.
		new GenericDialog(this,
				getResources().getString(R.string.alert_fantasercice),
				"INFO");

		managePublicity();

		manageNavigationDrower(R.array.navig_array);

		// Seleziono GiornataCorrente InCoros come tendina di default

		manageDropDownNavigation();

		try {
			// An empty id asks the factory for the initial fragment; a ConnectionException is only
			// printed and no fragment is placed.
			Fragment fragment = FragmentSessionFactory.getFragmentById("");

			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager
					.beginTransaction()
					.replace(R.id.content_frame, fragment)
					.commit();
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the drawer for the given string array; it runs from onCreate and again on every
	 * dropdown change, so the listener, adapter and toggle are set anew each time.
	 */
	private void manageNavigationDrower(int idArray) {

		// Navigation Drawer

		navTitles = getResources().getStringArray(idArray);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		getOverflowMenu();

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		mDrawerList.setBackgroundColor(getResources().getColor(
				R.color.black_overlay));

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// The null check keeps the spinner header from being added again when the drawer is
		// rebuilt.
		if (mLegaSpinner == null) {
			// load dell'adapter per le leghe
			mLegaSpinner = new Spinner(this);
			menageSnipper();
			mDrawerList.addHeaderView(mLegaSpinner);
		}

		ArrayList<NavItem> navItems = new ArrayList<NavItem>();
		for (int i = 0; i < navTitles.length; i++) {
			NavItem item = new NavItem();
			item.setText(navTitles[i]);
			// Each title maps to a drawable by name: spaces become underscores, the text is
			// lowercased and prefixed with action_, so "Live Coppa" needs action_live_coppa.
			// getIdentifier returns 0 when none exists and getDrawable then throws, so every title
			// needs such a drawable.
			String image = navTitles[i].replaceAll(" ", "_");
			Drawable opt = getResources().getDrawable(
					getResources().getIdentifier(
							"action_" + image.toLowerCase(), "drawable",
							getPackageName()));
			item.setImage(opt);

			navItems.add(item);
		}

		NavDrawerAdapter adapter = new NavDrawerAdapter(this,
				R.layout.activity_main, navItems);

		mDrawerList.setAdapter(adapter);

		// enable ActionBar app icon to behave as action to toggle nav drawer

		actionBar.setDisplayHomeAsUpEnabled(true);

		// On close, the toggle loads the content for the last clicked entry through
		// selectItemByItemText.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.v2_ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			@Override
			public void onDrawerClosed(View view) {
				selectItemByItemText(menuItem, menuItemPosition);
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Fills the spinner only when FantaserviceApp.leghe has entries; otherwise it stays empty.
	 * Selecting a league stores its id in the shared request, clears the in-progress flag, makes
	 * it the current league and starts a sync for it.
	 */
	private void menageSnipper() {
		if (FantaserviceApp.leghe != null && FantaserviceApp.leghe.size() > 0) {
			LegaSnippetAdapter adapterLega = new LegaSnippetAdapter(this,
					R.layout.drawer_snippet_item, FantaserviceApp.leghe);
			mLegaSpinner.setAdapter(adapterLega);
			mLegaSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> adapter,
								View view, int pos, long time) {
							// pos indexes FantaserviceApp.leghe directly, which matches because
							// the adapter was built from that same list.
							LegaSquadra lega = FantaserviceApp.leghe.get(pos);
							FantaserviceApp.request.setIdlega(""
									+ lega.getIdlega());
							// isGiornataInCorso
							FantaserviceApp.request.setGiornataincorso(false);
							FantaserviceApp.lega = lega;
							SyncUtility.syncForLega(FantaserviceApp
									.getAppContext());
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapter) {
						}

					});
			// Makes the first league the default selection.
			mLegaSpinner.setSelection(0);
		}
	}

	private void managePublicity() {
		//inizializzo l'adView

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		if (mAdView != null) {
			mAdView.loadAd(adRequest);
		}
	}

	/**
	 * List navigation replaces the title; entries come from R.array.dropdown, and their positions
	 * drive onNavigationItemSelected.
	 */
	private void manageDropDownNavigation() {
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		String[] dropdownValues = getResources().getStringArray(
				R.array.dropdown);

		ArrayList<String> typeList = new ArrayList<String>();

		for (int j = 0; j < dropdownValues.length; j++) {
			typeList.add(dropdownValues[j]);
		}

		TypeSnippetAdapter adapterType = new TypeSnippetAdapter(this,
				R.layout.drawer_snippet_item, typeList);

		actionBar.setListNavigationCallbacks(adapterType, this);
	}

	@Override
	protected void onResume() {
		// Content is reloaded for the remembered entry on every resume, and the options menu is
		// invalidated so it is recreated.
		selectItemByItemText(menuItem, 0);

		invalidateOptionsMenu();

		super.onResume();
	}

	/**
	 * Called on Menu creation
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * get the overflow menu now showing on devices running Android 4 but
	 * without hardware Menu Button
	 */
	private void getOverflowMenu() {
		try {
			// Sets ViewConfiguration's private sHasPermanentMenuKey to false through reflection,
			// so the action bar shows an overflow button even on devices with a hardware menu key;
			// any reflection failure is only printed.
			ViewConfiguration config = ViewConfiguration
					.get(this); // this gets the property you are accessing for
			// the current view
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField(S_HAS_PERMANENT_MENU_KEY);
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle your other action bar items...

		switch (item.getItemId()) {
		case R.id.action_sync:
			SyncUtility.syncForLega(MainActivity.this);
			break;
		case R.id.action_logout:
			// Logout clears the user and writes null for both stored credentials, which makes
			// LoginActivity show the form instead of logging in automatically; finish() removes
			// this screen so Back does not return to it.
			FantaserviceApp.utente = null;
			// setting left empty
			getSharedPreferences("fantaserviceFile", MODE_PRIVATE).edit()
					.putString("username", null)
					.putString("password", null).commit();

			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.action_info:

			try {
				// The version name comes from the package manager; on NameNotFoundException the
				// error is only printed and no dialog appears.
				String version = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0).versionName;
				new GenericDialog(FantaserviceApp.currentActivity(),
						"FantaService UnOfficial\n v." + version
								+ "\nCreated by Example Team\n", "Info");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;

	}

	/**
	 * Slide menu item click listener
	 * */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The clicked row is cast to TableRow, so the drawer item layout needs a TableRow root
			// containing textItem.
			TextView itemText = (TextView) ((TableRow) view)
					.findViewById(R.id.textItem);

			// Text and position are stored for onDrawerClosed, which performs the actual content
			// switch for ordinary entries.
			menuItem = "" + itemText.getText();

			menuItemPosition = position;

			// The live entries set the coppa flag that populateNCallLive reads to pick the
			// endpoint, then restore menuItem to oldItem so closing the drawer redisplays the
			// previous content.
			if (getResources().getText(R.string.action_live).equals(menuItem)) {
				FantaserviceApp.request.setCoppa(false);
				populateNCallLive();
				menuItem = oldItem;
			} else if (getResources().getText(R.string.action_live_coppa)
					.equals(menuItem)) {
				FantaserviceApp.request.setCoppa(true);
				populateNCallLive();
				menuItem = oldItem;
			} else if (getResources().getText(R.string.action_probabili_formazioni)
                    .equals(menuItem)) {

                // Opens the separate app for this entry if it is installed; otherwise it opens its
                // store page through the market scheme and falls back to the web address when no
                // app handles that scheme.
                Intent intent = getPackageManager().getLaunchIntentForPackage( "it.agm.profor" );
                if (intent != null) {
                    // We found the activity now start the activity
                    startActivity(intent);
                } else {
                    // Bring user to the market
                    try {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=it.agm.profor")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=it.agm.profor")));
                    }
                }

            } else {
				Fragment fragment;
				// A LoaderFragment fills the frame first; when the drawer closes,
				// selectItemByItemText may replace it with the fragment for menuItem.
				fragment = new LoaderFragment();

				FragmentManager fragmentManager = getSupportFragmentManager();
				oldItem = menuItem;
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fragment).commit();
			}

			// close the drawer
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void selectItemByItemText(String textView, int position) {

		try {
			// Proceeds when a league is set, or when textView is the empty string.
			if (FantaserviceApp.lega != null || ("".equals(textView))
					&& (textView != null)) {
				// update the main content by replacing fragments

				mDrawerList.setItemChecked(position, true);

				mDrawerTitle = textView;

				if (getResources().getText(R.string.action_live)
						.equals(textView)) {

					populateNCallLive();
					textView = oldItem;

				} else {
					Fragment fragment = FragmentSessionFactory
							.getFragmentById(textView);

					FragmentManager fragmentManager = getSupportFragmentManager();
					// oldItem changes only for fragment entries, so a later live call can fall
					// back to it.
					oldItem = textView;
					// commitAllowingStateLoss avoids the IllegalStateException that commit throws
					// once the activity state has been saved.
					fragmentManager
							.beginTransaction()
							.replace(R.id.content_frame, fragment)
							.commitAllowingStateLoss();
				}
			}

		} catch (ConnectionException e) {
			// A ConnectionException from the factory turns into an error dialog showing its
			// message, with a close button.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					MainActivity.this, R.style.DialogTheme);

			// set title
			alertDialogBuilder.setTitle("ERROR");

			// set dialog message
			alertDialogBuilder
					.setMessage(e.getMessage())
					.setNegativeButton("Chiudi",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}
	}

	/**
	 * Two chained asynchronous calls. The first fetches the league or cup round for the shared
	 * request and finds the match of the current league's team. The second fetches that match's
	 * players and opens PartitaPagerActivity. The in-progress flag is set before the first request
	 * and cleared when the second one answers.
	 */
	public void populateNCallLive() {
		final NetworkHandler networkHandler = NetworkHandler.getInstance();
		String URL = "https://app.fantacalcioservice.it/V1.2.1_Android/fsws.svc/json/";

		// Chiedo se giocata la giornata in corso
		if (FantaserviceApp.request.isCoppa()) {
			URL += "getGiornataCoppaLega";
		} else {
			URL += "getGiornataLega";
		}

		FantaserviceApp.request.setGiornataincorso(true);

		if (SyncUtility.isConnectionPresent(MainActivity.this)) {
			networkHandler.write(URL, Partite[].class, null,
					new Callback<Partite[]>() {

						@Override
						public void callback(Partite[] partite) {

							// Only the first round in the response is examined; its matches are
							// scanned for one with the current team as the home or away side.
							Partite partitaCorrente = partite[0];

							for (Partita partiteLega : partitaCorrente
									.getPartite()) {
								if (partiteLega.getSquadracasa().equals(
										FantaserviceApp.lega.getNomesquadra())
										|| partiteLega
												.getSquadratrasferta()
												.equals(FantaserviceApp.lega
														.getNomesquadra())) {

									// The match id goes into the shared request and the match into
									// FantaserviceApp.partiteLegaCorrente before the player
									// request is sent.
									FantaserviceApp.request
											.setIdpartitalega(""
													+ partiteLega
															.getIdpartitalega());
									FantaserviceApp.partiteLegaCorrente = partiteLega;

									String URL2 = "https://app.fantacalcioservice.it/V1.2.1_Android/fsws.svc/json/getPartitaLega";
									NetworkHandler networkHandler = NetworkHandler
											.getInstance();

									networkHandler.write(
											URL2,
											GiocatorePartitaLega[].class,
											null,
											new Callback<GiocatorePartitaLega[]>() {

												@Override
												public void callback(
														GiocatorePartitaLega[] giocatoriPartita) {

													FantaserviceApp.request
															.setGiornataincorso(false);

													ArrayList<GiocatorePartitaLega> list = new ArrayList<GiocatorePartitaLega>(
															Arrays.asList(giocatoriPartita));
													// Players are stored in FantaserviceApp as a new
													// ArrayList before the pager activity starts.
													FantaserviceApp.giocatorePartitaLega = list;
													
													// The intent is built from
													// FantaserviceApp.currentActivity() but started from
													// this activity.
													Intent intent = new Intent(
															FantaserviceApp
																	.currentActivity(),
															PartitaPagerActivity.class);

													startActivity(intent);
												}
											});
									// Stops the scan at the first matching match, so at most one
									// player request is sent; when no match is found nothing
									// opens.
									break;
								}
							}
						}
					});
		} else {
			new GenericDialog(
					FantaserviceApp.currentActivity(),
					"Errore di connessione\nConnessione ad internet assente",
					"ERROR");
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// Stores the title in mTitle and writes it straight to the action bar.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Position 1 switches the drawer to the cup menu and syncs cup info; position 0 and any
		// other value use the league menu and league sync. Returning true marks the selection as
		// handled.
		switch (itemPosition) {
		case 0:
			manageNavigationDrower(R.array.navig_array);
			// aggiorno i dati per la lega visualizzata
			SyncUtility.syncInfoLega(NetworkHandler.getInstance());
			break;
		case 1:
			manageNavigationDrower(R.array.navig_coppa_array);
			// aggiorno i dati per la coppa visualizzata
			SyncUtility.syncInfoCoppa(NetworkHandler.getInstance());
			break;
		default:
			manageNavigationDrower(R.array.navig_array);
			// aggiorno i dati per la lega visualizzata
			SyncUtility.syncInfoLega(NetworkHandler.getInstance());
		}

		return true;
	}
}
