package com.galvovex.shengliribao.bean;

import com.galvovex.shengliribao.newsdetail.bean.NewsSpecialDataResponse;

/**
 * Turns the server's column records (a column of the tree, a list's notice block, a special
 * topic's section) into the {@link Column} that the list screens take as their "column" argument.
 */
public class ColumnConverter {

    /**
     * A null record gives null. Fields are copied one to one, except that fullColumn goes to
     * fullNodeName.
     */
    public static Column convert(NewColumn c) {
        if (c == null) {
            return null;
        }
        Column column = new Column();
        column.columnId = c.columnID;
        column.columnName = c.columnName;
        column.columnStyle = c.columnStyle;
        column.topCount = c.topCount;
        column.description = c.description;
        column.linkUrl = c.linkUrl;
        column.keyword = c.keyword;
        column.colLifeBg = c.colLifeBg;
        column.colSubRelID = c.colSubRelID;
        column.colSubType = c.colSubType;
        column.hasSubColumn = c.hasSubColumn;
        column.imgBigUrl = c.imgBigUrl;
        column.fullNodeName = c.fullColumn;
        // A missing image address is passed as "" rather than null.
        column.setColumnImgUrl(c.imgUrl == null ? "" : c.imgUrl);
        column.setShowcolumn(c.showcolumn);
        column.setChosenColumn(c.isChosenColumn);
        return column;
    }

    /** The same as {@link #convert}. */
    public static Column toColumn(NewColumn c) {
        // The behaviour is the same for null: null in, null out.
        return convert(c);
    }

    /** The column behind a list's notice block (quick news). */
    public static Column fromNoticeColumn(NoticeColumn notice) {
        // Unlike convert, this never returns null. A null notice, or one without a column, gives
        // an empty Column with only defaults.
        Column column = new Column();
        if (notice != null && notice.getColumn() != null) {
            column.columnId = notice.getColumn().getColumnID();
            column.columnName = notice.getColumn().getColumnName();
        }
        return column;
    }

    /** The column of a special topic's section. */
    public static Column fromSpecialColumn(NewsSpecialDataResponse.ColumnEntity entity) {
        // A null entity gives an empty Column with only defaults.
        Column column = new Column();
        if (entity != null) {
            column.columnId = entity.getColumnID();
            column.columnName = entity.getColumnName();
        }
        return column;
    }
}
