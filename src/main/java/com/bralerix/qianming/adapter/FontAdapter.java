/*
 * Binds a list of SDK Font objects to RecyclerView rows whose root view must be a TextView showing
 * the font name. The caller supplies the row layout and the list, then registers a
 * FontItemSelectedListener. Each bind attaches a click handler that reports the font and the row's
 * current adapter position.
 */
package com.bralerix.qianming.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xinmei365.fontsdk.bean.Font;

import java.util.List;

/**
 * 字体列表（横向 RecyclerView），点击一项回调所选字体及其位置
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private Context mContext;
    private int layoutId;
    /**
     * Held by reference, not copied, so callers who change the list must notify the adapter
     * themselves.
     */
    private List<Font> fonts;
    private FontItemSelectedListener fontItemSelectedListener;

    public interface FontItemSelectedListener {
        void onItemClick(Font font, int postion);
    }

    public FontAdapter(Context context, int layoutId, List<Font> fonts) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.fonts = fonts;
    }

    public void setFontItemSelectedListener(FontItemSelectedListener fontItemSelectedListener) {
        this.fontItemSelectedListener = fontItemSelectedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The font is captured at bind time, but the position is read at click time, so a row that
        // has moved since binding reports where it is now.
        final Font font = fonts.get(position);
        ((TextView) holder.itemView).setText(font.getFontName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontItemSelectedListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row was
                    // removed but layout has not run yet.
                    fontItemSelectedListener.onItemClick(font, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
