/*
 * Shows a bottom-anchored dialog where a user writes a discussion for a topic, attaches pictures
 * and publishes it. Before permission is granted, adding pictures asks the CommitListener; its
 * answer returns through setPermissionGranted, and the screen feeds the picker's paths back
 * through setPhotoList. Publishing uploads each picture in turn through OssUploadManager, then
 * posts the text and picture URLs. On success it clears the dialog and tells the CommitCallback.
 */
package com.galvovex.shengliribao.topicPlus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.common.OssUploadManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.topicPlus.publish.TopicPublishPresenter;
import com.galvovex.shengliribao.util.DensityUtil;
import com.galvovex.shengliribao.util.ToastUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The "start a discussion" dialog of a topic screen and the two hooks it calls on that screen:
 * the callback when a discussion was published (so the list shows it), the listener when adding
 * pictures needs the screen's permissions. With them, adding pictures opens PhotoPickerActivity.
 */
public class ShowCommitDiscussDialogView {

    /** Told that a discussion was published and the topic's list should reload. */
    public interface CommitCallback {
        /**
         * Called with true after a successful publish, once the dialog has been cleared and
         * dismissed.
         */
        void isUpdateTopicList(boolean isUpdate);
    }

    /** Asked to check the permissions that adding pictures needs; it answers setPermissionGranted. */
    public interface CommitListener {
        /**
         * Called on an add-picture tap while permissionGranted is false.
         */
        void checkPemission();
    }

    /**
     * Text and pictures for a new discussion. Publishing refuses an empty text, uploads the
     * pictures (paths set by setPhotoList), then sends the discussion through TopicPublishPresenter.
     */
    public static class CommitDialog extends Dialog {
        private final Context context;
        private final CommitCallback callback;
        private final CommitListener listener;
        private final EditText contentEt;
        private final TextView titleTv;
        private final LinearLayout photosLay;
        /**
         * Local paths in the order the picker returned them; the thumbnails and the uploads follow
         * this order.
         */
        private final ArrayList<String> photos = new ArrayList<>();
        private String topicId;
        /**
         * False until setPermissionGranted(true); every add-picture tap before that goes to the
         * listener.
         */
        private boolean permissionGranted;
        /**
         * True from the start of a publish until its upload or send ends, whether it succeeds or
         * fails. Repeated publish taps are ignored meanwhile.
         */
        private boolean publishing;

        public CommitDialog(Context context, CommitCallback callback, CommitListener listener) {
            super(context);
            this.context = context;
            this.callback = callback;
            this.listener = listener;
            // Must come before setContentView, because a window feature cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_topic_commit);
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            contentEt = (EditText) findViewById(R.id.topic_commit_content);
            titleTv = (TextView) findViewById(R.id.topic_commit_title);
            photosLay = (LinearLayout) findViewById(R.id.topic_commit_photos);
            findViewById(R.id.topic_commit_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.topic_commit_publish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publish();
                }
            });
            findViewById(R.id.topic_commit_add_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no permission and no listener, the tap does nothing.
                    if (permissionGranted) {
                        pickPhotos();
                    } else if (CommitDialog.this.listener != null) {
                        CommitDialog.this.listener.checkPemission();
                    }
                }
            });
        }

        /** The topic's title and id, and the hint the text field shows. */
        public void setTopicInfo(String title, String topicId, String hint) {
            this.topicId = topicId;
            titleTv.setText(title);
            contentEt.setHint(hint);
        }

        /** The answer to checkPemission: once granted, the picker opens. */
        public void setPermissionGranted(boolean granted) {
            // A later false blocks the picker again. True also opens it at once, so the user need
            // not tap a second time.
            permissionGranted = granted;
            if (granted) {
                pickPhotos();
            }
        }

        /** The picker returns the chosen paths to the screen (request 200), which hands them to setPhotoList. */
        private void pickPhotos() {
            // Only an Activity context can start the picker, and that activity's onActivityResult
            // receives request 200; any other context leaves the tap without effect. The current
            // photos are passed as dataList so they start checked.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(new Intent(context, PhotoPickerActivity.class)
                        .putStringArrayListExtra("dataList", photos), 200);
            }
        }

        /** The local paths of the pictures chosen for the discussion. */
        public void setPhotoList(ArrayList<String> paths) {
            // Replaces the list rather than adding to it; null empties it, as after a successful
            // publish.
            photos.clear();
            if (paths != null) {
                photos.addAll(paths);
            }
            // Thumbnails are rebuilt from scratch on each call.
            photosLay.removeAllViews();
            int size = DensityUtil.dip2px(context, 64);
            for (String path : photos) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DensityUtil.dip2px(context, 4);
                photosLay.addView(image, params);
                Glide.with(context).load(new File(path)).centerCrop().into(image);
            }
        }

        private void publish() {
            final String content = contentEt.getText().toString().trim();
            // Trimming first means text made only of spaces counts as empty.
            if (content.length() == 0) {
                ToastUtil.show(context, context.getString(R.string.topic_commit_empty));
                return;
            }
            // This is checked after the empty test, so empty text still shows its toast while a
            // publish is running.
            if (publishing) {
                return;
            }
            Account account = context instanceof BaseActivity ? ((BaseActivity) context).getAccountInfo() : null;
            // Without an Account, or outside a BaseActivity, the uid sent is the empty string.
            final String uid = account != null ? account.getUid() + "" : "";
            publishing = true;
            uploadFrom(0, new ArrayList<String>(), uid, content);
        }

        /** Uploads the pictures one after another, then sends the discussion with their URLs. */
        private void uploadFrom(final int index, final ArrayList<String> urls, final String uid, final String content) {
            // With no pictures, this sends at once with an empty list. With two pictures, indexes
            // 0 and 1 upload, and index 2 sends both URLs in photo order.
            if (index >= photos.size()) {
                send(uid, content, urls);
                return;
            }
            final OssUploadManager oss = OssUploadManager.getInstance();
            // Each success appends its URL and recurses to the next index, so uploads never
            // overlap.
            final RequestCallback upload = new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object url) {
                    urls.add((String) url);
                    uploadFrom(index + 1, urls, uid, content);
                }

                @Override
                public void onFail(Object message) {
                    // A failed upload ends the chain: URLs gathered so far are dropped and nothing
                    // is sent. publishing is cleared, so the next tap starts over from the first
                    // picture.
                    publishing = false;
                    ToastUtil.show(context, context.getString(R.string.topic_commit_upload_fail));
                }
            };
            if (oss.isInitialized()) {
                oss.upload(photos.get(index), upload);
            } else {
                // The uploader is set up only when first needed. A failed setup goes through
                // upload's onFail, which gives the same toast and reset.
                oss.init(new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object ok) {
                        oss.upload(photos.get(index), upload);
                    }

                    @Override
                    public void onFail(Object ok) {
                        upload.onFail(ok);
                    }
                });
            }
        }

        private void send(String uid, String content, ArrayList<String> urls) {
            new TopicPublishPresenter(null).publishDiscuss(topicId, uid, content, "1", urls, new RequestCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    publishing = false;
                    String msg = "";
                    boolean ok = false;
                    try {
                        // Reply text that is not JSON leaves ok false and msg empty, so the
                        // generic failure toast shows.
                        JSONObject reply = new JSONObject(result);
                        ok = reply.optBoolean("success");
                        msg = reply.optString("msg");
                    } catch (Exception e) {
                        // not JSON: a failure
                    }
                    if (!ok) {
                        // The server's msg is preferred over the generic failure text.
                        ToastUtil.show(context, msg.length() > 0 ? msg : context.getString(R.string.topic_commit_fail));
                        return;
                    }
                    if (msg.length() > 0) {
                        ToastUtil.show(context, msg);
                    }
                    // Text and pictures are cleared before dismissing, so the dialog opens empty
                    // next time. The callback comes last, after the dialog is gone.
                    contentEt.setText("");
                    setPhotoList(null);
                    dismiss();
                    if (callback != null) {
                        callback.isUpdateTopicList(true);
                    }
                }

                @Override
                public void onFail(String result) {
                    // Resets publishing so the user can retry; a retry uploads the pictures again.
                    publishing = false;
                    ToastUtil.show(context, context.getString(R.string.topic_commit_fail));
                }
            });
        }
    }
}
