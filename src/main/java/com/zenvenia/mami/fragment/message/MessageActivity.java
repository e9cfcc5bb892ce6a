/*
 * Shows one kind of message as a list that can be refreshed and paged. The kind is the integer
 * extra EXTRA_MESSAGE_TYPE, which also serves as the request action id. onCreate sets the title,
 * builds the list and asks for the first page. onResponse fills or extends messages and redraws
 * the adapter, which picks row layouts and binds them from each message's type. The scroll
 * listener asks for the next page once the last row is fully shown and the previous request has
 * finished; tapping a row decodes the message's source object into a model and opens its detail
 * screen.
 */
package com.zenvenia.mami.fragment.message;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.dataModel.BannerModel;
import com.zenvenia.mami.dataModel.BaseMessage;
import com.zenvenia.mami.dataModel.PostInfoModel;
import com.zenvenia.mami.dataModel.ProductModel;
import com.zenvenia.mami.dataModel.UserModel;
import com.zenvenia.mami.dataimpl.beans.MessageBean;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.fragment.mommycircle.post.PostDetailActivity;
import com.zenvenia.mami.netimpl.RequestEntity;
import com.zenvenia.mami.netimpl.api.MessageApi;
import com.zenvenia.mami.personal.PersonCenterActivity;
import com.zenvenia.mami.product.ProductDetailActivity;
import com.zenvenia.mami.utils.DataFormatUtil;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.GoFunction;
import com.zenvenia.mami.widget.CommonWidgetsConfig;
import com.zenvenia.mami.widget.CustomSwipeToRefresh;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
  /**
   * The kind of list, read once in onCreate and then used as the request action id, the row layout
   * choice and the click target; -1 when the starting intent carries no extra.
   */
  int msgType;
  /**
   * Rows in server order; onResponse replaces the whole list on a first page and appends on later
   * pages, so the list reference changes after every first-page reply.
   */
  private ArrayList<BaseMessage> messages = new ArrayList<BaseMessage>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_list);
    TextView view_top_content = (TextView)findViewById(R.id.view_top_content);
    findViewById(R.id.view_top_return).setOnClickListener(this);
    msgType = getIntent().getIntExtra(EXTRA_MESSAGE_TYPE, -1);
    // Without a kind nothing is built or requested: only a toast shows, and the list and refresh
    // widget stay unset.
    if (-1 == msgType) {
      showToast(R.string.tip_unpoint_msg_type);
    } else {
      // Any other kind keeps the layout's default title but still builds and loads the list.
      switch (msgType) {
        case 12961:
          view_top_content.setText(getString(R.string.msg_circle));
          break;
        case 12962:
          view_top_content.setText(getString(R.string.msg_comments));
          break;
        case 12963:
          view_top_content.setText(getString(R.string.msg_system));
          break;
      }
      initView();
      // false asks for the first page, so onResponse replaces messages instead of appending.
      requestMessage(false);
    }
  }

  void initView() {
    mSwipeRefreshWidget = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_widget);
    mSwipeRefreshWidget.setOnRefreshListener(this);
    CommonWidgetsConfig.setSwipeRefreshWidgetAppTheme(mSwipeRefreshWidget);

    // setting up recyclerview
    mRecyclerView = (RecyclerView) findViewById(R.id.homepage_recyclerView);
    layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.homepage_content_spacing);
    // Puts a fixed gap under every row, taken from the shared homepage spacing dimension.
    mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
    mRecyclerView.setAdapter(adapter);
    // Needed for paging: without it no request for later pages is ever made.
    mRecyclerView.setOnScrollListener(onScrollListener);

  }

  /**
   * Sends one list request for this kind; isMore true asks for the page after the last row held,
   * false asks for the first page again.
   */
  void requestMessage(boolean isMore) {
    // Stored before the request goes out so that onResponse, which gets only the action and the
    // value, knows whether to append or replace.
    mRequestMore = isMore;
    MessageApi api = new MessageApi();
    api.serial = LocalDataPersistence.getUserToken(this);
    // The last message's code marks where the next page starts; with an empty list no code is set,
    // so a "more" request gets the first page and onResponse appends it.
    if (isMore && !messages.isEmpty()) {
      api.lastCode = messages.get(messages.size() - 1).getMessgeCode();
    }
    // Only the first page shows the cached list first; a cached list would replace the loaded pages.
    requestActionsDone = 0;
    // requestActions keeps what request() returns; the scroll listener compares requestActionsDone
    // with it to tell whether this request has been answered.
    requestActions = request(RequestEntity.get(msgType, !isMore, api));
  }

  /**
   * One row of the list; every layout it is built from must hold the icon, title, content, time
   * and layout_msg_item ids, because all four views are looked up here.
   */
  class VHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
    public ImageView ivMsgImage;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvMsgTime;
    /**
     * Set on every bind, so a recycled holder always opens the message it currently shows; null
     * only before the first bind.
     */
    public BaseMessage message;
    public VHolder(View itemView){
      super(itemView);
      ivMsgImage = (ImageView) itemView.findViewById(R.id.iv_msg_icon);
      tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_title);
      tvContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
      tvMsgTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
      itemView.findViewById(R.id.layout_msg_item).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      switch(view.getId()) {
        case R.id.layout_msg_item:
          if (message != null) {
            UserModel userModel = message.getSenderUser();
            // The source object arrives as a generic value, so it is serialised back to JSON and
            // parsed again into the model each destination needs.
            String jsonObj = new Gson().toJson(message.getSourceObject());
            switch (msgType) {
              case 12961:
                PostInfoModel postInfoModel = new Gson().fromJson(jsonObj, PostInfoModel.class);
                Intent intentPost = new Intent(mActivity, PostDetailActivity.class);
                intentPost.putExtra(PostDetailActivity.EXTRA_POST_MODEL, postInfoModel);
                startActivity(intentPost);
                break;
              case 12962:
                ProductModel productModel = new Gson().fromJson(jsonObj, ProductModel.class);
                Intent intentProduct = new Intent(mActivity, ProductDetailActivity.class);
                intentProduct.putExtra("EXTRA_PRODUCT_BEAN", productModel);
                startActivity(intentProduct);
                break;
              case 12963:
                // Recommended products open the product page, recommended activities go through
                // the banner jump, and both notification types open the sender's personal centre.
                switch (message.getMessageType()) {
                  case MessageTypeEnum.RECOMMEND_PRODUCT:
                    ProductModel proModel = new Gson().fromJson(jsonObj, ProductModel.class);
                    Intent intentProduct2 = new Intent(mActivity, ProductDetailActivity.class);
                    intentProduct2.putExtra("EXTRA_PRODUCT_BEAN", proModel);
                    startActivity(intentProduct2);
                    break;
                  case MessageTypeEnum.RECOMMEND_ACTIVITY:
                    BannerModel bannerModel = new Gson().fromJson(jsonObj, BannerModel.class);
                    GoFunction.goBannerJump(mActivity, bannerModel);
                    break;
                  case MessageTypeEnum.SYSTEM_NOTIFICATION:
                  case MessageTypeEnum.FOLLOW_NOTIFICATION:
                    Intent intent = new Intent(mActivity,PersonCenterActivity.class);
                    // The message's source code is passed as the user id that the personal centre
                    // opens.
                    intent.putExtra("EXTRA_UID", message.getSourceCode());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                }
                 break;
            }

          }
          break;
      default:
        break;
      }

    }
  }

  @Override
  public void onRefresh() {
    requestMessage(false);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.view_top_return:
        onBackPressed();
        break;
    }
  }
  /**
   * Rows come from messages; the view type is either the activity's kind or the message's own type
   * (see getItemViewType), and onCreateViewHolder turns it back into a layout.
   */
  RecyclerView.Adapter<VHolder> adapter = new RecyclerView.Adapter<VHolder>() {

    @Override
    public VHolder onCreateViewHolder(ViewGroup viewGroup, int msgType) {
      Log.d("RecyclerView.Adapter ", "position [" + msgType + "]");
      VHolder holder = null;
      switch (MessageActivity.this.msgType) {
        case 12961:
          holder = new VHolder(
              mInflater.inflate(R.layout.list_msg_post_item, viewGroup,false)
          );
          break;
        case 12962:
          holder = new VHolder(
              mInflater.inflate(R.layout.list_msg_comment_item, viewGroup,false)
          );
          break;
        case 12963:
          // Only the system kind has mixed rows: for example view type 24 (follow) gets the follow
          // layout and 21 (activity) the activity layout.
          switch (msgType) {
            case MessageTypeEnum.RECOMMEND_PRODUCT:
              holder = new VHolder(
                  mInflater.inflate(R.layout.list_msg_comment_item, viewGroup,false)
              );
              break;
            case MessageTypeEnum.RECOMMEND_ACTIVITY:
              holder = new VHolder(
                  mInflater.inflate(R.layout.list_msg_activity_item, viewGroup,false)
              );
              break;
            case MessageTypeEnum.SYSTEM_NOTIFICATION:
              holder = new VHolder(
                  mInflater.inflate(R.layout.list_msg_text_item, viewGroup,false)
              );
              break;
            case MessageTypeEnum.FOLLOW_NOTIFICATION:
              holder = new VHolder(
                  mInflater.inflate(R.layout.list_msg_follow_item, viewGroup,false)
              );
              break;
            // Unknown message types fall back to the plain text layout, matching the "unsupported
            // message" text onBindViewHolder writes for them.
            default:
              holder = new VHolder(
                  mInflater.inflate(R.layout.list_msg_text_item, viewGroup,false)
              );
          }
          break;
        default:
          holder = new VHolder(
              mInflater.inflate(R.layout.list_msg_text_item, viewGroup,false)
          );
          break;
      }
      return holder;
    }

    @Override
    public void onBindViewHolder(VHolder vHolder, int position) {
      BaseMessage msg = messages.get(position);
      vHolder.tvContent.setText(msg.getMessageContent());
      vHolder.message = msg;
      // The time header is shown on row 0 and on any row whose time is not close to the row above;
      // for example, if rows 1 and 2 are close to row 0 and row 3 is not, only rows 0 and 3 show a
      // time.
      if (position == 0) {
        vHolder.tvMsgTime.setVisibility(View.VISIBLE);
        vHolder.tvMsgTime.setText(DataFormatUtil.getTime(msg.getCreateTime()));
      } else {
        BaseMessage preMsg = messages.get(position - 1);
        if (preMsg != null && DataFormatUtil.isCloseEnough(msg.getCreateTime(),
            preMsg.getCreateTime())) {
          vHolder.tvMsgTime.setVisibility(View.GONE);
        } else {
          vHolder.tvMsgTime.setVisibility(View.VISIBLE);
          vHolder.tvMsgTime.setText(DataFormatUtil.getTime(msg.getCreateTime()));
        }
      }
      UserModel userModel = msg.getSenderUser();
      // The source object is turned back into JSON once here so that each case below can parse it
      // into the model it needs.
      String jsonObj = new Gson().toJson(msg.getSourceObject());
      switch (msg.getMessageType()) {
        case MessageTypeEnum.PRODUCT_COMMENT_TO_PRODUCT:
        case MessageTypeEnum.PRODUCT_COMMENT_TO_COMMENT:
          // Without a sender the title is left untouched, so a recycled holder can keep the title
          // from an earlier message.
          if (userModel != null) {
            if (msg.getMessageType() == MessageTypeEnum.PRODUCT_COMMENT_TO_PRODUCT){
              vHolder.tvTitle.setText(Html.fromHtml(String.format(
                  "来自 <font color='#FF9AA0'>%s</font> 的评论", userModel.getNickName())));
            }else {
              vHolder.tvTitle.setText(Html.fromHtml(String.format(
                  "<font color='#FF9AA0'>%s</font> 回复了你", userModel.getNickName())));
            }

          }
          ProductModel productModel = new Gson().fromJson(jsonObj, ProductModel.class);
          // The image is loaded only when the product parses and has at least one image, and only
          // the first one is used.
          if (productModel != null && productModel.getImageInfos() != null
              && !productModel.getImageInfos().isEmpty()) {
            loadNormalImageView(productModel.getImageInfos().get(0).getImageUrl(),
                vHolder.ivMsgImage);
          }
          break;
        case MessageTypeEnum.RECOMMEND_PRODUCT:
          ProductModel productModel1 = new Gson().fromJson(jsonObj, ProductModel.class);
          if (productModel1 != null && productModel1.getImageInfos() != null
              && !productModel1.getImageInfos().isEmpty()) {
            loadLittleImageView(productModel1.getImageInfos().get(0).getImageUrl(),
                vHolder.ivMsgImage);
          }
          if (productModel1 != null) {
            vHolder.tvTitle.setText(productModel1.getProductName());
            vHolder.tvContent.setText(productModel1.getProductDesc());
          }
          break;
        // Reads the sender's nickname without the null check used above, so a follow message must
        // come with a sender.
        case MessageTypeEnum.FOLLOW_NOTIFICATION:
          vHolder.tvContent.setText(Html.fromHtml(String.format(
              "<font color='#FF9AA0'>%s</font> 关注了你",msg.getSenderUser().getNickName())));
          break;
        case MessageTypeEnum.SYSTEM_NOTIFICATION:
          break;
        case MessageTypeEnum.RECOMMEND_ACTIVITY:
          BannerModel bannerModel = new Gson().fromJson(jsonObj, BannerModel.class);
          if (bannerModel != null) {
            loadNormalImageView(bannerModel.getBannerMessageImageUrl(),
                vHolder.ivMsgImage);
            vHolder.tvTitle.setText(bannerModel.getBannerTitle());
          }
          break;
        case MessageTypeEnum.POST_COMMENT_TO_COMMENT:
        case MessageTypeEnum.POST_COMMENT_TO_POST:
          vHolder.tvTitle.setText(msg.getMessageTitle());
          if (userModel != null) {
            loadCircleImageView(userModel.getImageIcon(), vHolder.ivMsgImage);
          }
          break;
        // Types not listed, including the trade types in MessageTypeEnum, show a fixed
        // "unsupported message" text instead of their content.
        default:
          vHolder.tvContent.setText(R.string.tip_not_support_version_message);
          break;
      }
    }

    @Override
    public int getItemViewType(int position){
      // For the system kind each row's view type is the message's own type (for example 20 or 22);
      // other kinds give every row the kind itself, so all rows share one layout.
      return msgType == 12963? messages.get(position).getMessageType():msgType;

    }

    @Override
    public int getItemCount() {
      return messages.size();
    }
  };

  @Override
  protected void onResponse(int action, int responseCode, Object value) {
    // A 1003 reply does not mark the action as done, so paging stays blocked until a later reply
    // for the same action arrives.
    if (responseCode != 1003) {
      requestActionsDone |= action;
    }
    // The pull-to-refresh spinner stops on every reply, whatever its code.
    mSwipeRefreshWidget.setRefreshing(false);
    if (action == msgType) {
      switch (responseCode){
        case 1001:
          if (value instanceof ArrayList) {
            // Later pages are appended; a first page replaces the list and so drops any pages
            // loaded before it.
            if(mRequestMore){
              messages.addAll((ArrayList<BaseMessage>)value);
            } else {
              messages = (ArrayList<BaseMessage>) value;
              if (!messages.isEmpty()) {
                // The newest message of a first page is copied into a MessageBean and saved
                // through DataCache as the last message received.
                BaseMessage baseMessage = messages.get(0);
                MessageBean messageBean = new MessageBean();
                messageBean.setTitle(baseMessage.getMessageTitle());
                messageBean.setMessage(baseMessage.getMessageContent());
                messageBean.setSend_time(baseMessage.getSendTime());
                messageBean.setType("" + baseMessage.getMessageType());
                DataCache.setLastMessage(this, messageBean);
              }
            }
            adapter.notifyDataSetChanged();
          } else if (!mRequestMore) {
            showEmptyLayout();
          }
          break;
        case 1002:
          if (value instanceof String) {
            showToast((String) value);
          }
          break;
        // Replaces the whole list, even when a later page is being loaded.
        case 1003:
          if (value instanceof ArrayList) {
            messages = (ArrayList<BaseMessage>) value;
            adapter.notifyDataSetChanged();
          }
          break;
        case 1004:
          // The error layout's retry always reloads the first page.
          showErrorLayout(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              requestMessage(false);
            }
          });
          break;
        default:
          break;
      }
    }
  }

  /**
   * The intent key under which callers pass the kind; MessageContantActivity puts one of its KINDS
   * here.
   */
  public static String EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE";
  public static String EXTRA_PRODUECT = "EXTRA_PRODUECT";


  /**
   * Adds `space` pixels below each row and no other offset, so rows are spaced apart and the last
   * row also has a gap below it.
   */
  public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
      this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
      outRect.bottom = space;
    }
  }

  private CustomSwipeToRefresh mSwipeRefreshWidget;
  private RecyclerView mRecyclerView;
  private LinearLayoutManager layoutManager;
  /**
   * True while the newest request asks for a later page; onResponse reads it to choose between
   * appending and replacing.
   */
  boolean mRequestMore;
  /**
   * Loads the next page when the user scrolls so that the last row is fully on screen.
   */
  RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
    int currentFirstVisibleItemPosition = 0;
    int currentLastVisibleItemPosition = 0;

    @Override
    public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
      int first = layoutManager.findFirstVisibleItemPosition();
      int last = layoutManager.findLastVisibleItemPosition();
      // Index of the last row, for example 19 with 20 rows loaded.
      int count = layoutManager.getItemCount() - 1;
      // last item fully visible: the next page, unless a request is still on its way
      if (layoutManager.findLastCompletelyVisibleItemPosition() == count
          && requestActionsDone == requestActions) {
        Debug.d("gwtest", "up load refresh");
        requestMessage(true);
      }
      currentFirstVisibleItemPosition = first;
      currentLastVisibleItemPosition = last;
    }
  };
}
