/*
 * Supplies list rows from a list of strings and a matching array of image resource ids. getView
 * reuses recycled rows through a ViewHolder stored as the view tag. When the first icon entry is
 * -1, every row instead uses an info layout with no image and shows one text taken from the
 * application instance.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolix.MyApplication;
import com.quanolix.lottery.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> arrayList;
	private LayoutInflater inflater;
	private Typeface tf_bold;

	/**
	 * Matched to arrayList by position, so it must be at least as long as the list; a first entry
	 * of -1 selects info mode.
	 */
	private int mAppsIcon[];

	public ListAdapter(Context context, ArrayList<String> arrayList,
			int[] mAppsIcon) {
		this.context = context;
		this.arrayList = arrayList;
		this.mAppsIcon = mAppsIcon;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once here so that rows do not read the font asset again.
		tf_bold = Typeface.createFromAsset(context.getAssets(), "616.ttf");

	}

	public int getCount() {

		return arrayList.size();
	}

	public Object getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView app_name;
		ImageView images;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					mAppsIcon[0] == -1 ? R.layout.info_view_item
							: R.layout.list_view_item, null);
			holder.app_name = (TextView) convertView.findViewById(R.id.text);
			if (mAppsIcon[0] != -1) {
				holder.images = (ImageView) convertView.findViewById(R.id.image);

				holder.app_name.setTypeface(tf_bold);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// In info mode, holder.images is never set, so this branch must not touch it.
		if (mAppsIcon[0] == -1)
			holder.app_name.setText(MyApplication.getInstance().instrtForInformation);
		else {
			holder.images.setPadding(20, 20, 0, 20);
			holder.app_name.setText(arrayList.get(position));
			// mAppsIcon[position] throws if the array is shorter than arrayList.
			holder.images.setImageResource(mAppsIcon[position]);
		}
		return convertView;
	}
}
