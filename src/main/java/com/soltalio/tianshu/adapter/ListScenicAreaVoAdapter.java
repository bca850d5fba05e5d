/*
 * Binds scenic areas to rows that show a picture, name, level, distance, description, district and
 * an offline-map button. The adapter is the click listener for every row's button and passes the
 * clicked view to the ClickCallback given at construction. The button's tag holds the row
 * position, so the callback can tell which item was chosen.
 */
package com.soltalio.tianshu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ListScenicAreaVoAdapter extends BaseGroupAdapter<ScenicAreaVo>
		implements View.OnClickListener {
	/**
	 * Set only by the three-argument constructor; the one-argument constructor leaves it null.
	 */
	private ClickCallback mCallback;

	public ListScenicAreaVoAdapter(Context context) {
		super(context);
	}

	/**
	 * Receives the clicked button, whose tag is the Integer position set in getView.
	 */
	public interface ClickCallback {
		void itemButtonClick(View v);
	}

	public ListScenicAreaVoAdapter(Context context, List<ScenicAreaVo> group,
			ClickCallback callback) {
		super(context, (ArrayList) group);
		mCallback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches child views only when there is no reusable row carrying this
		// adapter's ViewHolder.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = this.inflater.inflate(R.layout.item_navi_list,
					parent, false);
			holder = new ViewHolder();
			holder.raimg_item_home = (RoundAngleImageView) convertView
					.findViewById(R.id.raimg_item_home);
			holder.tv_navi_item_title = (TextView) convertView
					.findViewById(R.id.tv_navi_item_title);
			holder.tv_navi_item_level = (TextView) convertView
					.findViewById(R.id.tv_navi_item_level);
			holder.tv_navi_item_distance = (TextView) convertView
					.findViewById(R.id.tv_navi_item_distance);
			holder.tv_navi_item_content = (TextView) convertView
					.findViewById(R.id.tv_navi_item_content);
			holder.tv_navi_item_location = (TextView) convertView
					.findViewById(R.id.tv_navi_item_location);
			holder.btn_navi_item_offlinemap = (Button) convertView
					.findViewById(R.id.btn_navi_item_offlinemap);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScenicAreaVo scenicAreaVo = getItem(position);
		Picasso.with(context).load(scenicAreaVo.getHeadFigureUrl())
				.placeholder(R.drawable.img_load_fail)
				.into(holder.raimg_item_home);
		holder.tv_navi_item_title.setText(scenicAreaVo.getScenicAreaName());
		holder.tv_navi_item_level.setText(scenicAreaVo.getLevelInfo());
		holder.tv_navi_item_distance.setText(scenicAreaVo.getDistance());
		holder.tv_navi_item_content.setText(scenicAreaVo.getScenicAreaDescription());
		holder.tv_navi_item_location.setText(scenicAreaVo.getDistrict());
		// The listener and tag are set on every bind, not only on inflate, so a recycled button
		// reports its current position rather than an earlier one.
		holder.btn_navi_item_offlinemap.setOnClickListener(this);
		holder.btn_navi_item_offlinemap.setTag(position);
		return convertView;
	}

	/**
	 * Caches the row's child views, including the button, for reuse when the row is recycled.
	 */
	private static class ViewHolder {
		RoundAngleImageView raimg_item_home;
		TextView tv_navi_item_title;
		TextView tv_navi_item_level;
		TextView tv_navi_item_distance;
		TextView tv_navi_item_content;
		TextView tv_navi_item_location;
		Button btn_navi_item_offlinemap;
	}

	/**
	 * One listener serves all rows; the row that was clicked is identified by the view's tag, not
	 * by this method.
	 */
	@Override
	public void onClick(View v) {
		mCallback.itemButtonClick(v);
	}

}
