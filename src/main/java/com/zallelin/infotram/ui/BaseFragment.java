/*
 * Base for the app's fragments that adds a banner ad, a delayed full-screen ad and an analytics
 * screen hit. onCreate creates the banner view, the interstitial and one shared ad request, so
 * subclasses must call super.onCreate before configBanner or configInterstitial. onActivityCreated
 * registers for back presses and sends the screen hit. It also places the banner in the view with
 * id adLyt when the layout has one, and starts a Handler loop that retries the interstitial every
 * DELAY_SHOW_INTER ms until it has loaded. The resume, pause and destroy overrides forward to the
 * banner, and destroy also cancels any pending retry.
 */
package com.zallelin.infotram.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zallelin.framework.listener.BackPressListener;
import com.zallelin.infotram.InfoTramApp;
import com.zallelin.infotram.R;

public class BaseFragment extends Fragment implements BackPressListener {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * View de la publicitat.
     */
    private AdView adView;
    /**
     * LinearLayout on es col·locarà la publi.
     */
    private LinearLayout adLyt;
    /**
     * Request de la publi.
     */
    private AdRequest adRequest;

    private InterstitialAd interstitial;
    /**
     * Tracker per le google analytics
     */
    protected Tracker tracker;
    /**
     * Mode de funcionament de Google analytics.
     */
    protected boolean analyticsOn = true;

    /**
     * When false, the banner is not added to the layout and the interstitial loop is not started.
     */
    private boolean showPubli = true;
    /**
     * Delay d'execució del intersticial
     */
    protected static final long DELAY_SHOW_INTER = 3000;

    protected Handler handler = new Handler();

    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showInterstitial();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        interstitial = new InterstitialAd(getActivity());
        adRequest = new AdRequest.Builder().build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Back presses reach onBackPressListener only when the host is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setBackListener(this);
        }
        // Assumes the application object is an InfoTramApp; the screen name is the concrete
        // subclass name, for example PreferidesFragment.
        tracker = ((InfoTramApp) getActivity().getApplication()).getTracker();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
        // getView() must be non-null here, so subclasses have to return a view from onCreateView.
        if (getView().findViewById(R.id.adLyt) != null) {
            adLyt = (LinearLayout) getView().findViewById(R.id.adLyt);
            if (showPubli) {
                adLyt.addView(adView);
            }
        }
        if (showPubli) {
            handler.postDelayed(runnable, DELAY_SHOW_INTER);
        }
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        // Removes a pending retry so showInterstitial does not run after the fragment is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressListener() {
        // Closes the whole host activity rather than stepping back through fragments.
        getActivity().finish();
    }

    /**
     * Mètode que retorna la instancia de l'action bar.
     *
     * @return ActionBar
     */
    protected ActionBar getActionBar() {
        // The host must be an ActionBarActivity, or this cast throws ClassCastException.
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Configuració de la publicitat.
     *
     * @param id Identificador de la configuració
     */
    protected void configBanner(String id) {
        adView.setAdUnitId(id);
        adView.loadAd(adRequest);
    }

    /**
     * Configuració de la publicitat a pantalla completa.
     *
     * @param id Identificador de la configuració
     */
    protected void configInterstitial(String id) {
        interstitial.setAdUnitId(id);
        interstitial.loadAd(adRequest);
    }

    /**
     * Método per mostrar quan es carregui el intersticial de la Google ad.
     */
    protected void showInterstitial() {
        Log.i(TAG, "showInterstitial");
        // Polls the ad: while it is not loaded, the method reposts itself after DELAY_SHOW_INTER,
        // 3000 ms; once it is shown, the remaining callbacks are cleared, which ends the loop.
        if (interstitial.isLoaded()) {
            interstitial.show();
            handler.removeCallbacks(runnable);
        } else {
            handler.postDelayed(runnable, DELAY_SHOW_INTER);
        }
    }
}
