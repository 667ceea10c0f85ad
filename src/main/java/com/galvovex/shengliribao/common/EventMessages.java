package com.galvovex.shengliribao.common;

import com.galvovex.shengliribao.memberCenter.beans.Account;

/**
 * The messages the screens post to each other over EventBus. An EventMessages itself carries a
 * result code and its text for the register/login screen; the code is also kept in the static
 * {@link #code}, which that screen reads. Where screens read one message under several field
 * names, the constructor sets them all.
 */
public class EventMessages {
    /**
     * This is static, so each new EventMessages overwrites it, and a reader sees the code of the
     * last one made, by any screen.
     */
    public static int code;
    public String msg;

    public EventMessages(int code, String msg) {
        EventMessages.code = code;
        this.msg = msg;
    }

    /** The signed-in state changed (true: the session is to be renewed). */
    public static class SessionEvent {
        public boolean isChanged;

        public SessionEvent(boolean isChanged) {
            this.isChanged = isChanged;
        }
    }

    public static class LogoutEvent {
        public String msg;

        public LogoutEvent(String msg) {
            this.msg = msg;
        }
    }

    /** The user's details changed; the text is the new phone number. */
    public static class ModifyInfoEvent {
        public String msg;

        public ModifyInfoEvent(String msg) {
            this.msg = msg;
        }
    }

    /** The signed-in account. */
    public static class AccountEvent {
        public Account account;

        public AccountEvent(Account account) {
            this.account = account;
        }
    }

    public static class LoginStateEvent {
        public boolean isLogin;

        public LoginStateEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }
    }

    /** An answer of the SMS service: its event, result and data. */
    public static class SmsEvent {
        public int event;
        public int result;
        public Object data;

        public SmsEvent(int event, int result, Object data) {
            this.event = event;
            this.result = result;
            this.data = data;
        }
    }

    /** The country chosen for a phone number: its name and dialling code. */
    public static class CountryCodeEvent {
        public String name;
        public String code;

        public CountryCodeEvent(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    /** Points earned or the user's new details, for the side drawer. */
    public static class ScoreUpdateEvent {
        public int addScore;
        /**
         * -1 marks a reply with no score; BehaviorTracker.toEvent keeps it then, so a subscriber
         * should not show -1 as a total.
         */
        public int score = -1;
        public int inviteNum;
        public String faceUrl;
        public String address;
        /**
         * BehaviorTracker.toEvent never sets this, so it stays null in the events made there.
         */
        public Account userInfo;
    }

    /** A page to open in the score-mall web view. */
    public static class LoginUrlEvent {
        /**
         * There is no constructor; url is null until the poster sets it.
         */
        public String url;
    }

    /** The user centre tab was shown again. */
    public static class UserCenterEvent {
        public boolean isShow;

        public UserCenterEvent(boolean isShow) {
            this.isShow = isShow;
        }
    }

    /** A WeChat subscribe-message answer. */
    public static class WxSubscribeEvent {
        public String openId;
        public String templateId;
        public String sign;
        public String scene;
    }

    /** A column (and its shown child column) became visible. */
    public static class ColumnVisibleEvent {
        public boolean isVisible;
        public String columnId;
        public String childColumnId;

        public ColumnVisibleEvent(boolean isVisible, String columnId) {
            // childColumnId is null: only the column itself became visible.
            this(isVisible, columnId, null);
        }

        public ColumnVisibleEvent(boolean isVisible, String columnId, String childColumnId) {
            this.isVisible = isVisible;
            this.columnId = columnId;
            this.childColumnId = childColumnId;
        }
    }

    /** The name a column's list now shows. */
    public static class ColumnNameEvent {
        public int columnId;
        public String columnName;

        public ColumnNameEvent(int columnId, String columnName) {
            this.columnId = columnId;
            this.columnName = columnName;
        }
    }

    /** A new title for the home screen's column. */
    public static class HomeTitleEvent {
        public int columnId;
        public String title;
    }

    /** Scroll the list of a column (or of a local child column) to the top. */
    public static class ListToTopEvent {
        public String columnId;
        public String tag;
        public String locationId;
    }

    /**
     * Switch a column's list to the column chosen from the given place ("bottom_tab", ...). The
     * location screen's {@link LocationColumnEvent} is this event (source = its clickFrom).
     */
    public static class RefreshColumnEvent {
        public String source;
        public String columnId;
    }

    /**
     * A local column was chosen on the location screen. The lists subscribe to it as the
     * {@link RefreshColumnEvent} (bottom tab) and the {@link TabTitleEvent} (top tab) it extends.
     */
    public static class LocationColumnEvent extends TabTitleEvent {
        /**
         * Adds only the style; the name, id, place and image come from TabTitleEvent and
         * RefreshColumnEvent.
         */
        public String columnStyle;

        public LocationColumnEvent(String columnName, String columnId, String clickFrom, String columnStyle, String imgUrl) {
            this.columnName = columnName;
            this.columnId = columnId;
            this.clickFrom = clickFrom;
            // source repeats clickFrom, so subscribers of RefreshColumnEvent, which read source,
            // also see where the pick came from.
            this.source = clickFrom;
            this.columnStyle = columnStyle;
            this.imgUrl = imgUrl;
        }
    }

    /** A column chosen for the bottom tab. */
    public static class BottomColumnEvent {
        public int columnId;
        public String columnName;

        public BottomColumnEvent(int columnId, String columnName) {
            this.columnId = columnId;
            this.columnName = columnName;
        }
    }

    /** A tab's column was changed from the given place ("top_tab", ...). */
    public static class TabTitleEvent extends RefreshColumnEvent {
        /**
         * This inherits source and columnId from RefreshColumnEvent, and EventBus also delivers it
         * to that class's subscribers.
         */
        public String clickFrom;
        public String columnName;
        public String imgUrl;
    }

    /** A subscription of a column changed; status "0" is unsubscribed. */
    public static class SubscribeEvent {
        public boolean success;
        public String columnId;
        public String status;
    }

    /** A subscription of a recommended column changed; status "0" is unsubscribed. */
    public static class RecSubscribeEvent {
        public boolean success;
        public String columnId;
        public String status;
    }

    /** A column was added to (or taken from) the subscriptions. */
    public static class SubAddEvent {
        public boolean isAdd;
        public boolean subscribe;
        public String colsId;
        public String columnId;

        public SubAddEvent(boolean isAdd, String colsId) {
            this.isAdd = isAdd;
            // subscribe and columnId repeat isAdd and colsId for subscribers that read those
            // names; later changes to one field are not copied to its twin.
            this.subscribe = isAdd;
            this.colsId = colsId;
            this.columnId = colsId;
        }
    }

    /** Coming back from a subscription screen: whether the lists behind must reload. */
    public static class SubBackStateEvent {
        public boolean flag;
        public boolean isRefresh;
        public boolean refresh;
        public boolean needRefresh;

        public SubBackStateEvent(boolean refresh) {
            // All four fields get the same value here and only here; setting one afterwards leaves
            // the others as they were.
            this.flag = refresh;
            this.isRefresh = refresh;
            this.refresh = refresh;
            this.needRefresh = refresh;
        }
    }

    /** A recommended column's follow state changed. */
    public static class SubRecStateEvent {
        public boolean refresh;
        public boolean isRefresh;
        public String columnId;

        public SubRecStateEvent(boolean refresh, String columnId) {
            // refresh and isRefresh hold the same value, set together only in this constructor.
            this.refresh = refresh;
            this.isRefresh = refresh;
            this.columnId = columnId;
        }
    }

    /** A follow changed, so follow lists must reload. */
    public static class SubFolEvent {
        public boolean isRefresh;

        public SubFolEvent(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }
    }

    /** The result of following a column: the column id and the follow type. */
    public static class SubFollowResultEvent {
        /**
         * Same fields as SubFollowEvent but a separate type, so a subscriber of one does not get
         * the other.
         */
        public boolean success;
        public String cid;
        public String type;

        public SubFollowResultEvent(boolean success, String cid, String type) {
            this.success = success;
            this.cid = cid;
            this.type = type;
        }
    }

    /** A column was followed from its detail screen: the column id and the follow type. */
    public static class SubFollowEvent {
        public boolean success;
        public String cid;
        public String type;

        public SubFollowEvent(boolean success, String cid, String type) {
            this.success = success;
            this.cid = cid;
            this.type = type;
        }
    }

    /** A topic was followed or unfollowed: whether lists must update, the topic id, the follows. */
    public static class TopicFollowEvent {
        public boolean isUpdate;
        public String topicId;
        public int follows;

        public TopicFollowEvent(boolean isUpdate, String topicId, int follows) {
            this.isUpdate = isUpdate;
            this.topicId = topicId;
            this.follows = follows;
        }
    }

    /** A discussion's praise count changed. */
    public static class DiscussPraiseEvent {
        public int praiseCount;
        public String discussID;

        public DiscussPraiseEvent(int praiseCount, String discussID) {
            this.praiseCount = praiseCount;
            this.discussID = discussID;
        }
    }

    /** A discussion's praise and comment counts changed. */
    public static class DiscussUpdateEvent {
        /**
         * discussID is an int here but a String in DiscussPraiseEvent, so compare the two as text.
         */
        public int discussID;
        public int praiseCount;
        public int commentCount;

        public DiscussUpdateEvent(int discussID, int praiseCount, int commentCount) {
            this.discussID = discussID;
            this.praiseCount = praiseCount;
            this.commentCount = commentCount;
        }
    }

    /**
     * The same message as {@link DiscussUpdateEvent} under the name its poster uses; EventBus
     * hands it to the subscribers of DiscussUpdateEvent.
     */
    public static class DiscussChangedEvent extends DiscussUpdateEvent {

        public DiscussChangedEvent(int discussID, int praiseCount, int commentCount) {
            super(discussID, praiseCount, commentCount);
        }
    }
}
