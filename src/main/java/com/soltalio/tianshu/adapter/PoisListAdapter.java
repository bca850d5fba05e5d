/*
 * Lists points of interest inside a scenic area. Each row shows a 250x250 image, the name and the
 * straight-line distance from the user's stored position. The user's coordinates are read from
 * SharePreferenceUtil on every getView call, so rows bound after the stored position changes use
 * the new value. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.soltalio.tianshu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.ScenicPoiVo;
import com.soltalio.tianshu.utils.AMapUtil;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.utils.Tools;
import com.soltalio.tianshu.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：景区内的POI的适配器
 */

public class PoisListAdapter extends BaseGroupAdapter<ScenicPoiVo> {
	// 用于读取当前位置的坐标信息
	private SharePreferenceUtil sharePreferenceUtil;
	public PoisListAdapter(Context context) {
		super(context);
		sharePreferenceUtil = new SharePreferenceUtil(context, SharePreferenceUtil.USER_SP);
	}

	/**
	 * The list must be an ArrayList at runtime, because it is cast to one before reaching the base
	 * adapter.
	 */
	public PoisListAdapter(Context context, List<ScenicPoiVo> objects) {
		super(context, (ArrayList<ScenicPoiVo>) objects);
		sharePreferenceUtil = new SharePreferenceUtil(context, SharePreferenceUtil.USER_SP);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(R.layout.item_pois_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.raimg_item_poi = (RoundAngleImageView) convertView.findViewById(R.id.raimg_item_poi);
			viewHolder.tv_poi_item_title = (TextView) convertView.findViewById(R.id.tv_poi_item_title);
			viewHolder.tv_poi_item_distance = (TextView) convertView.findViewById(R.id.tv_poi_item_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ScenicPoiVo scenicPoiVo = getItem(position);
		Picasso.with(context)//
				.load(scenicPoiVo.getImageUrl())//
				.resize(250, 250)//
				.placeholder(R.drawable.img_load_fail)//
				.into(viewHolder.raimg_item_poi);
		viewHolder.tv_poi_item_title.setText(scenicPoiVo.getPoiName());
		// 计算当前位置到POI的直线距离
		LatLonPoint myPoint = new LatLonPoint(sharePreferenceUtil.getCoorY(), sharePreferenceUtil.getCoorX());
		// LatLonPoint takes latitude then longitude, so CoorY is used as latitude and CoorX as
		// longitude, matching the user's point above. The POI's coordinates arrive as strings, and
		// a null or non-numeric one makes parseDouble throw.
		LatLonPoint poiPoint = new LatLonPoint(Double.parseDouble(scenicPoiVo.getCoorY()), Double.parseDouble(scenicPoiVo.getCoorX()));
		LatLng myLatLng = AMapUtil.convertToLatLng(myPoint);
		LatLng poiLatLng = AMapUtil.convertToLatLng(poiPoint);
		// The result is in metres.
		float disTemp = AMapUtils.calculateLineDistance(myLatLng, poiLatLng);
		// A distance of 320 gets "m" appended to formatFloat2(320). A distance of 1500 is divided
		// by 1000, so formatFloat2 gets 1.5 and "km" is appended. A result of exactly 0, as when
		// both points coincide, falls to the unknown text.
		if (disTemp != 0.0f && disTemp <= 500) {
			viewHolder.tv_poi_item_distance.setText(Tools.formatFloat2(disTemp) + "m");
		} else if (disTemp != 0.0f && disTemp > 500) {
			viewHolder.tv_poi_item_distance.setText(Tools.formatFloat2(disTemp / 1000) + "km");
		} else {
			viewHolder.tv_poi_item_distance.setText("未知");
		}
		return convertView;
	}

	private static class ViewHolder {
		RoundAngleImageView raimg_item_poi;
		TextView tv_poi_item_title;
		TextView tv_poi_item_distance;
	}
}
