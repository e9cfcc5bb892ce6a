package com.zenvenia.mami.dataModel;

import java.io.Serializable;

/**
 * 消息: one message of the message lists (requests 12961-12963), parsed by Gson. The fields are
 * those of the NoticeMessage table; sourceObject is the message's post, product or banner, which
 * MessageActivity writes back to JSON and reads as the model its screen takes.
 */
public class BaseMessage implements Serializable {

    private String messageCode;//消息编号
    private String messageTitle;//标题
    private int messageType;//消息类型
    private String messageContent;//发送内容
    private UserModel senderUser;//消息发送者
    private String sendTime;//发送时间
    private String createTime;//消息创建时间
    private String sourceCode;//来源编号
    private Object sourceObject;//来源对象

    /** The code of this message, which the next page starts after. */
    public String getMessgeCode() {
        return messageCode;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public UserModel getSenderUser() {
        return senderUser;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public Object getSourceObject() {
        return sourceObject;
    }
}
