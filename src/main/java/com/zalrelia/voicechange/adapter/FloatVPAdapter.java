package com.zalrelia.voicechange.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.api.response.VoicePacketInfo;

import java.util.List;

/**
 * Folder rows of the float window's favourites screen: the default folder, then user and platform
 * packets, as FloatMainView builds the list. A tap reports the packet id and its source string
 * ("1" official, "2" my own, null for the default folder), which the voice list request of the
 * float window sends in the same slot as the packet detail screen does.
 */
public class FloatVPAdapter extends RecyclerView.Adapter<FloatVPAdapter.ViewHolder> {

    private Context context;
    private List<VoicePacketInfo> list;
    private OnItemClickListener onItemClickListener;

    public FloatVPAdapter(Context context, List<VoicePacketInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * null empties the list.
     */
    public void setList(List<VoicePacketInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_textview2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VoicePacketInfo info = list.get(position);
        holder.name.setText(info.getPackageName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(info.getId(), info.getPackageSourceStr());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String id, String packageSource);
    }
}
