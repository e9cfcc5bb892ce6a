/*
 * Dispatches network requests by numeric code. request walks a batch of RequestEntity objects, and
 * doRequest maps each entity's request code to a new task object for one endpoint, then calls that
 * task's request method with the entity and a weak reference to the UI Handler. getHandler unwraps
 * that reference. Each call returns a bitwise OR of the codes whose task call returned true, or 0
 * when none did. A few codes read constructor arguments from the entity's object or requestParams
 * fields, so callers must set those fields to the type the matching case expects.
 */
package com.zenvenia.mami.netimpl;

import android.os.Handler;

import com.zenvenia.mami.dataimpl.beans.BuyerAddressBean;
import com.zenvenia.mami.dataimpl.beans.ProductBean;
import com.zenvenia.mami.netimpl.api.MessageApi;
import com.zenvenia.mami.netimpl.api.TradeMessageApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestOneFriendProducts;
import com.zenvenia.mami.netimpl.beans.HttpRequestProductUpdateBean;

import java.lang.ref.WeakReference;

public class HttpRequestTool {

	/**
	 * Sends the entities through doRequest in array order and ORs their results. For example,
	 * codes 1 and 4 both returning true give 5, and 0 means no task call returned true. Most codes
	 * are not single bits, so results can merge: 12961 and 12962 give 12963, the same value as the
	 * third message code. A null array or a null entity throws NullPointerException, and an empty
	 * array returns 0. The class lock makes the dispatch loops of two batches from different
	 * threads run one after the other.
	 */
	public static synchronized int request(Handler handler, RequestEntity... requestEntities) {
		int requests = 0;
		for (RequestEntity requestEntity : requestEntities) {
			int requestType = doRequest(handler, requestEntity);
			requests |= requestType;
		}
		return requests;
	}

	/**
	 * Handles one entity. It returns the entity's own code when the matched task's request call
	 * returns true. It returns 0 for a false return, for an unmatched code, or for an address
	 * update whose object is unusable. It is not synchronized, so calling it directly skips the
	 * class lock that request takes.
	 */
	public static int doRequest(Handler handler, RequestEntity requestEntity) {
		int requests = 0;
		// Tasks get the UI Handler only through a WeakReference, so a pending task does not by
		// itself keep the handler from being garbage collected. The reference is built even when
		// no case matches.
		WeakReference<Handler> wfUiHandler = new WeakReference<Handler>(handler);

		// Cases are matched by value, so their placement out of numeric order (12940, 1061440 and
		// 1298 among the 129xx codes) has no effect. A new code must differ from every existing
		// label, or the switch will not compile. A null entity throws here.
		switch (requestEntity.request) {
		case 1:// 获取顶部活动
			// Each case builds a new task object per call, so no task state carries over from one
			// request to the next, and the same pattern repeats for every code below. For this
			// code, the task also writes the returned activities through DBHelper.
			if (new HttpRequestTopActivities().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 2:// 获取所有商品三级分类
			if (new HttpRequestProductTypes().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 4:// 获取所有商品
			if (new HttpRequestProducts().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 8:// 获取热门城市
			if (new HttpRequestCities().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 22:// 获取位置
			// Location is the only task called statically, with no instance created.
			if (HttpRequestLocation.request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 50:// 检测手机号码可用性
			if (new HttpRequestCheckCode().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Registration also has code 12935, which builds HttpRequestUserRegister, so the code a
		// caller sets decides which class and endpoint is used.
		case 100:// 注册
			if (new HttpRequestRegister().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Login likewise has two codes: 296 builds HttpRequestLogin and 12932 builds
		// HttpRequestUserLogin.
		case 296:
			if (new HttpRequestLogin().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Password reset has a second code too: 12936 builds HttpRequestResetPassword.
		case 598:// 重置密码
			if (new HttpRequestResetPwd().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 8264:// 短信验证码验证
			if (new HttpRequestCheckSmsCode().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12888:// 修改订单状态
			// The entity's object field is cast to BUSINESS_UPDATE before construction. Null
			// passes through as null, and any other type throws ClassCastException out of
			// doRequest and out of the rest of the batch in request.
			if (new HttpRequestUpdateBussinessStatus((HttpRequestUpdateBussinessStatus.BUSINESS_UPDATE) requestEntity.object).request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Code 12955 further down carries the same withdraw comment but builds
		// HttpRequestAddWithdrawDeposit, a separate class.
		case 12889:// 提现
			if (new HttpRequestWithdraw().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12890:// 退货
			if (new HttpRequestReturnProduct().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12891:// 提醒发货
			if (new HttpRequestRemindSend().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12892:
			if (new HttpRequestUserActive().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12893:// 获取七牛平台的上传token
			if (new HttpRequestQiNiuUpToken().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12902:// 获取微信的accessToken
			if (new HttpRequestWXAccessToken().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12897:
			// Reads requestParams rather than object and casts it to TradeMessageApi, with the
			// same null and ClassCastException behaviour as case 12888.
			if (new HttpRequestTradeMessage((TradeMessageApi) requestEntity.requestParams).request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Evaluation tasks are spread over codes 12898, 12899, 12960, 12964 and 12965, and each
		// builds a separate class.
		case 12898:
			if (new HttpRequestEvaluation().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12899:
			if (new HttpRequestCheckEvaluation().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12940:// 绑定个推的cid
			if (new HttpRequestBindCid().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12900:
			if (new HttpRequestIntegralDetailImpl().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Sign-in has a second code: 12943 builds HttpRequestUserSign.
		case 12901:
			if (new HttpRequestUserSignInImpl().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12903: // 打开微信分享弹出框的活动信息
			if (new HttpRequestAlertActivity().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12906:
			if (new HttpRequestPublishInquiry().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12913:
			if (new HttpRequestUpdateInquiry().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12904:
			if (new HttpRequestInquiryInfo().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12905:
			if (new HttpRequestInqueryComment().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12908:
			if (new HttpRequestInquiries().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12909:
			if (new HttpRequestInquiryCollect().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12910:
			if (new HttpRequestAddBrowsePage().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12911:
			if (new HttpRequestSubmitInquiryComment().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12912:
			if (new HttpRequestApplayRecycle().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12914:
			if (new HttpRequestRecoveryInfo().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12915:
			if (new HttpRequestProductRecommed().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Logout has a second code: 12933 builds HttpRequestUserLogout.
		case 12916:
			if (new HttpRequestLogout().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12917:
			if (new HttpRequestSyncContact().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12918:
			if (new HttpRequestUploadContact().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12919:
			if (new HttpRequestFriendProducts().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12920:
			// Unlike the other tasks, this class is imported from the netimpl.beans package rather
			// than living in netimpl itself.
			if (new HttpRequestOneFriendProducts().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12921:
			if (new HttpRequestFollowUser().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12922:
			if (new HttpRequestInviteUser().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12923:
			if (new HttpRequestQueryProducts().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12924:
			if (new HttpRequestQueryBanners().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12925:
			if (new HttpRequestHotSearchWord().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12926:
			if (new HttpRequestQueryHeaders().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12927:
			if (new HttpRequestQuerySections().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12928:
			if (new HttpRequestQueryPostList().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12929:
			if (new HttpRequestReleasePost().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12930:
			if (new HttpRequestQueryPostLabels().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12931:
			if (new HttpRequestQuerySectionMaster().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12932:
			if (new HttpRequestUserLogin().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12933:
			if (new HttpRequestUserLogout().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12934:
			if (new HttpRequestGetCheckCode().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12935:
			if (new HttpRequestUserRegister().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12936:
			if (new HttpRequestResetPassword().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12937:
			if (new HttpPostProductCommentImpl().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12938:
			if (new HttpRequestPraiseProduct().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12939:
			if (new HttpRequestReleaseProduct().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12941:
			if (new HttpRequestGetUserInfo().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12942:
			if (new HttpRequestUpdateUserInfo().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Two user info tasks exist: 12941 builds HttpRequestGetUserInfo and 1061440 builds
		// HttpRequestUserInfo, so choosing the code chooses the class.
		case 1061440:
			if (new HttpRequestUserInfo().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12943:
			if (new HttpRequestUserSign().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12944:
			if (new HttpRequestBuyNow().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12945:
			if (new HttpRequestExpress().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12946:
			if (new HttpRequestPostComment().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12947:
			if (new HttpRequestQueryAddressList().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12948:
			if (new HttpRequestAddAddress().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12949:
			if (new HttpRequestUpdateAddress().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12950:
			if (new HttpRequestDeleteAddress().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12951:
			if (new HttpRequestFindDefaultAddress().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12952:
			if (new HttpRequestReleasePostComment().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12953:
			if (new HttpRequestGetPointsDetail().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12954:
			if (new HttpRequestGetAccountDetail().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12955: // 提现
			if (new HttpRequestAddWithdrawDeposit().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12956:
			if (new HttpRequestCommitVote().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12957:
			if (new HttpRequestQueryBussinessList().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12958:// 催卖主
			if (new HttpRequestSendGoods().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12959:
			if (new HttpRequestBussinessImpl().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12960:
			if (new HttpRequestGetEvaluationList().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12961:
		case 12962:
		case 12963:
			// Three codes share one task class. The matched code is passed to the constructor
			// together with requestParams cast to MessageApi, and that code is all that tells the
			// three apart here.
			if (new HttpRequestMessage(requestEntity.request, (MessageApi) requestEntity.requestParams).request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12964:
			if (new HttpRequestSaveEvaluation().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12965: // 获取求购跟订单的评论
			if (new HttpRequestGetEvaluation().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12966:
			if (new HttpRequestSetAttention().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12967:
			if (new HttpRequestGetFriendList().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12968:
			if (new HttpRequestQueryLabelList().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12969:
			if (new HttpRequestComments().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12970:
			if (new HttpRequestProductDetailImpl().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12971:
			if (new HttpRequestQueryPresents().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12972:// 获取用户喜好商品带花呗的推荐(求直购)
			if (new HttpRequestGetRecomendProductsAndPosts().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12973:// 删除帖子
			if (new HttpRequestDeletePost().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12974:// 赞帖子
			if (new HttpRequestPraisePost().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12975:// 帖子查询接口
			if (new HttpRequestQueryPost().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12976:// 删除商品
			if (new HttpRequestDeleteProduct().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12977:// 重新发布商品
			if (new HttpRequestRePublicProduct().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12978:// 专题查询
			if (new HttpRequestQuerySpecialTopicDetail().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 1298:// 商品编辑
			// Locals declared in a case without braces are in scope for the whole switch block,
			// which is why this case and case 530720 must use different names (object, obj).
			Object object = requestEntity.object;
			ProductBean productBean = null;
			HttpRequestProductUpdateBean.ActionType actionType = null;
			// The object field decides which constructor argument is set. A ProductBean fills
			// productBean, an ActionType fills actionType, and anything else, null included,
			// leaves both null.
			if (object instanceof ProductBean)
				productBean = (ProductBean) object;
			else if (object instanceof HttpRequestProductUpdateBean.ActionType)
				actionType = (HttpRequestProductUpdateBean.ActionType) object;

			// Unlike case 530720, the task is built and requested even when both arguments are
			// null, so the outcome then depends on HttpRequestProductUpdate alone.
			if (new HttpRequestProductUpdate(productBean, actionType).request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12979:
			if (new HttpRequestGetExchanges().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12980:
			if (new HttpRequestQueryShareInfo().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12981:
			if (new HttpRequestQueryRecommendProducts().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12982:
			if (new HttpRequestVersionInfo().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12983:
			if (new HttpRequestQuerySystemImageLabels().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 12984:
			if (new HttpRequestAddReport().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 66340:
			if (new HttpRequestProductDictImpl().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 132680:
			if (new HttpRequestBuyerAddressImpl().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 265360:
			if (new HttpRequestBuyerAddressInsertImpl().request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		case 530720:
			// The object's runtime type picks the constructor overload: a BuyerAddressBean or a
			// String.
			Object obj = requestEntity.object;
			HttpRequestBuyerAddressUpdateImpl task2 = null;
			if (obj instanceof BuyerAddressBean) {
				task2 = new HttpRequestBuyerAddressUpdateImpl((BuyerAddressBean) obj);
			} else if (obj instanceof String) {
				task2 = new HttpRequestBuyerAddressUpdateImpl((String) obj);
			}
			// Any other object, or null, leaves task2 null, so no request is made and the method
			// returns 0, as if the call had returned false.
			if (task2 != null && task2.request(requestEntity, wfUiHandler)) {
				requests |= requestEntity.request;
			}
			break;
		// Unknown codes do nothing and return 0, which a caller cannot tell apart from a task
		// returning false.
		default:
			break;
		}
		// The result is always 0 or the entity's own code, because requests starts at 0 and at
		// most one case ORs into it.
		return requests;
	}

	public static synchronized void stopRequest(int requests) {
	}

	/**
	 * Yields null both when no reference was passed and when the handler has been collected, so a
	 * caller must check the result before posting to it.
	 */
	public static Handler getHandler(WeakReference<Handler> wfUiHandler) {
		return wfUiHandler != null ? wfUiHandler.get() : null;
	}

}
