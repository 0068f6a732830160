/*
 * Supplies a ViewPager with one inflated page per item of a private copy of the list, each page
 * showing its 1-based number and the total. The adapter itself adds pages to the container and
 * removes them, and the page view doubles as the key the pager tracks.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.model.TariffSettings;

import com.belleto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One onboarding page per item; a page shows its number out of the page count.
 */
public class OnboardingPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * A private copy, so later changes to the caller's list reach the pager only through setItems.
     */
    private final List<TariffSettings> items = new ArrayList<>();

    public OnboardingPagerAdapter(Context context, List<TariffSettings> items) {
        this.context = context;
        this.items.addAll(items);
    }

    public void setItems(List<TariffSettings> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_onboarding_page, container, false);
        TextView number = page.findViewById(R.id.onboarding_page_number);
        // position is 0-based, so the second of three pages reads 2 and 3.
        number.setText(context.getString(R.string.onboarding_page_number, position + 1, getCount()));
        // Inflated with attachToRoot false and added here, so the container receives each page
        // exactly once.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
