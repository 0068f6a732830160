/*
 * Loads payment history into a list screen. Binding reads the locally held history on an io thread
 * and shows it on the main thread. startObserving then fetches fresh history from the service,
 * unless the last successful fetch finished less than five seconds ago. A successful fetch records
 * its time and rereads the local history, so the view is filled from the service's stored copy
 * rather than from the fetch response.
 */
package app.presenter2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.core.AppController;
import app.model.PaymentRecord;
import app.model.UserData;
import payment.PaymentHistoryResponse;
import app.presenter.BasePresenter;
import views.ItemListView;

import java.util.ArrayList;
import java.util.List;

public class ItemListPresenter extends BasePresenter<ItemListView> {

    /**
     * Copy of the list last shown; it is cleared and refilled on each load, so repeated loads do
     * not duplicate records.
     */
    private final List<PaymentRecord> items = new ArrayList<>();
    /**
     * Zero until the first successful fetch, so the cache starts out stale.
     */
    private long lastLoadTime;

    public ItemListPresenter(AppController appService) {
        service = appService;
    }


    @Override
    public void startObserving() {
        super.startObserving();
        refresh(true, false);
    }

    @Override
    protected void setAccount(UserData data) {
        super.setAccount(data);
        getView().showEmptyState(data);
    }

    private boolean isCacheFresh() {
        // Example: after a fetch that finished at 10000 ms, a refresh at 13000 ms is skipped, but
        // one at 15000 ms fetches again.
        return System.currentTimeMillis() - lastLoadTime < 5000L;
    }

    public void bind(ItemListView view) {
        super.attachView(view);
        loadItems();
    }


    public void loadItems() {
        addSubscription(createSource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyItems, ItemListPresenter::ignoreError));
    }

    private void loadFromSource(SingleEmitter<ArrayList<PaymentRecord>> emi) throws Exception {
        final ArrayList<PaymentRecord> it = service.getPaymentHistory();
        // Emits whatever getPaymentHistory returns; this runs on the io thread because loadItems
        // subscribes there.
        emi.onSuccess(it);
    }

    private Single<ArrayList<PaymentRecord>> createSource() {
        return Single.create(this::loadFromSource);
    }


    private void applyItems(ArrayList<PaymentRecord> list) throws Exception {
        synchronized (list) {
            items.clear();
            items.addAll(list);
            getView().showPayments(items);
        }
    }

    private static void ignoreError(Throwable t) throws Exception {
    }


    public void refresh(boolean loading, boolean force) {
        if (!isViewAttached()) {
            return;
        }
        // force bypasses the five-second window; loading only decides whether the progress
        // indicator shows during the fetch.
        if (!force && isCacheFresh()) {
            getView().setProgressVisible(false);
            return;
        }
        getView().setProgressVisible(loading);
        addSubscription(service.fetchPaymentHistory()
                .subscribe(this::onItemsLoaded, this::onItemsLoadError));
    }


    private void onItemsLoaded(PaymentHistoryResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        // The time is recorded only on success, so after a failed fetch the next refresh can retry
        // at once.
        lastLoadTime = System.currentTimeMillis();
        getView().setProgressVisible(false);
        loadItems();
    }

    private void onItemsLoadError(Throwable error) throws Exception {
        handleErrorWithCode(error, -1);
    }
}
