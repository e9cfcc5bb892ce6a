/*
 * Shows a list of MessageBean items, each drawn as one of five row layouts chosen from its type
 * string. getView calls getItemViewType to pick the type, createViewByType to inflate the layout,
 * bindView to cache that layout's child views in a Holder stored as the row tag, and bindData to
 * fill them. For trade-detail rows, bindData also reads the previous item so that a run of close
 * timestamps shows its time only once. Images are loaded through the Tool callback given to the
 * constructor, not by the adapter itself.
 */
package com.zenvenia.mami.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.MessageBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.utils.DataFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    ProductBean mProductBean;
    /**
     * bindData calls this for the icon of comment, product and activity rows; it is never
     * null-checked, so the constructor needs a non-null Tool.
     */
    Tool tool;

    public interface Tool {
        void loadImage(String url, ImageView imageView);
    }

    /**
     * These ids 0 to 4 are the view types ListView recycles by, so they must stay within the range
     * covered by getViewTypeCount, which returns 5.
     */
    final int MSG_COMMENT = 0;
    final int MSG_TRADE_DETAIL = 1;
    final int MSG_PRODUCT = 2;
    final int MSG_ACTIVITY = 3;
    final int MSG_FOLLOW = 4;

    List<MessageBean> mData = new ArrayList<>();
    public MessageAdapter(Tool tool, ProductBean productBean) {
        this.mProductBean = productBean;
        this.tool = tool;
    }

    public void refreshData(List<MessageBean> beans) {
        // The caller's list is kept by reference, not copied; a null list would make getCount
        // throw.
        this.mData = beans;
        notifyDataSetChanged();
    }

    public void setProductBean(ProductBean productBean) {
        mProductBean = productBean;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping example: type "21" gives 3 (MSG_ACTIVITY) and "24" gives 4 (MSG_FOLLOW), while
        // any unlisted string such as "5" falls to 1, the trade-detail layout. Switching on a null
        // type string throws NullPointerException.
        MessageBean messageInfo = (MessageBean) getItem(position);
        int type;
        switch (messageInfo.getType()) {
            case "20":
                type = MSG_PRODUCT;
                break;
            case "1":
                type = MSG_COMMENT;
                break;
            case "21":
                type = 3;
                break;
            case "24":
                type = 4;
                break;
            default:
                type = 1;
                break;

        }
        return type;
    }

    class Holder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Activity rows reuse the activity list layout with its divider and content hidden, so only
     * the image is left visible.
     */
    public View createViewByType(ViewGroup parent, int type) {
        View v;
        switch (type) {
            case MSG_COMMENT:
            case MSG_PRODUCT:
            case MSG_FOLLOW:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_message_content_item, parent, false);
                break;
            case MSG_ACTIVITY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_activities_item, parent, false);
                v.findViewById(R.id.divider_line).setVisibility(View.GONE);
                v.findViewById(R.id.content).setVisibility(View.GONE);
                break;
            case MSG_TRADE_DETAIL:
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trade_detail, parent, false);
                break;
        }
        return v;

    }

    /**
     * Only the views that the type's bindData branch uses are looked up, so an activity holder has
     * just an icon and its other fields stay null.
     */
    public Holder bindView(View convertView, int type) {
        Holder holder = new Holder();
        switch (type) {
            case MSG_COMMENT:
            case MSG_PRODUCT:
            case MSG_FOLLOW:
                holder.icon = (ImageView) convertView.findViewById(R.id.fragment_message_content_item_icon);
                holder.title = (TextView) convertView.findViewById(R.id.fragment_message_content_item_title);
                holder.content = (TextView) convertView.findViewById(R.id.fragment_message_content_item_content);
                holder.time = (TextView) convertView.findViewById(R.id.fragment_message_content_item_time);
                break;
            case MSG_ACTIVITY:
                holder.icon = (ImageView) convertView.findViewById(R.id.tv_activity_image);
                break;
            case MSG_TRADE_DETAIL:
            default:
                holder.title = (TextView) convertView.findViewById(R.id.tv_status_msg);
                holder.content = (TextView) convertView.findViewById(R.id.tv_status_desc);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.findViewById(R.id.layout_trade).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
        return holder;
    }

    public void bindData(Holder holder, MessageBean messageBean, int type, int postion) {

        // Follow rows have no case of their own and take the default branch, which sets title,
        // message and grouped time but loads no image.
        switch (type) {
            case MSG_COMMENT:
            case MSG_PRODUCT:
                holder.time.setText(DataFormatUtil.getTime(messageBean.getSend_time()));
                holder.title.setText(messageBean.getTitle());
                holder.content.setText(messageBean.getMessage());
                tool.loadImage(messageBean.getImage_url(), holder.icon);
                break;
            case MSG_ACTIVITY:
                String imgUrl = messageBean.getImage_url();
                tool.loadImage(imgUrl, holder.icon);
                break;
            case MSG_TRADE_DETAIL:
            default:
                holder.title.setText(messageBean.getTitle());
                holder.content.setText(messageBean.getMessage());
                // Example: if rows 0, 1 and 2 were sent close together by isCloseEnough, only row
                // 0 shows its time; row 3, sent later, shows its own again.
                if (postion == 0) {
                    // Visibility is set on every path because a recycled row may still have its
                    // time hidden from an earlier item.
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(DataFormatUtil.getTime(messageBean.getSend_time()));
                } else {
                    MessageBean bean = (MessageBean) getItem(postion - 1);
                    if (bean != null && DataFormatUtil.isCloseEnough(messageBean.getSend_time(), bean.getSend_time())) {
                        holder.time.setVisibility(View.GONE);
                    } else {
                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(DataFormatUtil.getTime(messageBean.getSend_time()));
                    }
                }
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageBean messageInfo = (MessageBean) getItem(position);
        Holder holder;
        // The view type is recomputed from the position each time, so a recycled convertView
        // already matches this row's layout and its tag holds a Holder of the same kind.
        if (convertView == null) {
            convertView = createViewByType(parent, getItemViewType(position));
            holder = bindView(convertView, getItemViewType(position));
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(holder, messageInfo, getItemViewType(position), position);
        return convertView;

    }
}
