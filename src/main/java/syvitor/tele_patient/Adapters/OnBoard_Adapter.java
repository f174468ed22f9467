/*
 * Supplies onboarding pages to a ViewPager. Each page inflates the onboarding layout, fills title
 * and description from the item at its position and adds itself to the container. The inflated
 * view is returned as the page key, which is why isViewFromObject compares by identity and
 * destroyItem removes that same object.
 */
package syvitor.tele_patient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.OnBoardItem;
import syvitor.tele_patient.R;

public class OnBoard_Adapter extends PagerAdapter {
    private final Context context;
    private ArrayList<OnBoardItem> items = new ArrayList<>();

    public OnBoard_Adapter(Context context, ArrayList<OnBoardItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.onboard_item, container, false);
        OnBoardItem obItems = items.get(position);
        ImageView imgView = view.findViewById(R.id.iv_onboard);
        TextView tvTitle = view.findViewById(R.id.tv_header);
        TextView tvSubDesc = view.findViewById(R.id.tv_desc);
        tvTitle.setText(obItems.getTitle());
        tvSubDesc.setText(obItems.getDescription());
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the onboarding layout's root to be a LinearLayout; any other root type
        // throws ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
