/*
 * Base screen that other activities extend: it builds a fullscreen toolbar, a side drawer whose
 * expandable list offers log out, profile and language, and a shared options menu. Subclasses call
 * `super.onCreate`, then insert their own layout into `llContent` through `addViewMenu`, and can
 * override `showMenuActions` and `updateAction` to change the menu and react to its update item.
 * The optional `mascotaG` extra drives the pet dashboard menu item. `attachBaseContext` applies
 * the stored language before any layout is inflated. `cambiarIdioma` saves a new choice and
 * restarts the activity so that choice takes effect. Once per day, `onCreate` may also register
 * the push token with the backend.
 */
package com.torratec.android.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.adapters.MenuExpandableListAdapter;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.data.Mascota;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ExpandedMenuModel;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Navigation extends AppCompatActivity {

    /**
     * Kept once `onCreateOptionsMenu` inflates it, so subclasses can reach menu items from
     * `showMenuActions` or later.
     */
    public Menu menu;
    public TabLayout allTabs;
    public ActionBar actionBar;
    public DrawerLayout drawerLayout;
    public TextView tvLegend;
    public Calendar hoyCalendar;
    /**
     * Today's date in two text forms built in `onCreate`: `fhoy` is day/month/year, and `fhoyBD`
     * is year-month-day, matching the "yyyy-MM-dd" pattern used elsewhere.
     */
    public String fhoy, fhoyBD;
    /**
     * Pet taken from the "mascota" extra; stays null when none is passed, and then the pet
     * dashboard item keeps its default title and does nothing.
     */
    public Mascota mascotaG;
    public MediaPlayer mpG;
    Activity activity, context;
    ExpandableListView expandableList;
    List<ExpandedMenuModel> listDataHeader;
    HashMap<ExpandedMenuModel, List<String>> listDataChild;
    MenuExpandableListAdapter mMenuAdapter;
    NavigationView navView;
    Toolbar appbar;
    /**
     * Container that receives each subclass layout added by `addViewMenu`.
     */
    private LinearLayout llContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_activity);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both fields point at this activity so the anonymous listeners below can use it as a
        // Context or as the activity to start from.
        activity = context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mascotaG = (Mascota) extras.get("mascota");
        }

        // Registration runs when a user id is stored but no check date exists, or when the stored
        // check date differs from today in "yyyy-MM-dd" form; a date saved on an earlier day
        // therefore triggers one new registration.
        if ((DataStore.existsData(DSEnum.U_id, activity) && !DataStore.existsData(DSEnum.fechaUltCompRegistroNotif, this)) || !DataStore.getDataString(DSEnum.fechaUltCompRegistroNotif, this).equals(Utils.getFechaActual("yyyy-MM-dd"))) {
            // Firebase is initialized before asking for the instance token.
            FirebaseApp.initializeApp(this);
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            notificationRegister(refreshedToken, this);
        }

        if (DataStore.existsData(DSEnum.idioma, activity)) {
            // Publishes the saved language in the shared `Utils` field for other code to read.
            Utils._IDIOMA_ACTUAL = DataStore.getDataString(DSEnum.idioma, activity);
        }

        hoyCalendar = Calendar.getInstance();
        // Day and month are padded to two digits, and month gets +1 because `Calendar.MONTH`
        // counts from zero; day 5 with month index 2 gives "05/03/" followed by the year.
        fhoy = ((hoyCalendar.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + hoyCalendar.get(Calendar.DAY_OF_MONTH) : hoyCalendar.get(Calendar.DAY_OF_MONTH))
                + "/" + ((hoyCalendar.get(Calendar.MONTH) + 1 < 10) ? "0" + (hoyCalendar.get(Calendar.MONTH) + 1) : (hoyCalendar.get(Calendar.MONTH) + 1))+ "/" + hoyCalendar.get(Calendar.YEAR);
        fhoyBD = hoyCalendar.get(Calendar.YEAR) + "-" + ((hoyCalendar.get(Calendar.MONTH) + 1 < 10) ? "0" + (hoyCalendar.get(Calendar.MONTH) + 1) : (hoyCalendar.get(Calendar.MONTH) + 1)) + "-" + ((hoyCalendar.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + hoyCalendar.get(Calendar.DAY_OF_MONTH) : hoyCalendar.get(Calendar.DAY_OF_MONTH));

        // Also looked up lazily in `addViewMenu` in case that runs first.
        llContent = findViewById(R.id.llContent);
        appbar = findViewById(R.id.appbar);
        setSupportActionBar(appbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayUseLogoEnabled(false);
        // The up arrow is replaced by the menu icon, and its `android.R.id.home` click is handled
        // in `onOptionsItemSelected` to toggle the drawer.
        actionBar.setHomeAsUpIndicator(R.drawable.menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        expandableList = findViewById(R.id.navigationmenu);
        drawerLayout = findViewById(R.id.drawer_layout);

        navView = findViewById(R.id.navview);
        // A null tint list keeps each menu icon in its own colors instead of a uniform tint.
        navView.setItemIconTintList(null);
        tvLegend = findViewById(R.id.tvLegend);
        allTabs = findViewById(R.id.tabs);

        setupDrawerContent(navView);

        // Must run before the adapter is built, since it fills the header list and child map the
        // adapter receives.
        prepareListData();

        mMenuAdapter = new MenuExpandableListAdapter(this, listDataHeader, listDataChild, expandableList);

        expandableList.setAdapter(mMenuAdapter);

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                tratarMenuSelected(groupPosition, childPosition);
                // Returning false leaves the list's default click handling in place after the menu
                // action.
                return false;
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPos, long id)
            {
                // Group headers have no children, so a header click is treated as that group's
                // first entry.
                tratarMenuSelected(groupPos, 0);
                return false;
            }
        });

    }

    /**
     * Header order defines the menu positions: 0 log out, 1 profile, 2 language, matching the
     * cases in `tratarMenuSelected`; the child map stays empty.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        ExpandedMenuModel item0 = new ExpandedMenuModel(getString(R.string.menu_cerrar_sesion), R.drawable.ico_back, false);
        ExpandedMenuModel item1 = new ExpandedMenuModel(getString(R.string.menu_perfil_usuario), R.drawable.ic_person, false);
        ExpandedMenuModel item2 = new ExpandedMenuModel(getString(R.string.menu_cambiar_idioma), R.drawable.ic_language, false);

        listDataHeader.add(item0);
        listDataHeader.add(item1);
        listDataHeader.add(item2);

    }

    //seteamos nuestro NavigationView y generamos el evento para cuando se haga clic en alguno
    // de sus Items
    private void setupDrawerContent(NavigationView navigationView) {
        //Seteamos un Listener
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    // Marks the tapped item checked and closes every open drawer; returning true
                    // shows the item as selected.
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        //Item seleccionado
                        menuItem.setChecked(true);
                        //Cerrar el drawer item
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });

    }

    /**
     * `grupo` is the header position from `prepareListData`; `submenu` is not used, and any
     * position other than 0–2 does nothing.
     */
    public void tratarMenuSelected(int grupo, int submenu) {
        switch (grupo) {
            case 0:
                pintarModalCerrarSesion();
                break;

            case 1:
                Intent intent = new Intent(activity, UsuarioPerfilActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from the profile does
                // not return here.
                this.finish();
                break;
            case 2:

                cambiarIdioma();

                break;

            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.navigation_menu, menu);
        // After inflation the menu is stored and the subclass hook runs, so overrides see every
        // item already present.
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        showMenuActions();
        return (true);

    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // True for every item handled here; an unmatched id falls back to the superclass result.
        boolean toret = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {

                    drawerLayout.openDrawer(Gravity.START);

                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;

            case R.id.action_dashboard:

                Intent intent = new Intent(activity, MascotasActivity.class);
                // If the pets list is already in the task, the activities above it are cleared
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                break;

            case R.id.action_dashboard_mascota:
                // Without a pet passed in, this item has no effect.
                if (mascotaG != null) {
                    Intent intent2 = new Intent(activity, MascotaDashboardActivity.class);
                    intent2.putExtra("mascota", mascotaG);
                    startActivity(intent2);
                    this.finish();

                }
                break;

            case R.id.action_update:

                updateAction();
                break;
            default:
                ToastMessages.showToastMessage(this, "aaa");
                toret = super.onOptionsItemSelected(item);
        }
        return (toret);
    }


    // Overridden by subclasses to adjust the menu actions
    public void showMenuActions() {
    }

    // Overridden by subclasses to handle the update action
    public void updateAction() {

    }

    /**
     * Inflates the given layout without a parent and appends it to `llContent` at full width and
     * height; each call adds another view, so subclasses call it once, after `super.onCreate` has
     * set up the content view.
     */
    protected void addViewMenu(int layout) {

        if (llContent == null)
            llContent = findViewById(R.id.llContent);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(layout, null);

        RelativeLayout.LayoutParams layouttmp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        llContent.addView(view, layouttmp);

    }

    /**
     * Finds the toolbar's logo view by matching its content description. When the toolbar has
     * none, a placeholder description is set for the search and reset to null afterwards. Returns
     * null when no view matches.
     */
    public static View getToolbarLogoIcon(Toolbar toolbar) {
        boolean noContentDescription = TextUtils.isEmpty(toolbar
                .getLogoDescription());
        String contentDescription = String
                .valueOf(!noContentDescription ? toolbar.getLogoDescription()
                        : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        if (noContentDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }

    /**
     * Saves the token, then posts device id, platform, language and a fixed version to the
     * "registrarDispositivo" web service; only a successful response stores today's date, which
     * stops the check in `onCreate` from registering again that day.
     */
    private void notificationRegister(String token, final Context context) {
        if (context != null) {
            try {
                JSONObject objDispositivo = new JSONObject();

                // The token is stored locally before the request, whatever the request's outcome.
                DataStore.saveData(DSEnum.N_deviceid, token, activity);


                objDispositivo.put("deviceid", token);
                objDispositivo.put("sistema", "android");

                // The default locale was set from the stored language in `attachBaseContext`, so
                // this sends the app language rather than the device's original one.
                objDispositivo.put("idioma", Locale.getDefault().getLanguage());
                objDispositivo.put("version", "1.0");

                WSConnectionImpl wsc = new WSConnectionImpl<>(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));
                wsc.webservice(new OnRequestDataListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            DataStore.saveData(DSEnum.fechaUltCompRegistroNotif, Utils.getFechaActual("yyyy-MM-dd"), context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(BackendError error, String message) {
                        // Failures are not acted on; with no date saved, registration is tried
                        // again on the next `onCreate`.
                        error.toString();
                    }
                }, "registrarDispositivo", JSONObject.class, objDispositivo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mascotaG != null) {
            MenuItem menuItem = menu.findItem(R.id.action_dashboard_mascota);
            // Names longer than 8 characters are cut: an 11-character name shows its first 8
            // characters followed by "...", and shorter names appear whole.
            menuItem.setTitle(mascotaG.getNombre().length() > 8 ? mascotaG.getNombre().substring(0, 8) + "..." : mascotaG.getNombre());
        }

        return super.onPrepareOptionsMenu(menu);
    }


    public void pintarModalCerrarSesion() {
        // Building the dialog inside `runOnUiThread` lets this be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);

                builder.setTitle(R.string.cerrar_sesion_title);

                builder.setMessage(R.string.cerrar_sesion_texto);

                builder.setPositiveButton(R.string.cerrar_sesion_si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing the stored id also makes the first part of the registration
                        // check in `onCreate` false after logout.
                        DataStore.removeData(DSEnum.U_email, activity);
                        DataStore.removeData(DSEnum.U_password, activity);
                        DataStore.removeData(DSEnum.U_telefono, activity);
                        DataStore.removeData(DSEnum.U_id, activity);

                        Intent i = new Intent(activity, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                });

                builder.setNegativeButton(R.string.cerrar_sesion_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                builder.show();
            }
        });
    }

    /**
     * Item 0 stores Spanish and any other choice stores English. The activity then relaunches with
     * its own intent and finishes, so the new instance picks up the language in
     * `attachBaseContext`.
     */
    public void cambiarIdioma() {
        final CharSequence[] items = {getString(R.string.idioma_es), getString(R.string.idioma_en)};

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.idioma_selection_title));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                dialog.dismiss();

                if (item == 0) {
                    DataStore.saveData(DSEnum.idioma, Utils._IDIOMA_ES, activity);
                } else {
                    DataStore.saveData(DSEnum.idioma, Utils._IDIOMA_EN, activity);
                }

                // The returned context is discarded; the call still sets the JVM default locale
                // and, before Android N, rewrites the current resources.
                updateBaseContextLocale(activity);

                startActivity(getIntent());
                finish();
            }
        });

        builder.show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before `onCreate`, so every string and layout of this activity resolves in the
        // stored language.
        super.attachBaseContext(updateBaseContextLocale(base));
    }

    /**
     * Falls back to Spanish when no language is saved, sets it as the JVM default locale, then
     * picks the API-specific way to apply it.
     */
    private Context updateBaseContextLocale(Context context) {
        String language = Utils._IDIOMA_ES;

        if (DataStore.existsData(DSEnum.idioma, context)) {
            language = DataStore.getDataString(DSEnum.idioma, context);
        }


        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResourcesLocale(context, locale);
        }

        return updateResourcesLocaleLegacy(context, locale);
    }

    /**
     * From Android N on, a new context carrying the locale is returned; the original resources are
     * not changed.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Before Android N, the shared resources' configuration is updated in place and the same
     * context is returned.
     */
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
