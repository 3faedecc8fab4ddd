/*
 * Hosts the navigation drawer and swaps the main content fragment when a drawer entry is chosen.
 * onCreate adds the drawer fragment on a fresh start or recovers the restored one. While the
 * stored drawer-learned flag reads false, it also fills the stops provider from two raw text files
 * and then copies the start count and favourite stops from the older database. The import must run
 * after the load, since it marks favourites by updating rows that the load inserted. The home
 * button is forwarded to the drawer fragment.
 */
package com.zallelin.infotram.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MenuItem;

import com.zallelin.framework.utils.Utils;
import com.zallelin.infotram.Avisos;
import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.db.DbOperaciones;
import com.zallelin.infotram.db.InicisContentProvider;
import com.zallelin.infotram.db.ParadesContentProvider;
import com.zallelin.infotram.horaris.ui.HorarisDiaDeterminatFragment;
import com.zallelin.infotram.horaris.ui.SeleccionaRutaFragment;
import com.zallelin.infotram.infoparada.ui.InfoParadesFragment;
import com.zallelin.infotram.preferides.ui.PreferidesFragment;

import java.util.List;

public class StartActivity extends BaseActivity implements SideFragment.NavigationDrawerCallbacks {
    private static final String TAG = StartActivity.class.getSimpleName();
    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private SideFragment navigationDrawerFragment;

    /**
     * Preference key that tells whether the app has already been started.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A new instance is built on every call but only added on a fresh start; after recreation
        // the framework has already restored the drawer fragment, which then replaces this
        // reference.
        navigationDrawerFragment = SideFragment.newInstance(R.id.drawer_layout, R.id.navigation_drawer);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null)
            fragmentManager.beginTransaction().add(R.id.navigation_drawer, navigationDrawerFragment).commit();
        else
            navigationDrawerFragment = (SideFragment) fragmentManager.findFragmentById(R.id.navigation_drawer);
        // Es el primer inici de l'aplicació?
        boolean userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                PREF_USER_LEARNED_DRAWER, false);
        // getBoolean defaults to false, so on a device with no stored value both steps run.
        if (!userLearnedDrawer) {
            carregarParades();
            importarDadesV1();
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;
        // Positions 1 to 4 set a content fragment and the action bar title; 5 and 6 open a link
        // from string resources in another app; 7 starts the Avisos activity; position 0 or any
        // other value does nothing.
        switch (position) {
        case 1:
            fragment = SeleccionaRutaFragment.newInstance();
            getSupportActionBar().setTitle("Horaris per avui");
            break;
        case 2:
            fragment = HorarisDiaDeterminatFragment.newInstance();
            getSupportActionBar().setTitle("Horaris dia determinat");
            break;
        case 3:
            fragment = PreferidesFragment.newInstance();
            getSupportActionBar().setTitle("Gestionar parades preferides");
            break;
        case 4:
            fragment = InfoParadesFragment.newInstance();
            getSupportActionBar().setTitle("Informaci\u00f3 parades");
            break;
        case 5:
            fragment = null;
            Uri uriValor = Uri.parse(getResources().getString(R.string.comu_url_valorar));
            startActivity(new Intent(Intent.ACTION_VIEW, uriValor));
            break;
        case 6:
            fragment = null;
            Uri uriApps = Uri.parse(getResources().getString(R.string.comu_url_apps));
            startActivity(new Intent(Intent.ACTION_VIEW, uriApps));
            break;
        case 7:
            startActivity(new Intent(this, Avisos.class));
            break;
        }
        // Only the entries that produce a fragment replace the content of R.id.container.
        if (fragment != null) {
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigationDrawerFragment.homeClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mètode per carregar les parades dels fitxers.
     */
    private void carregarParades() {
        // Each line has the form nom;codi;linies;lat,lon; for example N;12;5;1.5,2.5 gives name N,
        // code 12, line mask 5 (T1 and T3), latitude 1.5 and longitude 2.5. A line with fewer
        // fields or non-numeric parts throws, which stops the load.
        for (String string : Utils.readFile(R.raw.parades_baix_info, getResources())) {
            ContentValues values = new ContentValues();
            String[] linia = string.split(";");
            String nom = linia[0];
            int codi = Integer.valueOf(linia[1]);
            int linies = Integer.valueOf(linia[2]);
            float lat = Float.valueOf(linia[3].split(",")[0]);
            float lon = Float.valueOf(linia[3].split(",")[1]);
            values.put("nom", nom);
            values.put("codi", codi);
            values.put("tram", "trambaix");
            values.put("linies", linies);
            values.put("latitud", lat);
            values.put("longitud", lon);
            // Every stop starts as not a favourite; importarDadesV1 marks the favourites
            // afterwards.
            values.put("preferida", false);
            getContentResolver().insert(ParadesContentProvider.CONTENT_URI, values);
        }

        // Same line format as the first file; only the tram value differs.
        for (String string : Utils.readFile(R.raw.parades_besos_info, getResources())) {
            ContentValues values = new ContentValues();
            String[] linia = string.split(";");
            String nom = linia[0];
            int codi = Integer.valueOf(linia[1]);
            int linies = Integer.valueOf(linia[2]);
            float lat = Float.valueOf(linia[3].split(",")[0]);
            float lon = Float.valueOf(linia[3].split(",")[1]);
            values.put("nom", nom);
            values.put("codi", codi);
            values.put("tram", "trambesos");
            values.put("linies", linies);
            values.put("latitud", lat);
            values.put("longitud", lon);
            values.put("preferida", false);
            getContentResolver().insert(ParadesContentProvider.CONTENT_URI, values);
        }
    }

    private void importarDadesV1() {
        DbOperaciones db = new DbOperaciones(this);
        // The old start count is copied as a single row into the starts provider.
        int inicisV1 = db.getInicisV1();
        ContentValues values = new ContentValues();
        values.put("Inicis", inicisV1);
        getContentResolver().insert(InicisContentProvider.CONTENT_URI, values);
        Log.i(TAG, "Inicis V1: " + inicisV1);
        List<Parada> preferidesV1 = db.getPreferidesV1();
        Log.i(TAG, "Preferides V1: " + preferidesV1.size());
        // Each old favourite is matched to the newly loaded stop with the same codi; codes with no
        // match are skipped.
        for (Parada parada : preferidesV1) {
            String selection = "codi" + "=?";
            String[] selectionArgs = {String.valueOf(parada.getCodi())};
            Cursor cursor = getContentResolver().query(ParadesContentProvider.CONTENT_URI, null, selection,
                    selectionArgs, null);
            if (cursor.moveToFirst()) {
                Parada p = new Parada(cursor);
                // The row is rewritten in full from its current values, with only preferida
                // changed to true.
                values = new ContentValues();
                values.put("nom", p.getNom());
                values.put("codi", p.getCodi());
                values.put("tram", p.getTram());
                values.put("linies", p.getLinies());
                values.put("latitud", p.getLatitud());
                values.put("longitud", p.getLongitud());
                values.put("preferida", true);

                String selectionUp = "codi" + "=?";
                String[] selectionArgsUp = {String.valueOf(parada.getCodi())};
                getContentResolver().update(ParadesContentProvider.CONTENT_URI, values, selectionUp, selectionArgsUp);
                Log.i(TAG, "Preferida afegida");
            }
            // Closed for every favourite, matched or not, before the next query.
            cursor.close();
        }
    }
}
