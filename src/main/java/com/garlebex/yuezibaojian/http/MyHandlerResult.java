package com.garlebex.yuezibaojian.http;

/**
 * 描述: 消息的广播的类目
 */
public class MyHandlerResult {
    public final static int REFRESH = 0;//刷新
    public final static int REFRESHCONTACT = 1;//联系人刷新
    public final static int REFRESHFRIEND = 2;//好友列表刷新
    public final static int ADDFRIENDCONFIRM = 3;//添加好友通知
    public final static int ALERTCOMMENT=4;//评论更新
}
