/*
 * Five callbacks on top of PresenterView: a list of Place search results, an address string paired
 * with the LatLng it was resolved for, account updates, and two signals that carry no data, a
 * reset request and a rejected location.
 */
package views;

import app.model.UserData;
import app.presenter.PresenterView;

import com.google.android.gms.maps.model.LatLng;

import geo.Place;

import java.util.List;

/**
 * SOS screen as SosAlertPresenter drives it (SosFragment): address search results, a reverse
 * geocoded address for a picked point, account changes and the answer to a sent alarm location.
 */
public interface SosView extends PresenterView {

    void onPlacesLoaded(List<Place> places);

    void onAddressResolved(LatLng latLng, String address);

    void onLocationDataChanged(UserData userData);

    void onResetRequested();

    void onLocationRejected();
}
