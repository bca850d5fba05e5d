/*
 * Lists scenic spots, each row showing a rounded 250x250 image, the name, a distance text and a
 * description. The distance is shown exactly as the item supplies it, with no calculation here.
 * Rows are recycled through a ViewHolder stored in the view's tag, so each row's child views are
 * looked up only once.
 */
package com.soltalio.tianshu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.SpotVo;
import com.soltalio.tianshu.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：景点的适配器
 */

public class SpotAdapter extends BaseGroupAdapter<SpotVo> {

	public SpotAdapter(Context context) {
		super(context);
	}

	/**
	 * The list must be an ArrayList at runtime, because it is cast to one before reaching the base
	 * adapter.
	 */
	public SpotAdapter(Context context, List<SpotVo> objects) {
		super(context, (ArrayList<SpotVo>) objects);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The instanceof check makes a view tagged with another holder type fall through to fresh
		// inflation instead of a failed cast.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(R.layout.item_spot_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.raimg_item_spot = (RoundAngleImageView) convertView.findViewById(R.id.raimg_item_spot);
			viewHolder.tv_spot_item_title = (TextView) convertView.findViewById(R.id.tv_spot_item_title);
			viewHolder.tv_spot_item_distance = (TextView) convertView.findViewById(R.id.tv_spot_item_distance);
			viewHolder.tv_spot_item_content = (TextView) convertView.findViewById(R.id.tv_spot_item_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SpotVo scenicSpotVo = getItem(position);
		// Picasso rejects an empty string path, so an empty URL is passed as null: it loads nothing and
		// shows the placeholder. The image is resized to 250x250 pixels with img_load_fail as the placeholder.
		Picasso.with(context)//
				.load(TextUtils.isEmpty(scenicSpotVo.getSpotImgUrl()) ? null : scenicSpotVo.getSpotImgUrl())//
				.resize(250, 250)//
				.placeholder(R.drawable.img_load_fail)//
				.into(viewHolder.raimg_item_spot);
		viewHolder.tv_spot_item_title.setText(scenicSpotVo.getScenicSpotName());
		// The distance is a ready-made string from the item. Unlike the POI list, no stored
		// coordinates are read and no unit is added here.
		viewHolder.tv_spot_item_distance.setText(scenicSpotVo.getDistance());
		viewHolder.tv_spot_item_content.setText(scenicSpotVo.getScenicSpotDescription());
		return convertView;
	}

	/**
	 * Holds the four child views found once when the row is inflated, so getView only sets their
	 * content on later binds.
	 */
	private static class ViewHolder {
		RoundAngleImageView raimg_item_spot;
		TextView tv_spot_item_title;
		TextView tv_spot_item_distance;
		TextView tv_spot_item_content;
	}
}
