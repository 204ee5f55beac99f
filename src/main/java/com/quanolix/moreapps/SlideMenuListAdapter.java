/*
 * Shows a list of app names with bitmap icons, picking which entries appear through a list of
 * indexes into the shared name and icon lists. The row count comes from the index list, and
 * getView maps each row position backwards through that list. Inflated rows are reused, with their
 * child views cached in a holder kept in the view's tag.
 */
package com.quanolix.moreapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolix.lottery.R;

import java.util.ArrayList;

public class SlideMenuListAdapter extends BaseAdapter {

    private final String TAG = this.getClass().getName();
    private LayoutInflater inflater;
    Context context;
    private ArrayList<String> arrayList;
    private ArrayList<Bitmap> imageIcon;
    private ArrayList<Integer> mAppIndex;
    private int mLength;

    public SlideMenuListAdapter(Context context, ArrayList<String> arrayList, ArrayList<Bitmap> mAppsIcons, ArrayList<Integer> mAppins, int length) {
        this.context = context;
        this.arrayList = arrayList;
        this.mAppIndex = mAppins;
        this.imageIcon = mAppsIcons;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The count is the size of the index list, not of the name list, so every stored index
        // must be valid in both the name and icon lists.
        mLength = mAppIndex.size();
    }

    @Override
    public int getCount() {
        return mLength;
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // Any exception, such as an index out of range, is only logged, and the view is returned
        // as it stands, possibly unfilled.
        try {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.list_view_slidemenu, null);
                holder.images = (ImageView) view.findViewById(R.id.image);
                holder.app_name = (TextView) view.findViewById(R.id.text);
                // Storing the holder lets recycled rows skip findViewById.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // items are shown in reverse order of the category's app indexes
            int position = mAppIndex.get((mLength-1)-pos);

            holder.images.setPadding(20, 20, 0, 20);
            // With indexes [4, 7, 9], row 0 reads index entry 2 and shows app 9, while row 2 shows
            // app 4.
            holder.app_name.setText(arrayList.get(position));
            holder.images.setImageBitmap(imageIcon.get(position));
        } catch (Exception e) {
            Log.e(TAG, "Exception" + e);
        }
        return view;
    }

    private static class ViewHolder {
        TextView app_name;
        ImageView images;

    }
}
