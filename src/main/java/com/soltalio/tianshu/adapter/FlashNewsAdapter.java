/*
 * Binds news items to rows that show a picture, a colored type label, the title, the scenic area
 * name and the release time. Rows are recycled through a ViewHolder stored in the view tag.
 * Picasso loads each picture scaled to 250 by 250 pixels, and the label's background color is
 * chosen from the type text.
 */
package com.soltalio.tianshu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.FlashNewsVo;
import com.soltalio.tianshu.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：
 * 快讯列表的adapter类
 */
public class FlashNewsAdapter extends BaseGroupAdapter<FlashNewsVo> {
    public FlashNewsAdapter(Context context) {
        super(context);
    }

    public FlashNewsAdapter(Context context, List<FlashNewsVo> group) {
        // The raw cast requires an ArrayList at runtime; any other List type throws
        // ClassCastException.
        super(context, (ArrayList) group);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches child views only when there is no reusable row carrying this
        // adapter's ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = this.inflater.inflate(
                    R.layout.item_flash_news_list, parent, false);
            holder = new ViewHolder();
            holder.img_flashnews_item = (RoundAngleImageView) convertView.findViewById(R.id.img_flashnews_item);
            holder.tv_flashnews_item_type = (TextView) convertView.findViewById(R.id.tv_flashnews_item_type);
            holder.tv_flash_news_item_title = (TextView) convertView.findViewById(R.id.tv_flash_news_item_title);
            holder.tv_flash_news_scenic_area_name = (TextView) convertView.findViewById(R.id.tv_flash_news_scenic_area_name);
            holder.tv_flash_news_date = (TextView) convertView.findViewById(R.id.tv_flash_news_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlashNewsVo flashNewsVo = getItem(position);
        // The bitmap is decoded at 250 by 250 pixels and the placeholder is shown until it
        // arrives.
        Picasso.with(context)
                .load(flashNewsVo.getHeadFigureUrl())
                .resize(250, 250)
                .placeholder(R.drawable.img_load_fail)
                .into(holder.img_flashnews_item);
        holder.tv_flashnews_item_type.setText(flashNewsVo.getNewsType());
        // The type text picks the background: 活动 is green, 新闻 is blue, 通知 is yellow, and any other
        // value is red. Every branch sets a color, so a recycled row never keeps the color of the
        // item it showed before.
        if (flashNewsVo.getNewsType().equals("活动"))
            holder.tv_flashnews_item_type.setBackgroundColor(context.getResources().getColor(R.color.flashnews_item_type_green));
        else if (flashNewsVo.getNewsType().equals("新闻"))
            holder.tv_flashnews_item_type.setBackgroundColor(context.getResources().getColor(R.color.flashnews_item_type_blue));
        else if (flashNewsVo.getNewsType().equals("通知"))
            holder.tv_flashnews_item_type.setBackgroundColor(context.getResources().getColor(R.color.flashnews_item_type_yellow));
        else
            holder.tv_flashnews_item_type.setBackgroundColor(context.getResources().getColor(R.color.flashnews_item_type_red));
        holder.tv_flash_news_item_title.setText(flashNewsVo.getTitle());
        holder.tv_flash_news_scenic_area_name.setText(flashNewsVo.getScenicAreaName());
        holder.tv_flash_news_date.setText(flashNewsVo.getReleaseTime());
        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row does not repeat findViewById.
     */
    private static class ViewHolder {
        RoundAngleImageView img_flashnews_item;
        TextView tv_flashnews_item_type;
        TextView tv_flash_news_item_title;
        TextView tv_flash_news_scenic_area_name;
        TextView tv_flash_news_date;
    }
}
