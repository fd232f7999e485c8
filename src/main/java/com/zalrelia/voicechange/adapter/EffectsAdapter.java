/*
 * Lists the voice effects in the same item_effect_grid cells, with an icon, name, VIP badge and
 * checkbox. Tapping a cell goes through Utils.checkVip. If allowed, it flips the effect's selected
 * flag, adds the effect to or removes it from Config's floating-window effects, and then redraws
 * the cell. The selection is stored on each EffectType in the shared list, so every bind reads its
 * checked state from there.
 */
package com.zalrelia.voicechange.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.api.response.VoicePacketInfo;
import com.zalrelia.voicechange.common.entity.EffectType;
import com.zalrelia.voicechange.util.Utils;

import java.util.List;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

    /**
     * The caller's list itself, so effects toggled here stay selected in it.
     */
    private List<EffectType> list;
    private Context context;
    OnItemClickListener onItemClickListener;

    public EffectsAdapter(Context context, List<EffectType> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_effect_grid, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.render(list.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero effects.
        return list != null?list.size():0;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private ImageView iv_icon,iv_vip;
        private CheckBox checkedStatus;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            checkedStatus = itemView.findViewById(R.id.checked_status);
        }
        public void render(final EffectType data){
            iv_icon.setImageResource(data.getIcon());
            tv_name.setText(data.getName());
            if(data.isVipAvailable()){
                iv_vip.setVisibility(View.VISIBLE);
            }else{
                iv_vip.setVisibility(View.GONE);
            }
            // The checkbox only mirrors the stored flag. The click handler below, not the checkbox
            // itself, is what changes the flag.
            checkedStatus.setChecked(data.isSel());
            // Replaced on each bind so a recycled holder acts on the effect it currently displays.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A false result from checkVip leaves the effect and Config untouched.
                    if(!Utils.checkVip(context,data.isVipAvailable()))return;
                    data.setSel(!data.isSel());
                    if(data.isSel()){
                        Config.get().addFloatWindowEffect(data);
                    }else{
                        Config.get().removeFloatWindowEffect(data);
                    }
                    // indexOf finds the effect's current row, and that row is redrawn so its
                    // checkbox matches the flipped flag.
                    notifyItemChanged(list.indexOf(data));
                }
            });
        }


    }

    public interface OnItemClickListener {
        void onItemClick(VoicePacketInfo data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
