/*
 * Fills each club row with a picture loaded through Picasso plus the club's title and text,
 * reusing rows through a ViewHolder kept in the view tag.
 */
package com.soltalio.tianshu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.ClubVo;
import com.soltalio.tianshu.widget.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 探索社的列表适配器
 *
 */
public class ClubListAdapter extends BaseGroupAdapter<ClubVo> {

    public ClubListAdapter(Context context) {
        super(context);
    }

    public ClubListAdapter(Context context, List<ClubVo> group) {
        // The raw cast requires an ArrayList at runtime; any other List type throws
        // ClassCastException.
        super(context, (ArrayList) group);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its tag is this adapter's ViewHolder; otherwise a new
        // row is inflated and its child views are looked up once and cached in the tag.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = this.inflater.inflate(
                    R.layout.item_club_list, parent, false);
            holder = new ViewHolder();
            holder.raimg_item_club = (RoundAngleImageView) convertView.findViewById(R.id.raimg_item_club);
            holder.tv_club_item_title = (TextView) convertView.findViewById(R.id.tv_club_item_title);
            holder.tv_club_item_content = (TextView) convertView.findViewById(R.id.tv_club_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClubVo clubVo = getItem(position);
        // The placeholder shows while the picture loads, and Picasso cancels an earlier load aimed
        // at the same recycled image view.
        Picasso.with(context)
                .load(clubVo.getImageUrl())
                .placeholder(R.drawable.img_load_fail)
                .into(holder.raimg_item_club);
        holder.tv_club_item_title.setText(clubVo.getTitle());
        holder.tv_club_item_content.setText(clubVo.getContent());
        return convertView;
    }

    /**
     * Caches the row's child views so scrolling does not repeat findViewById.
     */
    private static class ViewHolder {
        RoundAngleImageView raimg_item_club;
        TextView tv_club_item_title;
        TextView tv_club_item_content;
    }

}
