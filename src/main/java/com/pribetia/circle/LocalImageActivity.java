/*
 * Lets the user pick images from the device gallery and returns their file URIs to the caller.
 * onCreate sets up the grid and loads each png or jpg path from MediaStore into mUris. Each grid
 * cell's checkable layout adds or removes its URI in mUriSends and updates the count label. The
 * send button checks the selection against a nine-image limit, counting
 * SendContentActivity.picsize as already used, then resets picsize and finishes with RESULT_OK and
 * the URI list.
 */
package com.pribetia.circle;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribetia.R;
import com.pribetia.customview.CheckableLinearLayout;
import com.pribetia.customview.TitleView;
import com.pribetia.utils.CommonViewHolder;
import com.pribetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取图片
 */
public class LocalImageActivity extends FragmentActivity {

    public static final String SEND_IMAGE_URIS = "send_image_uris";
    @InjectView(R.id.showImageActivity_titleViw)
    TitleView mTitleView;
    @InjectView(R.id.gridViewImageAcitivty)
    GridView mGridView;
    @InjectView(R.id.txt_imageActivity_imageCount)
    TextView mImageCount;
    @InjectView(R.id.btn_imageActivity_send)
    Button mBtnSend;

    private ArrayList<String> mUris = new ArrayList<String>();
    private ImageAdapter imageAdapter;
    private DisplayImageOptions options;
    /**
     * Selected URIs, kept unique and in the order they were checked; this is the list returned to
     * the caller.
     */
    private ArrayList<String> mUriSends = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ButterKnife.inject(this);
        mTitleView.setTitle("选择图片");
        mTitleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Leaving without sending also resets the shared count to 0.
            SendContentActivity.picsize=0;
                finish();
            }
        });

        // Missing or failed images fall back to the launcher icon, and images are cached in memory
        // and on disk and rotated by their EXIF data.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_launcher).showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        imageAdapter = new ImageAdapter(mUris);
        mGridView.setAdapter(imageAdapter);

        loadImages();

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断第一次选的数量
                if(SendContentActivity.picsize==0){
                    if (mUriSends.size() > 9) {
                        ToastUtil.show(LocalImageActivity.this, "最多只能选择9张图片");
                        return;
                    }
                }else {
                    // When picsize is 0 the first branch applies the same limit of nine to the
                    // selection alone. Example: with picsize 4, six selected images give 10 and
                    // are refused, while five give 9 and pass.
                    if(SendContentActivity.picsize+mUriSends.size()>9){
                        ToastUtil.show(LocalImageActivity.this,"一次只能上传9张图片");
                        return;
                   }

                }
                // The shared count is cleared before returning, so the next check starts from 0
                // unless picsize is set again.
                SendContentActivity.picsize=0;
                Intent intent = new Intent();
                intent.putStringArrayListExtra(SEND_IMAGE_URIS, mUriSends);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadImages() {
        Cursor mCursor;
        // Above API 10 a CursorLoader builds the query, and loadInBackground is called directly,
        // so it runs on this thread; older versions use managedQuery. Both ask for the file path
        // and _ID, sorted by _ID.
        if (Build.VERSION.SDK_INT > 10) {
            CursorLoader cursorLoader = new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media._ID);
            mCursor = cursorLoader.loadInBackground();
        } else {
            mCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media._ID);
        }

        mCursor.moveToFirst();
        // With no rows the loop body never runs.
        while (!mCursor.isBeforeFirst() && !mCursor.isAfterLast()) {
            String path = "";
            // The Cursor is now set to the right position
            int column_index = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = mCursor.getString(column_index);
            if (path.endsWith("png") || path.endsWith("jpg"))
                mUris.add("file://" + path);

            mCursor.moveToNext();
        }
        mCursor.close();

        imageAdapter.notifyDataSetChanged();
    }

    private class ImageAdapter extends ArrayAdapter<String> {

        public ImageAdapter(List<String> strings) {
            super(LocalImageActivity.this, 0, strings);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.list_item_show_image, null);

            final ImageView mImv = CommonViewHolder.get(convertView, R.id.imv_picture);
            final CheckableLinearLayout checkableLinearLayout = CommonViewHolder.get(convertView, R.id.checkableLinearLayout);
            final String uri = getItem(position);
            ImageLoader.getInstance().displayImage(uri, mImv, options);
            // A new listener is set on every bind, capturing this row's URI, so a recycled cell
            // reports changes for the image it now shows.
            checkableLinearLayout.setOncheckedChangeListener(new CheckableLinearLayout.OncheckedChangeListener() {
                @Override
                public void onCheckedChange(boolean check) {
                    if (check) {
                        // The contains check keeps a URI from being added twice when a cell is
                        // checked again.
                        if (!mUriSends.contains(uri))
                            mUriSends.add(uri);

                        // Going past nine only warns: the extra image stays selected, and the send
                        // button enforces the limit.
                        if (mUriSends.size() > 9) {
                            Toast.makeText(LocalImageActivity.this, "最多不能超过9张图片", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        mUriSends.remove(uri);
                    }

                    mImageCount.setText(mUriSends.size() + "");
                }
            });

            return convertView;
        }
    }
}
