/*
 * Shows a list of app cards, each row built from a card's name and icon bitmap. The adapter keeps
 * its own card list alongside the ArrayAdapter's storage; add writes to both, while getCount and
 * getItem read only the private list. getView inflates a row only when there is none to recycle,
 * and caches the row's views in a tag holder.
 */
package com.quanolix.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolix.lottery.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsAdapter extends ArrayAdapter<MoreAppsView> {

    /**
     * Source of truth for count and position lookups; only add keeps it in step with the
     * superclass.
     */
    private List<MoreAppsView> cardList = new ArrayList<MoreAppsView>();

    public MoreAppsAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public void add(MoreAppsView object) {
        cardList.add(object);
        // Adding to both lists keeps each card at the same index in each.
        super.add(object);
    }

    @Override
    public int getCount() {
        return this.cardList.size();
    }

    @Override
    public MoreAppsView getItem(int index) {
        return this.cardList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CardViewHolder viewHolder;
        // With no row to recycle, inflate one and store its looked-up views as the tag, so reused
        // rows skip findViewById.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_more_apps, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.line1 = (TextView) row.findViewById(R.id.app_name);
            viewHolder.appIcon = (ImageView) row.findViewById(R.id.appIcon);
            row.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) row.getTag();
        }
        MoreAppsView card = getItem(position);
        // A null card leaves the recycled row showing its previous contents.
        if(card != null) {
            String appName = card.getAppName();
            viewHolder.line1.setText(appName);
            viewHolder.appIcon.setImageBitmap(card.getBitmapImg());
        }
        return row;
    }

    static class CardViewHolder {
        TextView line1;
        ImageView appIcon;
    }
}
