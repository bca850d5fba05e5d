/*
 * Shows scenic-area search results as one-line rows holding only each area's name, reusing
 * recycled rows through a ViewHolder stored in the view's tag.
 */
package com.soltalio.tianshu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.ScenicAreaVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：景区搜索结果列表
 */

public class SearchScenicAreaAdapter extends BaseGroupAdapter<ScenicAreaVo> {

	public SearchScenicAreaAdapter(Context context) {
		super(context);
	}

	/**
	 * The list must be an ArrayList at runtime, as it is cast before being passed to the base
	 * adapter.
	 */
	public SearchScenicAreaAdapter(Context context, List<ScenicAreaVo> objects) {
		super(context, (ArrayList<ScenicAreaVo>) objects);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled view whose tag is not this adapter's ViewHolder is discarded and a new row is
		// inflated.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(R.layout.item_search_scenic_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_search_scenic = (TextView) convertView.findViewById(R.id.tv_search_scenic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ScenicAreaVo scenicAreaVo = getItem(position);
		viewHolder.tv_search_scenic.setText(scenicAreaVo.getScenicAreaName());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_search_scenic;
	}

}
