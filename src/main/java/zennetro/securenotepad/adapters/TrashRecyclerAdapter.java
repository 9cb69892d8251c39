/*
 * Shows trashed notes as a RecyclerView list, where each row holds the decrypted title and two
 * buttons that pass that row's item to a listener to restore or delete it. addData swaps in a
 * whole new list and redraws every row. attachListener must be called before any button is tapped,
 * because the click handlers call the listener directly.
 */
package zennetro.securenotepad.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zennetro.securenotepad.R;
import zennetro.securenotepad.helpers.EnHelper;
import zennetro.securenotepad.room.TrashModel;
import zennetro.securenotepad.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import se.simbio.encryption.Encryption;

public class TrashRecyclerAdapter extends RecyclerView.Adapter<TrashRecyclerAdapter.ViewHolder> {
    private List<TrashModel> list = new ArrayList<>();
    private OnTrashButtonClick listener;
    /**
     * One cipher instance is fetched when the adapter is built and is shared by every row.
     */
    private Encryption encryption = EnHelper.Companion.getEncryption();

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.trash_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TrashModel item = this.list.get(position);
        // decryptOrNull returns null when a title can't be decrypted, so that row shows no title
        // instead of throwing.
        holder.titleText.setText(encryption.decryptOrNull(item.getTitle()));
        // Light grey on a dark theme and dark grey on a light one keep the icons readable against
        // either background.
        if(holder.isDarkTheme){
            holder.buttonDelete.setColorFilter(Color.LTGRAY);
            holder.buttonRestore.setColorFilter(Color.LTGRAY);
        }
        else{
            holder.buttonDelete.setColorFilter(Color.DKGRAY);
            holder.buttonRestore.setColorFilter(Color.DKGRAY);
        }
        // Handlers are set again on every bind, so a recycled holder reports the item it now
        // shows, not the one it was first bound to.
        holder.buttonRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRestoreButtonClicked(item);
            }
        });
        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteButtonClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public void addData(List<TrashModel> list) {
        // This keeps the caller's list itself, so later changes the caller makes to it appear only
        // after another notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public void attachListener(OnTrashButtonClick listener) {
        this.listener = listener;
    }

    public interface OnTrashButtonClick {
        public void onRestoreButtonClicked(TrashModel trash);
        public void onDeleteButtonClicked(TrashModel trash);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageButton buttonRestore;
        ImageButton buttonDelete;
        boolean isDarkTheme;

        public ViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.trashItemTitle);
            this.buttonRestore = view.findViewById(R.id.trashItemRestore);
            this.buttonDelete = view.findViewById(R.id.trashItemDelete);
            // The theme is read once, when the row is inflated, not on each bind.
            isDarkTheme = Utils.isDarkThemeEnabled(view.getContext());
        }
    }
}
