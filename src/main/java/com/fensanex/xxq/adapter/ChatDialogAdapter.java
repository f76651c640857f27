/*
 * Binds chat messages to dialog_item rows. The user's own messages show as a right bubble and the
 * other party's as a left bubble, each with a portrait, text, time and an image area. Portraits
 * are read from the ImageLoader cache. On a miss, the adapter subscribes its ChatImageHandler to
 * the download-result messages and asks the question-reply handler to download the image. When a
 * result reports success, that handler refreshes the whole list, so rows rebind and look in the
 * cache again. Listeners for portrait and image clicks are built on each bind from that row's
 * message.
 */
package com.fensanex.xxq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.chat.ChatMessageInfo;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;

import java.util.List;

public class ChatDialogAdapter extends BaseAdapter {
	/**
	 * The messages list may be null; getCount then reports zero rows.
	 */
	public ChatDialogAdapter(Context context, List messages) {
        try {
            inflater = LayoutInflater.from(context);
            this.messages = messages;
            this.context = context;
        } catch (Exception e) {
        }
    }


    /**
     * On a cache hit, the bitmap becomes the view's background at once. On a miss, the background
     * is left as it was, and imageHandler is subscribed to both result messages before the
     * portrait download is requested.
     */
    private void loadPortrait(ImageView imageView, String url, ImageType type) {
        Bitmap cachedImage = ImageLoader.getInstance(context).getBitmap(url, ImageType.ImagePortrait);

        if (cachedImage == null) {
            // Subscribing comes before the download request, so a result dispatched straight after
            // the request can still reach imageHandler.
            MessageCenter.getInstance().register(MessageType.MsgImageDownloadResult.name(), imageHandler);
            MessageCenter.getInstance().register(MessageType.MsgPortraitDownloadResult.name(), imageHandler);
            XxqApplication.getInstance().getQuestionReplyHandler().downloadImage(url, ImageType.ImagePortrait);

        } else {
            imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), cachedImage));
        }
    }

    /**
     * One handler is shared by every row; a success result makes it refresh the entire adapter.
     */
    private Handler imageHandler = new ChatImageHandler(this);

    /**
     * Null is ignored and the current messages stay; a new list replaces the old one and triggers
     * a rebind.
     */
    public void setData(List messages) {
        if (messages != null) {
            this.messages = messages;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

	@Override
	public Object getItem(int position) {
        return messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
        return messages != null ? position : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // Every step of the bind is inside this try. Any exception prints its message to
            // standard output, and convertView is returned in whatever state it had reached.
            ChatMessageInfo message = (ChatMessageInfo) messages.get(position);
            PageViewHolder holder;
            // The holder keeps every row view found once per inflated row; recycled rows take it
            // back from the tag.
            if (convertView == null) {
                holder = new PageViewHolder();
                convertView = inflater.inflate(R.layout.dialog_item, null);
                holder.leftBubble = (LinearLayout) convertView
                        .findViewById(R.id.dialog_content_layout_left);
                holder.rightBubble = (LinearLayout) convertView
                        .findViewById(R.id.dialog_content_layout_right);

                holder.leftTime = (TextView) convertView.findViewById(R.id.time_dialog_item_left);
                holder.leftContent = (TextView) convertView.findViewById(R.id.content_left);
                holder.rightTime = (TextView) convertView.findViewById(R.id.time_dialog_item_right);
                holder.rightContent = (TextView) convertView.findViewById(R.id.content_right);

                holder.leftPortrait = (ImageView) convertView.findViewById(R.id.left_imgv);
                holder.rightPortrait = (ImageView) convertView.findViewById(R.id.right_imgv);

                holder.leftImageLayout = (LinearLayout) convertView.findViewById(R.id.content_imgv_layout_left);
                holder.rightImageLayout = (LinearLayout) convertView.findViewById(R.id.content_imgv_layout_right);
                holder.rightTextLayout = (LinearLayout) convertView.findViewById(R.id.content_layout_right);
                holder.leftTextLayout = (LinearLayout) convertView.findViewById(R.id.content_layout_left);

                convertView.setTag(holder);
            } else {
                holder = (PageViewHolder) convertView.getTag();
            }

            // Both bubbles live in the same row. Each branch therefore sets the visibility,
            // background and portrait for both sides, or a recycled row would keep the other
            // side's state.
            if (message.isSelf()) {
                holder.leftBubble.setVisibility(View.GONE);
                holder.rightBubble.setVisibility(View.VISIBLE);
                holder.rightBubble.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.right_bubble_bg));
                holder.leftBubble.setBackgroundDrawable(null);
                holder.rightPortrait.setVisibility(View.VISIBLE);
                holder.leftPortrait.setVisibility(View.GONE);
                // A new listener is made on each bind, so a click acts on the message this row now
                // shows, not on one a recycled view showed before.
                holder.rightPortrait.setOnClickListener(new RightProfileClickListener(this, message));
                // 显示我头像
                if (TextUtils.isEmpty(message.getAvatarUrl())) {
                    // A null or empty avatar URL uses the bundled akser image, and no download is
                    // made.
                    holder.rightPortrait.setBackgroundResource(R.drawable.akser);
                } else {
                    loadPortrait(holder.rightPortrait, message.getAvatarUrl(), ImageType.ImagePortrait);
                }
                holder.rightContent.setText(message.getContent());
                holder.rightTime.setText(ImageUtils.formatDateTime(message.getTime()));
                // Own text and time are black.
                holder.rightContent.setTextColor(Color.BLACK);
                holder.rightTime.setTextColor(Color.BLACK);

                // 判断是否有图片；
                if(null != message.getImagePath() && message.getImagePath().length() > 5) {
                    // An image counts only when its path is longer than five characters; a
                    // five-character path shows the text layout instead. With an image, the bubble
                    // background is cleared so the image area shows without it.
                    holder.rightImageLayout.setVisibility(View.VISIBLE);
                    holder.rightTextLayout.setVisibility(View.GONE);
                    holder.rightBubble.setBackgroundDrawable(null);
                    holder.rightImageLayout.setOnClickListener(new RightImageClickListener(this, message));
                } else {
                    holder.rightTextLayout.setVisibility(View.VISIBLE);
                    holder.rightImageLayout.setVisibility(View.GONE);
                }

            } else {
                // This branch mirrors the own-message branch for the other party: a left bubble,
                // the answerer default portrait and white text.
                holder.rightBubble.setVisibility(View.GONE);
                holder.leftBubble.setVisibility(View.VISIBLE);
                holder.leftBubble.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.left_bubble_bg));
                holder.rightBubble.setBackgroundDrawable(null);
                holder.leftPortrait.setVisibility(View.VISIBLE);
                holder.rightPortrait.setVisibility(View.GONE);
                holder.leftPortrait.setOnClickListener(new LeftProfileClickListener(this, message));

                // 显示对方头像
                if (TextUtils.isEmpty(message.getAvatarUrl())) {
                    holder.leftPortrait.setBackgroundResource(R.drawable.answerer);
                } else {
                    loadPortrait(holder.leftPortrait, message.getAvatarUrl(), ImageType.ImagePortrait);
                }

                holder.leftContent.setText(message.getContent());
                holder.leftTime.setText(ImageUtils.formatDateTime(message.getTime()));
                // The other party's text and time are white.
                holder.leftContent.setTextColor(Color.WHITE);
                holder.leftTime.setTextColor(Color.WHITE);

                // 判断是否有图片；
                if (null != message.getImagePath() && message.getImagePath().length() > 5) {
                    // This uses the same more-than-five-characters test as the right side. Around
                    // an image, the left bubble background is dropped and the image area replaces
                    // the text area.
                    holder.leftBubble.setBackgroundDrawable(null);
                    holder.leftImageLayout.setVisibility(View.VISIBLE);
                    holder.leftTextLayout.setVisibility(View.GONE);
                    holder.leftImageLayout.setOnClickListener(new LeftImageClickListener(this, message));
                } else {
                    holder.leftTextLayout.setVisibility(View.VISIBLE);
                    holder.leftImageLayout.setVisibility(View.GONE);
                }
            }

            convertView.setTag(holder);
        } catch (Exception e) {
            System.out.println("dialog getview exception------->" + e.getMessage());
        }
		return convertView;
	}

    private LayoutInflater inflater;
    private List messages;
    /**
     * The context is package-visible because the profile click listeners start activities from
     * adapter.context.
     */
    Context context;

}
