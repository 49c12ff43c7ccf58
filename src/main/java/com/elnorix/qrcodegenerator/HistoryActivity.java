/*
 * Shows saved QR history from DatabaseHelper in a RecyclerView and handles the choices made on
 * HistoryAdapter's rows. The activity owns historyItemList and passes that same list object to the
 * adapter, so each change is made to the list here and then announced with a notify call.
 * loadHistory runs from onCreate and again on every onResume; it refills the list from the
 * database and switches between the list and an empty-state message. Regenerate and share both
 * open QrPreviewActivity with the stored data, and delete asks for confirmation first.
 */
package com.elnorix.qrcodegenerator;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity implements HistoryAdapter.OnHistoryItemInteractionListener {

   private RecyclerView rvHistory;
   private TextView tvEmptyHistory;
   private DatabaseHelper dbHelper;
   /**
    * The adapter holds this same list, so changing it without the matching notify call leaves
    * stale rows on screen.
    */
   private List<HistoryItem> historyItemList;
   private HistoryAdapter historyAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_history);

      Toolbar toolbar = findViewById(R.id.toolbar_history);
      setSupportActionBar(toolbar);
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setTitle(R.string.title_history);
      }

      rvHistory = findViewById(R.id.rv_history);
      tvEmptyHistory = findViewById(R.id.tv_empty_history);
      dbHelper = new DatabaseHelper(this);
      historyItemList = new ArrayList<>();
      historyAdapter = new HistoryAdapter(this, historyItemList, this);

      rvHistory.setLayoutManager(new LinearLayoutManager(this));
      rvHistory.setAdapter(historyAdapter);

      loadHistory();
   }

   /**
    * Clearing first stops repeated calls from duplicating rows. When the database returns nothing,
    * only the visibility changes and the hidden list is not notified.
    */
   private void loadHistory() {
      historyItemList.clear();
      List<HistoryItem> items = dbHelper.getAllHistoryItems();
      if (items.isEmpty()) {
         tvEmptyHistory.setVisibility(View.VISIBLE);
         rvHistory.setVisibility(View.GONE);
      } else {
         tvEmptyHistory.setVisibility(View.GONE);
         rvHistory.setVisibility(View.VISIBLE);
         historyItemList.addAll(items);
         historyAdapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onRegenerateClicked(HistoryItem item) {
      Intent intent = new Intent(HistoryActivity.this, QrPreviewActivity.class);
      intent.putExtra(QrPreviewActivity.EXTRA_QR_DATA, item.getActualQrData());
      intent.putExtra(QrPreviewActivity.EXTRA_QR_TYPE, item.getType());

      // Wi-Fi entries also send their display text under EXTRA_QR_RAW_DATA_FOR_HISTORY; every
      // other type sends only the data and the type.
      if (item.getType().equals("Wi-Fi")) {
         intent.putExtra(QrPreviewActivity.EXTRA_QR_RAW_DATA_FOR_HISTORY, item.getDisplayData());
      }

      startActivity(intent);
   }

   @Override
   public void onDeleteClicked(HistoryItem item, int position) {
      new AlertDialog.Builder(this)
            .setTitle(R.string.dialog_delete_title)
            .setMessage(R.string.dialog_delete_message)
            .setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
               // The database row is removed first, then the in-memory list entry. position is the
               // index the adapter captured when the row was bound.
               dbHelper.deleteHistoryItem(item.getId());
               historyItemList.remove(position);
               historyAdapter.notifyItemRemoved(position);
               // Rebinding from position to the end updates the positions that the adapter's click
               // listeners captured. Without it, each later row would report an index one too high
               // after the removal.
               historyAdapter.notifyItemRangeChanged(position, historyItemList.size());
               // Deleting the last row shows the empty-state message here, because loadHistory
               // does not run again until the next resume.
               if (historyItemList.isEmpty()) {
                  tvEmptyHistory.setVisibility(View.VISIBLE);
                  rvHistory.setVisibility(View.GONE);
               }
               Toast.makeText(HistoryActivity.this,"Item deleted", Toast.LENGTH_SHORT).show();
            })
            .setNegativeButton(R.string.dialog_no, null)
            .show();
   }

   @Override
   public void onShareClicked(HistoryItem item) {
      Intent intent = new Intent(HistoryActivity.this, QrPreviewActivity.class);
      intent.putExtra(QrPreviewActivity.EXTRA_QR_DATA, item.getActualQrData());
      intent.putExtra(QrPreviewActivity.EXTRA_QR_TYPE, item.getType());

      if (item.getType().equals("Wi-Fi")) {
         intent.putExtra(QrPreviewActivity.EXTRA_QR_RAW_DATA_FOR_HISTORY, item.getDisplayData());
      }

      // This opens the same preview with the same extras as onRegenerateClicked; only this toast
      // differs.
      Toast.makeText(this, "Regenerating QR to share...", Toast.LENGTH_SHORT).show();
      startActivity(intent);
   }

   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
      if (item.getItemId() == android.R.id.home) {
         finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Refreshes the list when the user comes back to this screen; on first start it repeats the
      // load already done in onCreate.
      loadHistory();
   }
}
