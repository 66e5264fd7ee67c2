/*
 * Binds the payment ways of a PayOrderBean to list rows, each showing the way's name and, for two
 * known codes, a logo drawable looked up by resource name. Rows are reused through a ViewHolder
 * stored in the view tag, so the child views are found by id only when a row is first inflated.
 * The class also holds an image loader that first looks for a cached PNG under the app cache
 * directory, named by the URL-safe Base64 of the URL, and otherwise downloads the image on a new
 * thread. Both paths hand the bitmap and its target ImageView to a main-looper Handler, which sets
 * the image on the UI thread.
 */
package com.galmeren.jypaylib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jypaylib.bean.ImageEntity;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 支付方式适配器
 */

public class PayOrderAdapter extends BaseAdapter {
    /**
     * Message code used by both image paths and checked in handleMessage; messages with any other
     * code are ignored.
     */
    private static final int MSG_LOAD_IMAGE = 10086;
    private Context mContext;
    private PayOrderBean mPayOrderBean;

    // 处理主线程任务
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is bound to the main looper, so the bitmap is set on the UI thread even
            // when the message comes from the download thread; msg.obj must be an ImageEntity.
            if (msg.what == MSG_LOAD_IMAGE) {
                ImageEntity ie = (ImageEntity) msg.obj;
                ie.getImageView().setImageBitmap(ie.getBitmap());
            }
        }
    };

    public PayOrderAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only replaces the bean; the list shows the new ways only after notifyDataSetChanged is
     * called.
     */
    public void setData(PayOrderBean payOrderBean) {
        mPayOrderBean = payOrderBean;
    }

    @Override
    public int getCount() {
        // A null bean yields zero rows, so getItem and getView are not asked for a position before
        // setData has been called.
        return mPayOrderBean == null ? 0 : mPayOrderBean.getData().getWays().size();
    }

    @Override
    public Object getItem(int position) {
        return mPayOrderBean.getData().getWays().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the ways list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayOrderBean.DataBean.WaysBean waysBean = mPayOrderBean.getData().getWays().get(position);

        View view = null;
        ImageView imageView = null;
        TextView textView = null;

        // On first use of a row slot, inflate the layout by name and keep its two child views in a
        // ViewHolder on the tag; on reuse the same views come back from the tag without another
        // findViewById.
        if (convertView == null) {
            view = View.inflate(mContext, ResourcesUtil.getLayoutId(mContext, "jy_pay_recharge_center_channel"), null);

            textView = view.findViewById(ResourcesUtil.getIdId(mContext, "tv_recharge_center_payname"));
            imageView = view.findViewById(ResourcesUtil.getIdId(mContext, "iv_recharge_center_channel"));
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.setImageView(imageView);
            viewHolder.setTextView(textView);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            imageView = viewHolder.getImageView();
            textView = viewHolder.getTextView();
        }

        // Only "alipay" and "wechat" get a logo; any other code clears the logo a recycled row had.
        if (waysBean.getCode().equals("alipay")) {
            imageView.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "jy_pay_channel_logo_alipay"));
        } else if (waysBean.getCode().equals("wechat")) {
            imageView.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "jy_pay_channel_logo_weixin"));
        } else {
            imageView.setBackgroundResource(0);
        }

        textView.setText(waysBean.getName());
        return view;
    }


    /**
     * Shows the image at bitmapURL in imageView, from the cache file when one exists and otherwise
     * by download; the cache lookup and its file decode run on the caller's thread.
     */
    private void getBitmap(final String bitmapURL, final ImageView imageView) {

        if (checkImageFile(bitmapURL, imageView)) {
            LogUtil.d("getBitmap", "指定的图片已存在");
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {

                        URL url = new URL(bitmapURL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // The 5,000 ms limit covers connecting; a response other than 200 skips
                        // decoding and caching and leaves the view as it was.
                        conn.setConnectTimeout(5 * 1000);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream ins = conn.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(ins);
                            ins.close();

                            Message msg = Message.obtain();
                            msg.what = MSG_LOAD_IMAGE;
                            ImageEntity ie = new ImageEntity();
                            ie.setBitmap(bitmap);
                            ie.setImageView(imageView);
                            msg.obj = ie;
                            // The bitmap is posted to the UI before it is written to disk, so the
                            // image still shows if the caching steps below fail.
                            mMainHandler.sendMessage(msg);

                            File cacheDir = mContext.getCacheDir();
                            File picCacheDir = new File(cacheDir, "picCacheDir");
                            if (!picCacheDir.exists()) {
                                picCacheDir.mkdirs();
                            }
                            // URL_SAFE replaces '+' and '/' with '-' and '_', so the name holds no
                            // path separator, and NO_WRAP drops line breaks; checkImageFile builds
                            // the same name, which is how a later call finds this file.
                            String fileName = Base64.encodeToString(bitmapURL.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                            File targetFile = new File(picCacheDir, fileName);
                            targetFile.createNewFile();
                            fileName = targetFile.getAbsolutePath();
                            OutputStream ous = new FileOutputStream(fileName);
                            // The image is saved as PNG whatever its source format; the quality
                            // value 100 has no effect on PNG, which is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ous);
                            ous.close();
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }


    /**
     * Returns true after posting the decoded file when a file named after the encoded URL is
     * present; returns false when the directory is empty, cannot be listed, or has no match.
     */
    private boolean checkImageFile(final String bitmapURL, final ImageView imageView) {
        boolean cached = false;

        File cacheDir = mContext.getCacheDir();
        File picCacheDir = new File(cacheDir, "picCacheDir");
        if (!picCacheDir.exists()) {
            picCacheDir.mkdirs();
        }
        String fileName = Base64.encodeToString(bitmapURL.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        // listFiles gives null when the directory cannot be read, which the null check below
        // handles.
        File[] files = picCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                String bitmapName = f.getName();
                if (fileName.equals(bitmapName)) {
                    Message msg = Message.obtain();
                    msg.what = MSG_LOAD_IMAGE;

                    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    ImageEntity ie = new ImageEntity();
                    ie.setBitmap(bitmap);
                    ie.setImageView(imageView);
                    msg.obj = ie;
                    mMainHandler.sendMessage(msg);
                    cached = true;
                    break;
                }
            }
        }

        return cached;

    }

    /***
     * 视图回收
     */
    private static class ViewHolder {
        /**
         * Holds the row root and its two child views so getView can reuse them; only the image and
         * text views are read back.
         */
        private View rootView;
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

        }

        public View getRootView() {
            return rootView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }

}
