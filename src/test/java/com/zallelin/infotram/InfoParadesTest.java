/*
 * Drives the Informació parades screen and a stop's detail under Robolectric, with the device's
 * position set through the shadow LocationManager that locationAtGlories prepares before each
 * test. open reaches the list through the drawer and waits for its 54 stops. choose picks an
 * option from the filter or order dialog, and row and text read the adapter's items and views. The
 * screen tests then move the simulated fix or switch the GPS provider off, and check distances,
 * order, the map camera, the markers and the circle. The last test calls Gps and OrderByDist
 * directly.
 */
package com.zallelin.infotram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.zallelin.infotram.auxiliar.Gps;
import com.zallelin.infotram.auxiliar.OrderByDist;
import com.zallelin.infotram.datamodel.Parada;
import com.zallelin.infotram.infoparada.ui.DetallParadaFragment;
import com.zallelin.infotram.infoparada.ui.InfoParadesFragment;
import com.zallelin.infotram.ui.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Informació parades and a stop's detail, with the device's location given by the host. */
@RunWith(RobolectricTestRunner.class)
public class InfoParadesTest {
    /**
     * Shadow of the application's LocationManager, kept so that a test can push a new fix or
     * switch the GPS provider off after a screen is open.
     */
    private ShadowLocationManager gps;

    /**
     * Builds a GPS-provider fix at the given latitude and longitude, stamped with the current
     * time.
     */
    private static Location at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Before
    public void locationAtGlories() {
        // Both location permissions are granted first, so the app's location requests are not
        // refused on the host.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The first fix the screens read is this last known one, at the Glòries stop's
        // coordinates, so Glòries is 0 metres away.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(41.4030, 2.1875));
    }

    /**
     * Drawer entry 4 must land on InfoParadesFragment, and because the list fills asynchronously
     * the method waits until all 54 stops are in the adapter.
     */
    private static ListView open(StartActivity activity) {
        App.menu(activity, 4);
        assertTrue(App.screen(activity) instanceof InfoParadesFragment);
        ListView list = (ListView) activity.findViewById(R.id.lstParades);
        App.idleUntil(() -> list.getAdapter().getCount() == 54);
        return list;
    }

    /**
     * Opens the given action-bar menu item, taps the option-th entry of the dialog it shows, then
     * runs pending work so the list reflects the choice.
     */
    private static void choose(StartActivity activity, int menu, int option) {
        shadowOf(activity).clickMenuItem(menu);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        App.idle();
    }

    private static Parada row(ListView list, int position) {
        return (Parada) list.getAdapter().getItem(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listFiltersAndOrdersByTheLastFix() {
        StartActivity activity = App.start();
        ListView list = open(activity);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Alfons el Magnànim", text(first, R.id.txtParada));
        assertEquals("T5 T6", text(first, R.id.txtLinea));
        assertEquals("TRAMBESOS", text(first, R.id.txtTram));
        // With the fix at Glòries, the first row is Alfons el Magnànim at 2.5 km, written in the
        // plural form Kms.
        assertEquals("2.5 Kms", text(first, R.id.txtDistancia));

        // Filter option 1 keeps 29 of the 54 stops, and order option 1 then puts Francesc Macià
        // first.
        choose(activity, R.id.filtrar, 1);
        assertEquals(29, list.getAdapter().getCount());
        choose(activity, R.id.ordenar, 1);
        assertEquals("Francesc Macià", row(list, 0).getNom());

        // A fix at Gorg re-sorts the list, and a filter chosen afterwards keeps that fix
        gps.simulateLocation(at(41.4360, 2.2195));
        App.idle();
        assertEquals("Francesc Macià", row(list, 0).getNom());
        // Filter option 2 keeps 25 stops, led by Gorg at 0 metres from the new fix, with Sant Roc
        // next.
        choose(activity, R.id.filtrar, 2);
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("Gorg", row(list, 0).getNom());
        assertEquals("0 metres", text(list.getAdapter().getView(0, null, list), R.id.txtDistancia));
        assertEquals("Sant Roc", row(list, 1).getNom());

        // With the provider gone the distances and the order stay
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The distance of 0 set from the Gorg fix survives the provider being disabled, and filter
        // option 0 brings back all 54 stops, still led by Gorg.
        App.idle();
        assertEquals("Gorg", row(list, 0).getNom());
        assertEquals(Integer.valueOf(0), row(list, 0).getDistancia());
        choose(activity, R.id.filtrar, 0);
        assertEquals(54, list.getAdapter().getCount());
        assertEquals("Gorg", row(list, 0).getNom());
    }

    @Test
    public void detailShowsTheStopOnTheMapAndFollowsTheDevice() {
        StartActivity activity = App.start();
        ListView list = open(activity);
        App.tap(list, "Glòries");
        DetallParadaFragment detall = (DetallParadaFragment) App.screen(activity);
        View screen = detall.getView();
        assertEquals("Glòries", text(screen, R.id.txtParada));
        assertEquals("TRAMBESOS", text(screen, R.id.txtTram));
        assertEquals("T4 T5 T6", text(screen, R.id.txtLinea));
        assertEquals("0 metres", text(screen, R.id.txtDistancia));

        // The camera centres on the tapped stop at zoom 15. Markers load asynchronously until
        // there is one per stop, 54 in all, plus a single circle.
        GoogleMap map = ((SupportMapFragment) detall.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(41.4030, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(2.1875, map.getCameraPosition().target.longitude, 1e-4);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        App.idleUntil(() -> map.getMarkers().size() == 54);
        assertEquals(1, map.getCircles().size());

        // 1 km north of the stop
        gps.simulateLocation(at(41.4120, 2.1875));
        App.idle();
        // 0.009 degrees of latitude is about 1000.7 m, shown as 1 Km. No markers are added again,
        // and the one circle moves to the new fix's latitude.
        assertEquals("1 Km", text(screen, R.id.txtDistancia));
        assertEquals(54, map.getMarkers().size());
        assertEquals(1, map.getCircles().size());
        assertEquals(41.4120, map.getCircles().get(0).getCenter().latitude, 1e-4);

        // Back from the detail returns to the list fragment.
        activity.onBackPressed();
        App.idle();
        assertTrue(App.screen(activity) instanceof InfoParadesFragment);
    }

    @Test
    public void distancesAndTheirOrder() {
        // A tenth of a degree of latitude is about 11 km
        assertEquals(11119, Gps.getDistance(41.4, 2.1, 41.5, 2.1));
        assertEquals(0, Gps.getDistance(41.4, 2.1, 41.4, 2.1));
        assertEquals("0 metres", Gps.distanceToString(0));
        assertEquals("1 metre", Gps.distanceToString(1));
        assertEquals("999 metres", Gps.distanceToString(999));
        assertEquals("1 Km", Gps.distanceToString(1000));
        // 1599 m shows as 1.5 Km, so kilometres are cut to one decimal rather than rounded. 1 m
        // and 1000 m take the singular forms.
        assertEquals("1.5 Km", Gps.distanceToString(1599));
        assertEquals("11.1 Kms", Gps.distanceToString(11119));

        Parada a = new Parada();
        a.setDistancia(300);
        Parada b = new Parada();
        b.setDistancia(1200);
        OrderByDist order = new OrderByDist();
        // OrderByDist compares by distancia in ascending order, answering -1, 1 or 0.
        assertEquals(-1, order.compare(a, b));
        assertEquals(1, order.compare(b, a));
        assertEquals(0, order.compare(a, a));
    }
}
