/*
 * Shows visitor complaints about a scenic area. Each row has the avatar, nickname, time and text,
 * plus coloured labels built from a comma-separated tag string. Every bind creates one TextView
 * per tag and fills up to three horizontal rows of four, so tags past the twelfth are not shown. A
 * recycled row's labels are cleared before new ones are added. When the item has no photo URL, its
 * pending avatar request is cancelled.
 */
package com.soltalio.tianshu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.ComplainVo;
import com.soltalio.tianshu.utils.Tools;
import com.soltalio.tianshu.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：景区的评论列表
 */

public class ScenicAreaComplainAdapter extends BaseGroupAdapter<ComplainVo> {

	public ScenicAreaComplainAdapter(Context context) {
		super(context);
	}

	/**
	 * The list must be an ArrayList at runtime, as it is cast before reaching the base adapter.
	 */
	public ScenicAreaComplainAdapter(Context context, List<ComplainVo> objects) {
		super(context, (ArrayList<ComplainVo>) objects);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view whose tag is not this class's ViewHolder is not reused; a new row is inflated
		// instead.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(R.layout.item_complain_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.cim_item_complain = (CircleImageView) convertView.findViewById(R.id.cim_item_complain);
			viewHolder.tv_item_complain_nickname = (TextView) convertView.findViewById(R.id.tv_item_complain_nickname);
			viewHolder.tv_item_complain_date = (TextView) convertView.findViewById(R.id.tv_item_complain_date);
			viewHolder.tv_item_complain_content = (TextView) convertView.findViewById(R.id.tv_item_complain_content);
			viewHolder.ll_item_complain_tags_1 = (LinearLayout) convertView.findViewById(R.id.ll_item_complain_tags_1);
			viewHolder.ll_item_complain_tags_2 = (LinearLayout) convertView.findViewById(R.id.ll_item_complain_tags_2);
			viewHolder.ll_item_complain_tags_3 = (LinearLayout) convertView.findViewById(R.id.ll_item_complain_tags_3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ComplainVo compain = getItem(position);
		if (!TextUtils.isEmpty(compain.getPhotoUrl())) {
			Picasso.with(context).load(compain.getPhotoUrl()).placeholder(R.drawable.img_load_fail).into(viewHolder.cim_item_complain);
		} else {
			Picasso.with(context).cancelRequest(viewHolder.cim_item_complain);
			viewHolder.cim_item_complain.setImageResource(R.drawable.img_load_fail);
		}
		viewHolder.tv_item_complain_nickname.setText(compain.getNickName());
		viewHolder.tv_item_complain_date.setText(compain.getComplainTime());
		viewHolder.tv_item_complain_content.setText(compain.getComplainContent());
		// 形成标签
		viewHolder.ll_item_complain_tags_1.removeAllViews();
		// These rows are emptied because a recycled view still holds the previous item's labels.
		// Without this, labels would pile up across binds.
		viewHolder.ll_item_complain_tags_2.removeAllViews();
		viewHolder.ll_item_complain_tags_3.removeAllViews();
		if (!TextUtils.isEmpty(compain.getComplainTags())) {
			// String.split drops trailing empty strings, so "a,b," yields two tags, while "a,,b"
			// yields an empty middle tag.
			String[] tags = compain.getComplainTags().split(",");
			for (int i = 0; i < tags.length; i++) {
				TextView textView = new TextView(context);
				// Three dp is converted to pixels for the left and right padding. The right margin
				// of 10 set below is in raw pixels, since setMargins takes pixels.
				int padding = Tools.getPixelByDip(context, 3);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				para.setMargins(0, 0, 10, 0);
				para.gravity = Gravity.CENTER;
				textView.setLayoutParams(para);
				// The background cycles with a period of four. Indices 0, 4 and 8 get selected_2,
				// odd indices get selected_0, and 2, 6 and 10 get selected_1.
				switch (i % 4) {
				case 0:
					textView.setBackgroundResource(R.drawable.tv_complain_tag_selected_2);
					break;
				case 1:
					textView.setBackgroundResource(R.drawable.tv_complain_tag_selected_0);
					break;
				case 2:
					textView.setBackgroundResource(R.drawable.tv_complain_tag_selected_1);
					break;
				case 3:
					textView.setBackgroundResource(R.drawable.tv_complain_tag_selected_0);
					break;
				}
				textView.setPadding(padding, 0, padding, 0);
				textView.setText(tags[i]);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(context.getResources().getColor(R.color.white));
				// A bare number passed to setTextSize is read as scale-independent pixels, so this
				// is 13 sp.
				textView.setTextSize(13);
				// 每行最多四个标签
				switch (i / 4) {
				// Integer division by four picks the row: tags 0–3 go to the first row, 4–7 to the
				// second and 8–11 to the third. For example, seven tags put four in the first row
				// and three in the second.
				case 0:
					viewHolder.ll_item_complain_tags_1.addView(textView);
					break;
				case 1:
					// The second and third rows are made visible only when a tag lands in them.
					viewHolder.ll_item_complain_tags_2.setVisibility(View.VISIBLE);
					viewHolder.ll_item_complain_tags_2.addView(textView);
					break;
				case 2:
					viewHolder.ll_item_complain_tags_3.setVisibility(View.VISIBLE);
					viewHolder.ll_item_complain_tags_3.addView(textView);
					break;
				// Tags from index 12 on are built but never added to any row.
				default:
					break;
				}
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		CircleImageView cim_item_complain;
		TextView tv_item_complain_nickname;
		TextView tv_item_complain_date;
		TextView tv_item_complain_content;
		LinearLayout ll_item_complain_tags_1;
		LinearLayout ll_item_complain_tags_2;
		LinearLayout ll_item_complain_tags_3;
	}

}
