/*
 * Downloads a timetable in the background behind a cancelable progress dialog. execute takes the
 * URL and a type, DIRECTE or TRANSBORDAMENT. doInBackground calls the matching DescarregaHoraris
 * method, retrying while it returns null, and stores the list in a field. onPostExecute passes
 * that list to the listener method for the type, or calls onHorarisError on failure, then
 * dismisses the dialog.
 */
package com.zallelin.infotram.horaris.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.zallelin.infotram.R;
import com.zallelin.infotram.datamodel.Tram;
import com.zallelin.infotram.datamodel.TramTransbordament;
import com.zallelin.infotram.horaris.HorarisListener;

import java.util.List;

public class HorarisAsyncTask extends AsyncTask<String, Void, Boolean> {

	private static final String TAG = HorarisAsyncTask.class.getSimpleName();

	/**
	 * A null download result counts as one failed attempt, so at most five downloads are made. An
	 * empty list counts as success and is not retried.
	 */
	private static final int MAX_INTENTS = 5;

	public static final String DIRECTE = "directe";
	public static final String TRANSBORDAMENT = "transbordament";

	private ProgressDialog dialog;

	private HorarisListener listener;

	private Context context;

	private int intents = 0;

	private List<Tram> tramsDirecte;
	private List<TramTransbordament> tramsTransbodaments;

	private String type;

	public HorarisAsyncTask(Context context) {

		// Referenciar context passat
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

		dialog = ProgressDialog.show(context, "",
				context.getString(R.string.dialog_searching_timetable), true);
		dialog.setCancelable(true);
		// Cancelling the dialog, for example with back, notifies the listener through
		// onHorarisCanceled.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				if (listener != null) {
					listener.onHorarisCanceled();
				}
			}
		});

	}

	@Override
	protected Boolean doInBackground(String... params) {

		Log.i(TAG, "URL: " + params[0]);

		// params must hold at least two entries: the URL first, then the type.
		type = params[1];

		boolean res = false;

		while (intents < MAX_INTENTS) {

			if (isCancelled()) {
				res = false;
				break;
			}

			if (type.equals(DIRECTE)) {

				tramsDirecte = (new DescarregaHoraris()).directe(params[0]);

				if (tramsDirecte == null) {

					// Incrementar nombre d'intents
					intents++;

				} else {
					// Sortir amb èxit
					intents = MAX_INTENTS;
					// Setting intents to the limit ends the loop after this pass.
					res = true;
				}

			} else if (type.equals(TRANSBORDAMENT)) {

				tramsTransbodaments = (new DescarregaHoraris())
						.transbordament(params[0]);

				if (tramsTransbodaments == null) {

					// Incrementar nombre d'intents
					intents++;

				} else {
					// Sortir amb èxit
					intents = MAX_INTENTS;
					res = true;
				}

			} else {
				// An unknown type fails at once without retrying. As a result, onPostExecute never
				// sees true with a type other than the two constants.
				res = false;
				break;
			}

			Log.i(TAG, "Intents: " + intents);

		}

		return res;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		if (result) {

			if (type.equals(DIRECTE)) {
				if (listener != null) {
					listener.onHorarisDirectesDownload(tramsDirecte);
				}
			} else if (type.equals(TRANSBORDAMENT)) {
				if (listener != null) {
					listener.onHorarisTransbordamentDownload(tramsTransbodaments);
				}
			}

		} else {
			if (listener != null) {
				listener.onHorarisError();
			}
		}

		// The dialog is dismissed after the listener runs, on both success and error.
		dialog.dismiss();

	}

	@Override
	protected void onCancelled() {

		// onPostExecute does not run for a cancelled task, so the dialog has to be dismissed here.
		dialog.dismiss();
		super.onCancelled();
	}

	public void setHorarisListener(HorarisListener listener) {

		this.listener = listener;
	}

}
