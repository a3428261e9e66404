package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** What the app's list adapters share: the row click callback and the plain row holder. */
public class AdapterBase {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public static class ViewHolderBase extends RecyclerView.ViewHolder {
        public ViewHolderBase(View itemView) {
            super(itemView);
        }
    }
}
