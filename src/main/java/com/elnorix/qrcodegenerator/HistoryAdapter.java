/*
 * Binds HistoryItem rows into list_item_history views and turns taps into calls on an
 * OnHistoryItemInteractionListener. The adapter reads the list it was given directly, so the owner
 * must change that list and call the notify methods itself. Tapping a row opens a popup with
 * regenerate, share and delete, and the row's delete button calls the same delete callback. Each
 * callback is skipped when the listener is null.
 */
package com.elnorix.qrcodegenerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>{

   private Context context;
   private List<HistoryItem> historyItemList;
   /**
    * May be null; every call made through it is guarded.
    */
   private OnHistoryItemInteractionListener listener;

   public interface OnHistoryItemInteractionListener {
      void onRegenerateClicked(HistoryItem item);
      /**
       * position is the adapter index at bind time, which the receiver uses to remove the entry
       * from its own list.
       */
      void onDeleteClicked(HistoryItem item, int position);
      void onShareClicked(HistoryItem item);
   }

   public HistoryAdapter(Context context, List<HistoryItem> historyItemList, OnHistoryItemInteractionListener listener) {
      this.context = context;
      this.historyItemList = historyItemList;
      this.listener = listener;
   }

   @NonNull
   @Override
   public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.list_item_history, parent, false);
      return new HistoryViewHolder(view);
   }

   @Override
   public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
      // getThumbnail decodes the stored bytes into a new Bitmap on every bind. Rows with no bytes,
      // or bytes that fail to decode, show the launcher icon instead.
      HistoryItem item = historyItemList.get(position);
      holder.tvHistoryType.setText(item.getType());
      holder.tvHistoryData.setText(item.getDisplayData());
      if (item.getThumbnail() != null) {
         holder.ivHistoryThumbnail.setImageBitmap(item.getThumbnail());
      } else {
         holder.ivHistoryThumbnail.setImageResource(R.mipmap.ic_launcher);
      }

      // item and position are captured here, so these listeners stay correct only as long as the
      // row is rebound after any insert or removal above it.
      holder.itemView.setOnClickListener(v -> showPopupMenu(holder.itemView, item, position));

      holder.btnDelete.setOnClickListener(v -> {
         if (listener != null) {
            listener.onDeleteClicked(item, position);
         }
      });
   }

   private void showPopupMenu(View view, HistoryItem item, int position) {
      PopupMenu popup = new PopupMenu(context, view);
      popup.getMenuInflater().inflate(R.menu.menu_history_item, popup.getMenu());
      // Returns true for the three known ids to mark the click as handled, and false for any other
      // id.
      popup.setOnMenuItemClickListener(menuItem -> {
         int itemId = menuItem.getItemId();
         if (itemId == R.id.action_regenerate_history) {
            if (listener != null) {
               listener.onRegenerateClicked(item);
            }
            return true;
         } else if (itemId == R.id.action_share_history) {
            if (listener != null) {
               listener.onShareClicked(item);
            }
            return true;
         } else if (itemId == R.id.action_delete_history) {
            if (listener != null) {
               listener.onDeleteClicked(item, position);
            }
            return true;
         }
         return false;
      });
      popup.show();
   }

   @Override
   public int getItemCount() {
      return historyItemList.size();
   }

   /**
    * Looks up the row's views once, when the holder is created, so binding makes no findViewById
    * calls.
    */
   static class HistoryViewHolder extends RecyclerView.ViewHolder {
      ImageView ivHistoryThumbnail;
      TextView tvHistoryType, tvHistoryData;
      ImageButton btnDelete;

      public HistoryViewHolder(@NonNull View itemView) {
         super(itemView);
         ivHistoryThumbnail = itemView.findViewById(R.id.iv_history_thumbnail);
         tvHistoryType = itemView.findViewById(R.id.tv_history_type);
         tvHistoryData = itemView.findViewById(R.id.tv_history_data);
         btnDelete = itemView.findViewById(R.id.btn_delete_history_item);
      }
   }
}
