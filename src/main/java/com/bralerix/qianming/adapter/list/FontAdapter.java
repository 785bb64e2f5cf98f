/*
 * Adapter for the older horizontal font list. Each row is an item_font TextView showing
 * FontModel.getShowName, coloured primary when it is the selected index and secondary otherwise.
 * setCurrentPosition stores the index and redraws the visible rows.
 */
package com.bralerix.qianming.adapter.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralerix.qianming.R;
import com.bralerix.qianming.model.FontModel;

import java.util.List;

/**
 * 旧版主界面的字体列表（HorizontalListView）：显示字体名，当前选中的一项高亮
 */
public class FontAdapter extends BaseAdapter {
    private Activity activity;
    private List<FontModel> fontModels;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int currentPosition = -1;

    public FontAdapter(Activity activity, List<FontModel> fontModels) {
        this.activity = activity;
        this.fontModels = fontModels;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fontModels.size();
    }

    @Override
    public Object getItem(int position) {
        return fontModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Rows are recycled, so text and colour are reset below on every call; a reused row never
        // keeps an old highlight.
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_font, parent, false);
        }
        textView.setText(fontModels.get(position).getShowName());
        textView.setTextColor(activity.getResources().getColor(
                position == currentPosition ? R.color.colorPrimary : R.color.secondary_text));
        return textView;
    }
}
