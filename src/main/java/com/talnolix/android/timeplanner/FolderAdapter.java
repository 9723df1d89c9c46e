package com.talnolix.android.timeplanner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Folder rows of FolderDialog: name and note count, reordered by drag. The list ends in a blank
 * footer row, which is why the dialog's reorder loop stops at getItemCount()-2. A tap hands the
 * folder to the dialog's listener and closes the dialog.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> implements ItemTouchHelperAdapter {

  private ArrayList<TdsFolder> arrayList = new ArrayList<TdsFolder>();

  FolderDialog.FolderDialogListener folderDialogListener;
  FolderDialog folderDialog;
  int footerLayout = R.layout.folder_recyclerview_footer;

  public FolderAdapter(String callDs, FolderDialog.FolderDialogListener folderDialogListener, FolderDialog folderDialog) {
    this.folderDialogListener = folderDialogListener;
    this.folderDialog = folderDialog;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    TextView xml_folder_name, xml_note_cnt;

    ViewHolder(View itemView) {
      super(itemView);
      xml_folder_name = itemView.findViewById(R.id.xml_folder_name);
      xml_note_cnt = itemView.findViewById(R.id.xml_note_cnt);
    }
  }

  public void addItem(int regSqno, String name, int noteCnt) {
    arrayList.add(new TdsFolder(regSqno, name, noteCnt));
  }

  public TdsFolder getItem(int position) {
    return arrayList.get(position);
  }

  /* 폴더 행 + footer 1행 */
  @Override
  public int getItemCount() {
    return arrayList.size() + 1;
  }

  /* 0: 폴더, 1: footer */
  @Override
  public int getItemViewType(int position) {
    return position == arrayList.size() ? 1 : 0;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layout = viewType == 1 ? footerLayout : R.layout.folder_recyclerview;
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    if (position == arrayList.size()) return;

    final TdsFolder item = arrayList.get(position);
    holder.xml_folder_name.setText(item.get_folder_name());
    holder.xml_note_cnt.setText(String.valueOf(item.get_note_cnt()));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onFolderClick(v, item);
      }
    });
  }

  /* 폴더 선택 */
  void onFolderClick(View v, TdsFolder item) {
    folderDialogListener.folderDialogEvent(item.get_reg_sqno(), item.get_folder_name());
    folderDialog.dismiss();
  }

  /* 끌어서 순서 변경 : footer 행은 움직이지 않는다 */
  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    if (fromPosition == arrayList.size() || toPosition == arrayList.size()) return false;

    arrayList.add(toPosition, arrayList.remove(fromPosition));
    notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  /* 밀어서 삭제는 쓰지 않는다 (isItemViewSwipeEnabled false) */
  @Override
  public void onItemDismiss(int position) {
  }
}
