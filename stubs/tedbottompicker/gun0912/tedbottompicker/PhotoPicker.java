/*
 * Stand-in for gun0912.tedbottompicker (TedBottomPicker, not served by the registry): a bottom sheet
 * with a grid of the images the device holds (MediaStore). With an OnImageSelectedListener a tap
 * picks one image (crop() cuts it to a centred square first); with an OnMultiImageSelectedListener
 * taps select up to the maximum and 完成 hands back the whole selection, in order.
 */
package gun0912.tedbottompicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoPicker extends BottomSheetDialogFragment {
    private static final int SPAN_COUNT = 3;

    public interface OnImageSelectedListener {
        /** first: the image's uri; second: a readable file path of it. */
        void onImageSelected(Pair<Uri, String> pair);
    }

    public interface OnMultiImageSelectedListener {
        /** Parallel lists: second.get(i) is a readable file path of first.get(i). */
        void onImagesSelected(Pair<ArrayList<Uri>, ArrayList<String>> pair);
    }

    private FragmentActivity activity;
    private int selectMaxCount = 1;
    private boolean crop;
    private OnImageSelectedListener onImageSelectedListener;
    private OnMultiImageSelectedListener onMultiImageSelectedListener;
    /** The selection, in order; values are the paths (null until known). */
    private final LinkedHashMap<Uri, String> selected = new LinkedHashMap<>();
    private final List<Uri> images = new ArrayList<>();
    private final Map<Uri, String> imagePaths = new LinkedHashMap<>();
    private TextView titleView;
    private RecyclerView.Adapter<?> gridAdapter;

    public PhotoPicker() {
    }

    public void show() {
        show(activity.getSupportFragmentManager(), "PhotoPicker");
    }

    private boolean isMulti() {
        return onMultiImageSelectedListener != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            // recreated by the system without its builder: nobody to answer to
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        loadImages(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 12);
        header.setPadding(pad, pad / 2, pad / 2, pad / 2);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF333333);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (isMulti()) {
            Button done = new Button(context);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliverMulti();
                }
            });
            header.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int gridHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
        if (images.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText("没有找到图片");
            empty.setGravity(Gravity.CENTER);
            empty.setTextColor(0xFF999999);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 160)));
        } else {
            RecyclerView grid = new RecyclerView(context);
            grid.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
            grid.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, dp(context, 2), false));
            gridAdapter = new GridAdapter();
            grid.setAdapter(gridAdapter);
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridHeight));
        }
        updateTitle();
        return root;
    }

    /** The device's images, newest first; the preselected ones keep their order at the front of the selection. */
    private void loadImages(Context context) {
        images.clear();
        imagePaths.clear();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn));
                    images.add(uri);
                    imagePaths.put(uri, dataColumn < 0 ? null : cursor.getString(dataColumn));
                }
            }
        } catch (RuntimeException e) {
            // no permission or no media provider: an empty grid
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // a preselected image the device no longer holds is left out
        List<Uri> keep = new ArrayList<>();
        for (Uri uri : selected.keySet()) {
            if (imagePaths.containsKey(uri)) {
                keep.add(uri);
            }
        }
        selected.clear();
        for (Uri uri : keep) {
            selected.put(uri, imagePaths.get(uri));
        }
    }

    private void updateTitle() {
        if (titleView == null) {
            return;
        }
        titleView.setText(isMulti() ? "选择图片(" + selected.size() + "/" + selectMaxCount + ")" : "选择图片");
    }

    private void onImageClick(Uri uri) {
        if (!isMulti()) {
            String path = readablePath(uri);
            Pair<Uri, String> result = Pair.create(uri, path);
            if (crop) {
                result = cropToSquare(uri, result);
            }
            dismissAllowingStateLoss();
            if (onImageSelectedListener != null) {
                onImageSelectedListener.onImageSelected(result);
            }
            return;
        }
        if (selected.containsKey(uri)) {
            selected.remove(uri);
        } else if (selected.size() >= selectMaxCount) {
            Toast.makeText(getContext(), "最多只能选择" + selectMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.put(uri, imagePaths.get(uri));
        }
        gridAdapter.notifyDataSetChanged();
        updateTitle();
    }

    private void deliverMulti() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : selected.keySet()) {
            uris.add(uri);
            paths.add(readablePath(uri));
        }
        dismissAllowingStateLoss();
        if (onMultiImageSelectedListener != null) {
            onMultiImageSelectedListener.onImagesSelected(Pair.create(uris, paths));
        }
    }

    /** The image's own file when it can be read, else a copy of its content in the cache. */
    private String readablePath(Uri uri) {
        String path = imagePaths.get(uri);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        Context context = getContext() != null ? getContext() : activity;
        File dir = new File(context.getCacheDir(), "photo-picker");
        dir.mkdirs();
        File copy = new File(dir, uri.getLastPathSegment() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return path;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            return copy.getPath();
        } catch (Exception e) {
            return path;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // a failure to close a read stream loses nothing
            }
        }
    }

    /** A centred square of the image (at most 1080 px a side) as a JPEG in the cache; the original on failure. */
    private Pair<Uri, String> cropToSquare(Uri uri, Pair<Uri, String> original) {
        Context context = getContext() != null ? getContext() : activity;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            closeQuietly(in);
            int side = Math.min(bounds.outWidth, bounds.outHeight);
            if (side <= 0) {
                return original;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (side / (options.inSampleSize * 2) >= 1080) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            if (bitmap == null) {
                return original;
            }
            int s = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - s) / 2, (bitmap.getHeight() - s) / 2, s, s);
            File dir = new File(context.getCacheDir(), "photo-picker");
            dir.mkdirs();
            File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
            return Pair.create(Uri.fromFile(out), out.getPath());
        } catch (Exception e) {
            return original;
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A cell as high as it is wide. */
    private static class SquareFrameLayout extends FrameLayout {
        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView mark;

            Holder(FrameLayout cell, ImageView image, TextView mark) {
                super(cell);
                this.image = image;
                this.mark = mark;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            SquareFrameLayout cell = new SquareFrameLayout(context);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFEEEEEE);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(context);
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            mark.setTextSize(12);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFF2DA6F0);
            circle.setStroke(dp(context, 1), Color.WHITE);
            mark.setBackgroundDrawable(circle);
            int size = dp(context, 22);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            lp.topMargin = dp(context, 4);
            lp.rightMargin = dp(context, 4);
            cell.addView(mark, lp);
            return new Holder(cell, image, mark);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Uri uri = images.get(position);
            Glide.with(holder.image).load(uri).apply(RequestOptions.centerCropTransform()).into(holder.image);
            int index = indexOfSelected(uri);
            if (index < 0) {
                holder.mark.setVisibility(View.GONE);
                holder.image.setAlpha(1f);
            } else {
                holder.mark.setVisibility(View.VISIBLE);
                holder.mark.setText(isMulti() ? String.valueOf(index + 1) : "✓");
                holder.image.setAlpha(0.7f);
            }
            holder.itemView.setContentDescription(uri.toString());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(uri);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        private int indexOfSelected(Uri uri) {
            int i = 0;
            for (Uri u : selected.keySet()) {
                if (u.equals(uri)) {
                    return i;
                }
                i++;
            }
            return -1;
        }
    }

    public static class Builder {
        private final FragmentActivity activity;
        private int selectMaxCount = 1;
        private boolean crop;
        private final List<Uri> selectedUris = new ArrayList<>();
        private OnImageSelectedListener onImageSelectedListener;
        private OnMultiImageSelectedListener onMultiImageSelectedListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setSelectMaxCount(int selectMaxCount) {
            this.selectMaxCount = Math.max(1, selectMaxCount);
            return this;
        }

        /** Preselected images (copied). */
        public Builder setSelectedUriList(ArrayList<Uri> selectedUriList) {
            selectedUris.clear();
            if (selectedUriList != null) {
                selectedUris.addAll(selectedUriList);
            }
            return this;
        }

        public Builder setSelectedUri(Uri selectedUri) {
            selectedUris.clear();
            if (selectedUri != null) {
                selectedUris.add(selectedUri);
            }
            return this;
        }

        /** A picked image is cut to a centred square. */
        public Builder crop() {
            this.crop = true;
            return this;
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.onImageSelectedListener = listener;
            this.onMultiImageSelectedListener = null;
            return this;
        }

        public Builder setOnMultiImageSelectedListener(OnMultiImageSelectedListener listener) {
            this.onMultiImageSelectedListener = listener;
            this.onImageSelectedListener = null;
            return this;
        }

        public PhotoPicker create() {
            PhotoPicker picker = new PhotoPicker();
            picker.activity = activity;
            picker.selectMaxCount = selectMaxCount;
            picker.crop = crop;
            picker.onImageSelectedListener = onImageSelectedListener;
            picker.onMultiImageSelectedListener = onMultiImageSelectedListener;
            for (Uri uri : selectedUris) {
                picker.selected.put(uri, null);
            }
            return picker;
        }
    }
}
