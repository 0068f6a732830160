/*
 * Shows a list of Place results, one row per place with its name. A tap on a row reports that
 * Place to a PlaceSelectListener. The places list and listener are shared by the adapter and its
 * inner holders. A holder reads them at click time, so replacing the list with setPlaces changes
 * what a later tap returns.
 */
package com.belleto.ui.adapters;

import geo.Place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belleto.R;

import java.util.List;

public class AutocompletePlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by the constructor but overwritten with the parent's context in each onCreateViewHolder
     * call.
     */
    private Context context;
    private List<Place> places;
    private PlaceSelectListener listener;

    public AutocompletePlaceAdapter(Context _context, List<Place> _places, PlaceSelectListener _listener)
    {
        context = _context;
        places = _places;
        listener = _listener;
    }

    /**
     * Keeps the given list by reference and redraws every row. Later changes to that list show up
     * only after another notify call.
     */
    public void setPlaces(@NonNull List<Place> _places)
    {
        places = _places;
        notifyDataSetChanged();
    }

    public void setListener(PlaceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void finalize() throws Throwable {

        listener = null;
        context = null;

        super.finalize();
    }

    @Override
    public int getItemCount() {
        // places must be non-null here, because size() is called on it directly.
        return places.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Place place = places.get(position);

        // The cast always holds, because onCreateViewHolder only creates ViewHolderPayment.
        ViewHolderPayment payment = (ViewHolderPayment)holder;

        try
        {
            payment.mName.setText(place.name);

        } catch (IllegalArgumentException ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater factory = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row its layout params.
        final View view = factory.inflate(R.layout.lesson_payment, parent, false);

        context = parent.getContext();

        return new ViewHolderPayment(view);
    }


    /**
     * Non-static inner class, so it can read the adapter's current places and listener.
     */
    public class ViewHolderPayment extends RecyclerView.ViewHolder {

        @BindView(R.id.mName)
        TextView mName;

        private ViewHolderPayment(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.mRoot)
        public void onClick() {

            // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed or the
            // data has changed but not yet been laid out.
            int pos = getAdapterPosition();

            // Guards against that -1 and against a tap on a row beyond the end of a list that has
            // since shrunk. For example, pos 3 with 3 places is ignored.
            if ((places == null) || (pos < 0)|| (pos >= places.size()))
                return;

            Place place = places.get(pos);

            // The Place is looked up at tap time, not bind time, so the listener gets whatever is
            // at that position now.
            listener.onPlaceSelected(place);
        }

    }

    public interface PlaceSelectListener {

        void onPlaceSelected(Place place);
    }

}
