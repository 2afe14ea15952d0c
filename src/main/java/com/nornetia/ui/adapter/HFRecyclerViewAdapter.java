package com.nornetia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The base of the lists' adapters: one row per entry of a data list that the owner shares, changes
 * and then notifies. Each row is a vertical layout that the subclass fills at every bind.
 */
public abstract class HFRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    protected final ArrayList<T> mData;

    protected HFRecyclerViewAdapter(ArrayList<T> data, Context context) {
        mData = data;
        mContext = context;
    }

    public ArrayList<T> getData() {
        return mData;
    }

    public int getDataItemCount() {
        return mData.size();
    }

    public void removeData(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Drops the listener, so that no row calls back a screen whose views are gone.
     */
    public abstract void removeListeners();

    protected abstract void bindRow(LinearLayout row, int position);

    @Override
    public int getItemCount() {
        return getDataItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LinearLayout) holder.itemView).removeAllViews();
        bindRow((LinearLayout) holder.itemView, position);
    }

    /**
     * Adds a text to the parent; with a listener, the text is a button.
     */
    protected static TextView addText(ViewGroup parent, CharSequence text, View.OnClickListener listener) {
        TextView textView = new AppCompatTextView(parent.getContext());
        textView.setText(text);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
        parent.addView(textView);
        return textView;
    }

    /**
     * The models of the lists share no member, so a row reads the public "name" field that each
     * of them has.
     */
    protected static String getName(Object item) {
        try {
            return Objects.toString(item.getClass().getField("name").get(item), "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
