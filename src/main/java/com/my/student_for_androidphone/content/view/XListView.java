package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;

/**
 * A list with a pull-to-refresh header (always row 0) and a load-more footer, each shown only
 * while enabled.
 */
public class XListView extends ListView {
    private final TextView headerText, footerText;
    private String refreshTime = "";

    /** What the screen does when the list is refreshed or asks for more. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = row(context, R.string.xlistview_header_hint);
        footerText = row(context, R.string.xlistview_footer_hint);
        addHeaderView(wrap(context, headerText), null, false);
        addFooterView(wrap(context, footerText), null, false);
    }

    private static TextView row(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(0, 16, 0, 16);
        view.setGravity(android.view.Gravity.CENTER);
        return view;
    }

    /** A list row keeps its place when GONE, so the text is hidden inside a wrapper. */
    private static View wrap(Context context, TextView text) {
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return wrapper;
    }

    public void setPullRefreshEnable(boolean enable) {
        headerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        headerText.setText(getContext().getString(R.string.xlistview_header_hint) + refreshTime);
    }

    public void stopLoadMore() {
        footerText.setText(R.string.xlistview_footer_hint);
    }

    public void setRefreshTime(String time) {
        refreshTime = "  " + getContext().getString(R.string.xlistview_header_last_time) + time;
        headerText.setText(getContext().getString(R.string.xlistview_header_hint) + refreshTime);
    }
}
