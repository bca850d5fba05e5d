/*
 * Binds news-comment items to rows of the complaint-list layout. getView reuses a recycled row
 * when its tag holds this adapter's ViewHolder; otherwise it inflates a new row and caches the
 * row's child views in a holder. It then fills the avatar, name, time and content from the item at
 * that position. The three tag rows of that shared layout are always hidden for these items. The
 * item list, inflater and context come from BaseGroupAdapter.
 */
package com.soltalio.tianshu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.FlashNewsCommentVo;
import com.soltalio.tianshu.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：资讯评论列表的适配器
 */

public class NewsCommentAdapter extends BaseGroupAdapter<FlashNewsCommentVo> {

	public NewsCommentAdapter(Context context) {
		super(context);
	}

	/**
	 * The list must be an ArrayList at runtime, since it is cast to one before being handed to the
	 * base adapter.
	 */
	public NewsCommentAdapter(Context context, List<FlashNewsCommentVo> objects) {
		super(context, (ArrayList<FlashNewsCommentVo>) objects);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The instanceof test also rejects a view whose tag is not this class's holder, so that
		// view is replaced by a freshly inflated row.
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
		FlashNewsCommentVo comment = getItem(position);
		// No image request is made for a null or empty photo URL; a recycled row drops its last photo.
		if (!TextUtils.isEmpty(comment.getPhoto())) {
			Picasso.with(context).load(comment.getPhoto()).placeholder(R.drawable.img_load_fail).into(viewHolder.cim_item_complain);
		} else {
			// Cancelling matters because a pending load for the row's previous item could finish
			// later and overwrite the placeholder set on the next line.
			Picasso.with(context).cancelRequest(viewHolder.cim_item_complain);
			viewHolder.cim_item_complain.setImageResource(R.drawable.img_load_fail);
		}
		viewHolder.tv_item_complain_nickname.setText(comment.getName());
		viewHolder.tv_item_complain_date.setText(comment.getCommentTime());
		viewHolder.tv_item_complain_content.setText(comment.getContent());
		// 资讯评论不显示标签
		viewHolder.ll_item_complain_tags_1.setVisibility(View.GONE);
		viewHolder.ll_item_complain_tags_2.setVisibility(View.GONE);
		viewHolder.ll_item_complain_tags_3.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row rather than on
	 * every bind.
	 */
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
