/*
 * Backs a ListView of comments of two kinds held in one untyped list. getView dispatches on each
 * item's class: a Comment is bound through bindComment, and anything else is bound as a
 * ProductComment. refreshComments replaces the whole list, while addNewComment and
 * removeLastComment form a pair that shows a new comment first and can take it back. Avatar
 * loading goes to the Tool passed to the constructor, and rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.zenvenia.mami.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.dataimpl.beans.Comment;
import com.zenvenia.mami.dataimpl.beans.UserBean;
import com.zenvenia.mami.dataModel.ProductComment;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.utils.DataFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表适配器。Rows show the commenter's avatar, nickname, time and text; a reply also
 * names the user it answers. Avatars are loaded through the host's {@link Tool}. The rows are
 * ProductComments, or {@link Comment}s (the want-to-buy comments of the older screens).
 */
public class CommentsListAdapter extends BaseAdapter {

    /**
     * Loads a round avatar; the host activity supplies its own image loader.
     */
    public interface Tool {
        void loadCircleImage(String imgUrl, ImageView iv);
    }

    private final Tool mTool;
    /**
     * Holds both item types. It is always a fresh list or a private copy, so additions never reach
     * a list the caller passed in.
     */
    private List<Object> mComments = new ArrayList<Object>();
    /** The comment shown by addNewComment before the server answers; removeLastComment takes it back. */
    private ProductComment mLastAdded;

    public CommentsListAdapter(Tool tool) {
        mTool = tool;
    }

    /**
     * Shows the given comments (ProductComments or Comments); null empties the list. The list is
     * copied, so the caller's list is not changed by later additions.
     */
    public void refreshComments(List<?> comments) {
        // Clearing mLastAdded drops the pending comment, so a removeLastComment after a refresh
        // removes nothing.
        mComments = comments == null ? new ArrayList<Object>() : new ArrayList<Object>(comments);
        mLastAdded = null;
        notifyDataSetChanged();
    }

    /**
     * Puts a new comment at the top, where the newest comments are.
     */
    public void addNewComment(ProductComment comment) {
        if (comment == null) {
            return;
        }
        // Index 0 puts the comment on top. Only the latest insert is tracked: after adding A then
        // B, removeLastComment removes B, and a second call removes nothing.
        mComments.add(0, comment);
        mLastAdded = comment;
        notifyDataSetChanged();
    }

    /**
     * Removes the comment added last by addNewComment.
     */
    public void removeLastComment() {
        // remove(Object) drops the first element equal to the tracked comment and returns false
        // when none is left. In that case no redraw happens, and the tracking is cleared either
        // way.
        if (mLastAdded != null && mComments.remove(mLastAdded)) {
            notifyDataSetChanged();
        }
        mLastAdded = null;
    }

    @Override
    public int getCount() {
        return mComments.size();
    }

    /**
     * Returns null for a position outside the list (for example a header or footer row).
     */
    @Override
    public Object getItem(int position) {
        // The bounds check turns an out-of-range position into null instead of an
        // IndexOutOfBoundsException.
        return position >= 0 && position < mComments.size() ? mComments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are cached in a ViewHolder stored as the tag. Recycled rows reuse that holder, and their
        // name, time and text are rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_comment, parent, false);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_comment_user_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_comment_user_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike getItem, there is no bounds check here, so position must lie between 0 and
        // getCount()-1.
        Object item = mComments.get(position);
        if (item instanceof Comment) {
            bindComment(holder, (Comment) item, parent);
            return convertView;
        }
        // Every item that is not a Comment is cast to ProductComment, so refreshComments may only
        // be given lists of these two types.
        ProductComment comment = (ProductComment) item;
        UserModel user = comment.getUserInfo();
        holder.tvName.setText(user == null ? "" : user.getNickName());
        if (mTool != null) {
            // A missing user passes a null URL, which leaves the placeholder choice to the Tool.
            // Without a Tool, a recycled row keeps its previous avatar.
            mTool.loadCircleImage(user == null ? null : user.getImageIcon(), holder.ivHead);
        }
        holder.tvTime.setText(DataFormatUtil.getExactTime(comment.getCommentTime()));
        UserModel commented = comment.getCommentedUserInfo();
        // A reply is recognised by a commented user that has a user code. The reply format
        // combines that user's nickname with the text; otherwise the text is shown alone.
        if (commented != null && commented.getUserCode() != null) {
            holder.tvContent.setText(parent.getContext().getString(R.string.comment_reply_format,
                    commented.getNickName(), comment.getCommentDesc()));
        } else {
            holder.tvContent.setText(comment.getCommentDesc());
        }
        return convertView;
    }

    private void bindComment(ViewHolder holder, Comment comment, ViewGroup parent) {
        UserBean user = comment.getCommentUser();
        holder.tvName.setText(user == null ? "" : user.getNick_name());
        if (mTool != null) {
            mTool.loadCircleImage(user == null ? null : user.getIcon(), holder.ivHead);
        }
        holder.tvTime.setText(DataFormatUtil.getExactTime(comment.getTime()));
        UserBean commented = comment.getCommentedUser();
        // For a Comment the isReplay flag decides, and a reply whose commented user is missing
        // falls back to the plain text.
        if (comment.isReplay() && commented != null) {
            holder.tvContent.setText(parent.getContext().getString(R.string.comment_reply_format,
                    commented.getNick_name(), comment.getComment()));
        } else {
            holder.tvContent.setText(comment.getComment());
        }
    }

    static class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
    }
}
