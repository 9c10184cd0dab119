/*
 * Shows finished downloads, one row per VideoInfo, with the name, the on-disk size and a Glide
 * thumbnail loaded from the saved file. Each file is looked up under external storage in an
 * AllDownloader folder, then a subfolder chosen from the video URL, then the video name. Rows
 * switch between a normal view with a more button and an edit view with a selection checkbox,
 * driven by editMode and selectedPositions, which every bind reads afresh. Taps go out through
 * listeners coded 0 for the row, 1 for the more button and 2 for the checkbox, and long presses
 * through HolderLongClickListener.
 */
package app.browser.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;
import app.database.VideoInfo;

import com.bumptech.glide.Glide;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;

public final class DownloadedAdapter extends ItemClickAdapter {
    public final List<VideoInfo> downloadedFiles;
    public boolean editMode;
    /**
     * Selection is kept by row position, not by item, so it applies to whatever VideoInfo sits at
     * that index when the row is bound.
     */
    public HashSet<Integer> selectedPositions;

    public DownloadedAdapter(List<VideoInfo> list) {
        super();
        this.downloadedFiles = list;
        this.selectedPositions = new HashSet<>();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        VideoInfo videoInfo = this.downloadedFiles.get(position);

        String path = (Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator +
                "AllDownloader" +
                File.separator +
                app.common.lib.core.data.db.DbManager.getFolderName(videoInfo.url)) +
                File.separator +
                videoInfo.name;

        File file = new File(path);
        // Bytes divided by 1048576 give mebibytes with two decimals, e.g. 5,242,880 bytes gives
        // "5.00MB" and 524,288 gives "0.50MB"; a missing file has length 0 and shows "0.00MB".
        String fileSizeInMB = new DecimalFormat("####0.00").format(file.length() / 1048576.0).toString() + "MB";

        TextView tvDownloadedName = (RobotoRegularTextView) holder.itemView.findViewById(ViewIds.tvDownloadedName);
        tvDownloadedName.setText(videoInfo.name);

        TextView tvDownloadedSize = (RobotoRegularTextView) holder.itemView.findViewById(ViewIds.tvDownloadedSize);
        tvDownloadedSize.setText(fileSizeInMB);

        Context context = holder.itemView.getContext();
        Glide.with(context).load(file).into((ImageView) holder.itemView.findViewById(ViewIds.ivDownloaded));
        boolean selected = this.selectedPositions.contains(position);

        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbDownloadedChoose);
        checkBox.setChecked(selected);

        // Both branches set both views because holders are recycled, so a row must not keep the
        // visibility an earlier row left; INVISIBLE keeps the hidden view's space in the layout.
        if (this.editMode) {
            checkBox.setVisibility(View.VISIBLE);
            Button button = (Button) holder.itemView.findViewById(ViewIds.btnDownloadedMore);
            button.setVisibility(View.INVISIBLE);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
            Button button = (Button) holder.itemView.findViewById(ViewIds.btnDownloadedMore);
            button.setVisibility(View.VISIBLE);
        }

        ((ConstraintLayout) holder.itemView.findViewById(ViewIds.cLItemDownloaded)).setOnClickListener(new RowClickListener(0, position, this));
        ((Button) holder.itemView.findViewById(ViewIds.btnDownloadedMore)).setOnClickListener(new RowClickListener(1, position, this));
        ((CheckBox) holder.itemView.findViewById(ViewIds.cbDownloadedChoose)).setOnClickListener(new RowClickListener(2, position, this));
        holder.itemView.setOnLongClickListener(new HolderLongClickListener(this, position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloaded, parent, false);
        return new ItemViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.downloadedFiles.size();
    }
}
