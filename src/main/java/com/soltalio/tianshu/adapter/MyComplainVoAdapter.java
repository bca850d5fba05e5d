/*
 * Binds a user's complaints to rows that show the scenic area name, content, time, audit status
 * and a set of colored tag chips. Rows are recycled through a ViewHolder, but the chips are
 * rebuilt as new TextViews on every bind from a comma-separated tag string. The chips are spread
 * over two LinearLayouts, with five to a line.
 */
package com.soltalio.tianshu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.json.type.MyComplainVo;
import com.soltalio.tianshu.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投诉适配器
 *
 *
 */

public class MyComplainVoAdapter extends BaseGroupAdapter<MyComplainVo> {

    public MyComplainVoAdapter(Context context) {
        super(context);
    }

    public MyComplainVoAdapter(Context context, List<MyComplainVo> group) {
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
            convertView = this.inflater.inflate(R.layout.item_mycomplain_list, parent, false);
            holder = new ViewHolder();
            holder.tv_mycomplain_item_spotName = (TextView) convertView.findViewById(R.id.tv_mycomplain_item_spotName);
            holder.tv_mycomplain_item_complainContent = (TextView) convertView.findViewById(R.id.tv_mycomplain_item_complainContent);
            holder.tv_mycomplain_item_complainTime = (TextView) convertView.findViewById(R.id.tv_mycomplain_item_complainTime);
            holder.tv_mycomplain_item_auditStatusDesc = (TextView) convertView.findViewById(R.id.tv_mycomplain_item_auditStatusDesc);
            holder.ll_mycomplain_item_complainTags_1 = (LinearLayout) convertView.findViewById(R.id.ll_mycomplain_item_complainTags_1);
            holder.ll_mycomplain_item_complainTags_2 = (LinearLayout) convertView.findViewById(R.id.ll_mycomplain_item_complainTags_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyComplainVo myComplainVo = getItem(position);
        // An empty name hides the view. The else branch sets it visible again, because a recycled
        // row may have been hidden for an earlier item.
        if (TextUtils.isEmpty(myComplainVo.getScenicAreaName())) {
            holder.tv_mycomplain_item_spotName.setVisibility(View.GONE);
        } else {
            holder.tv_mycomplain_item_spotName.setVisibility(View.VISIBLE);
            holder.tv_mycomplain_item_spotName.setText(myComplainVo.getScenicAreaName());
        }
        // Empty content shows 无内容 instead of a blank line.
        if (TextUtils.isEmpty(myComplainVo.getComplainContent())) {
            holder.tv_mycomplain_item_complainContent.setText("无内容");
        } else {
            holder.tv_mycomplain_item_complainContent.setText(myComplainVo.getComplainContent());
        }
        holder.tv_mycomplain_item_complainTime.setText(myComplainVo.getComplainTime());
        holder.tv_mycomplain_item_auditStatusDesc.setText(myComplainVo.getAuditStatusDesc());
        // Both tag lines are emptied first, because a recycled row still holds the chips of the
        // previous item.
        holder.ll_mycomplain_item_complainTags_1.removeAllViews();
        holder.ll_mycomplain_item_complainTags_2.removeAllViews();
        if (!TextUtils.isEmpty(myComplainVo.getComplainTags())) {
            // Example: "a,b,c" gives three chips and an empty string skips the loop. split drops
            // trailing empty strings, so "a,b," gives two chips, while "a,,b" gives an empty chip
            // in the middle.
            String[] complainTags = myComplainVo.getComplainTags().split(",");
            for (int j = 0; j < complainTags.length; j++) {
                TextView tvComplainTag = new TextView(context);
                // 3 dp converted to pixels, used as equal padding on all four sides of the chip.
                int padding = Tools.getPixelByDip(context, 3);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 10 px right margin separates the chips; this value is in raw pixels, not dp.
                para.setMargins(0, 0, 10, 0);
                para.gravity = Gravity.CENTER;
                tvComplainTag.setLayoutParams(para);
                // The background cycles by index: j % 5 of 0 or 3 uses the _2 drawable, 1 or 4
                // uses _0, and 2 uses _1. For example, index 7 gives 2 and the _1 drawable.
                switch (j % 5) {
                    case 0:
                        tvComplainTag.setBackgroundResource(R.drawable.tv_complain_tag_selected_2);
                        break;
                    case 1:
                        tvComplainTag.setBackgroundResource(R.drawable.tv_complain_tag_selected_0);
                        break;
                    case 2:
                        tvComplainTag.setBackgroundResource(R.drawable.tv_complain_tag_selected_1);
                        break;
                    case 3:
                        tvComplainTag.setBackgroundResource(R.drawable.tv_complain_tag_selected_2);
                        break;
                    case 4:
                        tvComplainTag.setBackgroundResource(R.drawable.tv_complain_tag_selected_0);
                        break;
                }
                tvComplainTag.setPadding(padding, padding, padding, padding);
                tvComplainTag.setText(complainTags[j]);
                tvComplainTag.setGravity(Gravity.CENTER);
                tvComplainTag.setTextColor(context.getResources().getColor(R.color.white));
                // The one-argument setTextSize takes scaled pixels, so this is 13 sp.
                tvComplainTag.setTextSize(13);
                // j / 5 picks the line: indices 0 to 4 go to the first line and 5 to 9 to the
                // second. From the eleventh tag on, j / 5 is 2 or more and no case matches, so
                // those chips are built but never added.
                switch (j / 5) {
                    case 0:
                        holder.ll_mycomplain_item_complainTags_1.addView(tvComplainTag);
                        break;
                    case 1:
                        holder.ll_mycomplain_item_complainTags_2.addView(tvComplainTag);
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the row's text views and both tag lines so they can be cleared and refilled on reuse.
     */
    private static class ViewHolder {
        TextView tv_mycomplain_item_spotName;
        TextView tv_mycomplain_item_complainContent;
        LinearLayout ll_mycomplain_item_complainTags_1;
        LinearLayout ll_mycomplain_item_complainTags_2;
        TextView tv_mycomplain_item_complainTime;
        TextView tv_mycomplain_item_auditStatusDesc;
    }
}
