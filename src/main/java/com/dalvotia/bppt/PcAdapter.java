/*
 * Turns each Device in a list into a card row showing its name, MAC and creation time, and passes
 * taps and long presses to two callbacks with that row's Device and position. The adapter stores
 * the list object it is given rather than a copy. Its owner changes that list in place and then
 * calls notifyDataSetChanged to redraw.
 */
package com.dalvotia.bppt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PcAdapter extends RecyclerView.Adapter<PcAdapter.PcViewHolder> {

    private List<Device> deviceList;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public interface OnItemClickListener {
        void onItemClick(Device device, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Device device, int position);
    }

    public PcAdapter(List<Device> deviceList, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        this.deviceList = deviceList;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public PcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_pc_item, parent, false);
        return new PcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PcViewHolder holder, int position) {
        // Listeners are set again on every bind because holders are recycled across positions.
        // Each closure captures the device and position of this bind.
        Device device = deviceList.get(position);
        holder.tvName.setText(device.getName());
        holder.tvMac.setText(device.getMac());
        holder.tvDate.setText(device.getCreateTime());

        holder.itemView.setOnClickListener(v -> {
            // Either listener may be null, in which case the gesture does nothing.
            if (clickListener != null) {
                clickListener.onItemClick(device, position);
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(device, position);
            }
            // Returning true consumes the long press, so the same touch does not also deliver a
            // tap.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Looks up the row views once per inflated card, so onBindViewHolder only sets text.
     */
    public static class PcViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvMac;
        public TextView tvDate;
        public ImageView imgPcIcon;

        public PcViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMac = itemView.findViewById(R.id.tvMac);
            tvDate = itemView.findViewById(R.id.tvDate);
            imgPcIcon = itemView.findViewById(R.id.imgPcIcon);
        }
    }
}
