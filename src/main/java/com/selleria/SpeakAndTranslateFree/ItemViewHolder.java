/*
 * RecyclerView holder that keeps the row's root view in a public field for binding code.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
   public final View rootView;

   public ItemViewHolder(View rootView) {
      super(rootView);
      this.rootView = rootView;
   }
}
