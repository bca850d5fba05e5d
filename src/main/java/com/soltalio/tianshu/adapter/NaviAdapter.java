/*
 * Binds scenic areas to navigation rows that show a picture, name, level, distance, description
 * and a location line built from province, city and district. It inflates the same item_navi_list
 * layout as ListScenicAreaVoAdapter, but it binds no offline-map button and has no click callback.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.soltalio.tianshu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NaviAdapter extends BaseGroupAdapter<ScenicAreaVo> {

	public NaviAdapter(Context context) {
		super(context);
	}

	public NaviAdapter(Context context,List<ScenicAreaVo> group) {
		// The raw cast requires an ArrayList at runtime; any other List type throws
		// ClassCastException.
		super(context,(ArrayList)group);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Inflates and caches child views only when there is no reusable row carrying this
        // adapter's ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder))
        {
            convertView = this.inflater.inflate(
                    R.layout.item_navi_list, parent, false);
            holder = new ViewHolder();
            holder.roundAngleImageView = (RoundAngleImageView) convertView.findViewById(R.id.raimg_item_home);
            holder.tv_navi_item_title = (TextView) convertView.findViewById(R.id.tv_navi_item_title);
			holder.tv_navi_item_level = (TextView) convertView.findViewById(R.id.tv_navi_item_level);
			holder.tv_navi_item_distance = (TextView) convertView.findViewById(R.id.tv_navi_item_distance);
			holder.tv_navi_item_content = (TextView) convertView.findViewById(R.id.tv_navi_item_content);
			holder.tv_navi_item_location = (TextView) convertView.findViewById(R.id.tv_navi_item_location);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScenicAreaVo scenicAreaVo = getItem(position);
		// The picture is decoded at 250 by 250 pixels, and unlike the other lists no placeholder
		// is set.
		Picasso.with(context)
				.load(scenicAreaVo.getHeadFigureUrl())
				.resize(250,250)
				.into(holder.roundAngleImageView);
		holder.tv_navi_item_title.setText(scenicAreaVo.getScenicAreaName());
		holder.tv_navi_item_level.setText(scenicAreaVo.getLevelInfo());
		holder.tv_navi_item_distance.setText(scenicAreaVo.getDistance());
		holder.tv_navi_item_content.setText(scenicAreaVo.getScenicAreaDescription());
		// The parts are joined with no separator, so province A, city B and district C give "ABC".
		// A null part appears as the text "null", because string concatenation converts it.
		String location = scenicAreaVo.getProvince()+scenicAreaVo.getCity()+scenicAreaVo.getDistrict();
		holder.tv_navi_item_location.setText(location);
		return convertView;
	}

    /**
     * Caches the row's image and text views so that rebinding skips findViewById.
     */
    private static class ViewHolder {
		RoundAngleImageView roundAngleImageView;
		TextView tv_navi_item_title;
		TextView tv_navi_item_level;
		TextView tv_navi_item_distance;
		TextView tv_navi_item_content;
		TextView tv_navi_item_location;
    }

}
