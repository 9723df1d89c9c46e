package com.talnolix.android.timeplanner;

/* RecyclerView 끌어서 순서 바꾸기 (FolderDialog, FolderManagementActivity 의 ItemMoveCallback) */
public interface ItemTouchHelperAdapter {
  boolean onItemMove(int fromPosition, int toPosition);
  void onItemDismiss(int position);
}
