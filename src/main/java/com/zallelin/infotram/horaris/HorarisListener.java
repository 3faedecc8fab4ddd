/*
 * Callback contract for a timetable download, with one method per outcome: cancelled, a list of
 * direct trips, a list of trips with a transfer, or an error.
 */
package com.zallelin.infotram.horaris;

import com.zallelin.infotram.datamodel.Tram;
import com.zallelin.infotram.datamodel.TramTransbordament;

import java.util.List;

public interface HorarisListener {
    public void onHorarisCanceled();
    public void onHorarisDirectesDownload(List<Tram> horarisDirectes);
    public void onHorarisTransbordamentDownload(List<TramTransbordament> horarisTransbordament);
    public void onHorarisError();

}
